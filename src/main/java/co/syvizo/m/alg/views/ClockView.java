/*
 * Clock widget that shows the time, an AM/PM marker and a date line. When the system reports a
 * next alarm, it adds the alarm text after an inline alarm icon. The constructor inflates the
 * layout, takes the formats from ClockDateHelper once and draws the first time. While the view is
 * attached, a Timer fires every second on its own thread and posts updateTime() to the UI thread.
 * It also listens on the event bus: it fades out when a flashcard is revealed and fades back in on
 * collapse or solve.
 */
package co.syvizo.m.alg.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.events.flashcard.FlashcardCollapseEvent;
import co.syvizo.m.alg.events.flashcard.FlashcardRevealEvent;
import co.syvizo.m.alg.events.flashcard.FlashcardSolvedEvent;
import co.syvizo.m.alg.theme.helper.ThemeHelper;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class ClockView extends RelativeLayout implements FlashcardRevealEvent.Receiver, FlashcardCollapseEvent.Receiver, FlashcardSolvedEvent.Receiver {
    private static final LLog LOG = LLogImpl.getLogger(ClockView.class, true);

    /**
     * The initial pattern, used until setDateFormat() replaces it with the helper's choice.
     */
    private static final String M12 = "h:mm";

    public static final String ALPHA   = "alpha";
    public static final String SCALE_X = "scaleX";
    public static final String SCALE_Y = "scaleY";

    private Calendar calendar;
    private String mTimeString;
    private DateFormat mDateForMonthDayYear;
    private Timer timer;
    private ClockDateHelper dateHelper;

    private TextView textViewClock, textViewAmPm, textViewDate;

    private int iconColor;
    //TODO: remove drawables after use
    private WeakHashMap<Integer, Drawable> timeIcon = new WeakHashMap<>();
    /**
     * Formatted with the date and then the alarm text. Html.fromHtml passes the img tag to
     * imgGetter, so the src name never loads a file itself.
     */
    private static final String DATE_RAW_TEXT = "<html><body>%s <img src=\"ic_audio_alarm.png\" />%s</body></html>";
    private Drawable iconDrawable;
    private CharSequence lastDateString;
    private CharSequence lastTimeString;
    private CharSequence lastAmPmString;

    /**
     * Builds the alarm icon tinted with the theme clock colour via MULTIPLY and caches it in the
     * map. The icon is rebuilt if the map entry has been dropped. Bounds are set to the intrinsic
     * size because the span draws the drawable within its bounds.
     */
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String s) {
            if(timeIcon.get(R.drawable.alarm_clock_white_18dp) == null) {
                iconDrawable = getResources().getDrawable(R.drawable.alarm_clock_white_18dp);
                iconDrawable.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                timeIcon.put(R.drawable.alarm_clock_white_18dp, iconDrawable);
            }
            return timeIcon.get(R.drawable.alarm_clock_white_18dp);
        }
    };

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The calendar, mTimeString and dateHelper are set before initView(), because initView() draws
     * the first time with them.
     */
    public ClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        iconColor = themeHelper.getColor(context, R.attr.clock_text_color);

        calendar = Calendar.getInstance();
        mTimeString = M12;

        inflate(context, R.layout.clock, this);

        timer = new Timer();
        dateHelper = new ClockDateHelper(isInEditMode());
        initView();
    }

    /**
     * Prefixes the weekday abbreviation unless the formatted date already contains it. For
     * example, "Mon" with "Jan 5, 2015" gives "Mon, Jan 5, 2015", while "Mon, Jan 5" stays as it
     * is. Returns null while no date format is set, which makes updateTime() skip that tick.
     */
    private String getDateAsString() {
        SimpleDateFormat dayFormatter = new SimpleDateFormat("E", Locale.getDefault());

        try {
            dayFormatter = new SimpleDateFormat("E", Locale.getDefault());
        } catch(Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        if(mDateForMonthDayYear == null)
            return null;

        String dayOfWeek = dayFormatter.format(new Date());
        String monthDay = mDateForMonthDayYear.format(new Date());
        boolean be = !monthDay.contains(dayOfWeek);
        return (be ? dayOfWeek + ", " + monthDay : monthDay);
    }

    /**
     * The lookups must follow inflate(), and the formats must be set before the first
     * updateTime().
     */
    private void initView() {
        textViewClock = (TextView) findViewById(R.id.textViewClock);
        textViewAmPm = (TextView) findViewById(R.id.textViewAmPm);
        textViewDate = (TextView) findViewById(R.id.textViewDate);
        setDateFormat();
        updateTime();

    }

    private void setDateFormat() {
        mDateForMonthDayYear = dateHelper.getDateFormat(getContext());

        mTimeString = dateHelper.getTimeFormat(getContext());

        showAMPM(dateHelper.isShowAmPm(getContext()));
    }

    private void showAMPM(boolean show) {
        textViewAmPm.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Skips the animation when alpha is already at the target value. Both fades take 300 ms.
     */
    public void fadeIn() {
        if(getAlpha() != 1.0f)
            animate().alpha(1f).setDuration(300).start();
    }

    public void fadeOut() {
        if(getAlpha() != 0.0f)
            animate().alpha(0f).setDuration(300).start();
    }

    public void makeVisible() {
        setAlpha(1f);
    }

    /**
     * A cancelled Timer cannot schedule again, so a new one replaces it; the first tick comes
     * after 1 s. Edit mode skips the event bus.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        TimerTask clockTimer = new TimerTask() {
            @Override
            public void run() {
                postUpdateTime();
            }
        };

        timer.cancel();
        timer = new Timer();
        timer.schedule(clockTimer, 1000, 1000);

        if (!isInEditMode()) {
            UybEventBus.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks while detached; onAttachedToWindow() builds a new Timer when the view is
        // attached again.
        timer.cancel();

        UybEventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onEvent(FlashcardCollapseEvent flashcardCollapseEvent) {
        LOG.i("onEvent(FlashcardCollapseEvent " + flashcardCollapseEvent + ")");
        fadeIn();
    }

    @Override
    public void onEvent(FlashcardRevealEvent flashcardRevealEvent) {
        LOG.i("onEvent(FlashcardRevealEvent " + flashcardRevealEvent + ")");
        fadeOut();
    }

    @Override
    public void onEvent(FlashcardSolvedEvent flashcardSolvedEvent) {
        LOG.i("onEvent(FlashcardSolvedEvent " + flashcardSolvedEvent + ")");
        fadeIn();
    }

    /**
     * TimerTask runs on the Timer thread, and post() moves updateTime() to the UI thread, where
     * the text views may be changed.
     */
    protected void postUpdateTime() {
        post(new Runnable() {
            @Override
            public void run() {
                updateTime();
            }
        });
    }

    protected void updateTime() {
        String nextAlarm = "";

        if(!isInEditMode())
            nextAlarm = Settings.System.getString(getContext().getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);

        // The AM/PM marker below comes from a fresh Calendar, not from this field.
        calendar.setTimeInMillis(System.currentTimeMillis());
        CharSequence time = android.text.format.DateFormat.format(mTimeString, calendar);
        String date = getDateAsString();
        if(date == null)
            return;
        String dateRaw = date;
        // The alarm markup is used only for a non-null, non-empty alarm string; otherwise the date
        // line is the plain date.
        if(nextAlarm != null && !nextAlarm.isEmpty())
            dateRaw = String.format(DATE_RAW_TEXT, date, nextAlarm);

        CharSequence amPmString = new ClockDateHelper(isInEditMode()).getAmPmString();

        // On the first call these seed the last values and set the text directly. The date view
        // gets the plain date here, and the check below replaces it with the HTML version when an
        // alarm is present.
        if(lastTimeString == null)
            textViewClock.setText(lastTimeString = time);
        if(lastDateString == null)
            textViewDate.setText(lastDateString = date);
        if(lastAmPmString == null)
            textViewAmPm.setText(lastAmPmString = amPmString);

        // Compares the previously shown dateRaw with the current one, so the text is set only
        // when the date or the alarm changes.
        if(!lastDateString.toString().equals(dateRaw)) {
            Spanned dateSpanned = Html.fromHtml(dateRaw, imgGetter, null);
            textViewDate.setText(dateSpanned);
        }

        // Each field is written only when its text differs from the previous tick; a tick with no
        // change sets nothing.
        if(!lastTimeString.equals(time))
            textViewClock.setText(time);

        if(!lastAmPmString.equals(amPmString))
            textViewAmPm.setText(amPmString);

        // The raw string, not the Spanned result, is stored, so the next tick compares raw
        // date-and-alarm text.
        lastAmPmString = amPmString;
        lastTimeString = time;
        lastDateString = dateRaw;
    }
}

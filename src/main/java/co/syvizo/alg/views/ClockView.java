/*
 * Shows the current time, an AM/PM label and the date with an optional next-alarm note, and fades
 * itself out and in on flashcard reveal and collapse events. Formats come from a ClockDateHelper
 * once at construction. A Timer started on attach posts updateTime to the UI thread every second,
 * and detaching cancels it and unregisters from the event bus. Each refresh compares the new
 * strings with the last ones shown, so a TextView is set only when its text changes.
 */
package co.syvizo.alg.views;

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
import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.events.FlashcardCollapseEvent;
import co.syvizo.alg.events.FlashcardRevealEvent;
import co.syvizo.alg.exceptions.ClockException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class ClockView extends RelativeLayout implements
        FlashcardRevealEvent.Receiver,
        FlashcardCollapseEvent.Receiver
{
    public static final String ALPHA = "alpha";
    public static final String SCALE_Y = "scaleY";
    public static final String SCALE_X = "scaleX";

    private static final String M12 = "h:mm";
    /**
     * Formatted with the date and the alarm text; the img tag is resolved by imgGetter, which
     * ignores its source and always returns the alarm icon.
     */
    private static final String DATE_RAW_TEXT = "<html><body>%s <img src=\"ic_audio_alarm.png\" />%s</body></html>";

    private static final LLog LOG = LLogImpl.getLogger(ClockView.class);

    private ClockDateHelper dateHelper;

    private Timer timer;

    private TextView textViewClock;
    private TextView textViewAmPm;
    private TextView textViewDate;

    private CharSequence lastAmPmString;
    private CharSequence lastDateString;
    private CharSequence lastTimeString;

    private Calendar calendar;
    private String mTimeString;
    private DateFormat mDateForMonthDayYear;

    private Drawable iconDrawable;
    /**
     * Caches the tinted icon by resource id so repeated HTML parses reuse one drawable;
     * iconDrawable refers to the same object, so setTextColor can retint it.
     */
    private WeakHashMap<Integer, Drawable> timeIcon;
    private int iconColor;

    private Html.ImageGetter imgGetter = new Html.ImageGetter()
    {
        @Override
        public Drawable getDrawable(String source)
        {
            int iconId = R.drawable.i253_access_alarm_white_18dp;

            // The icon is loaded and tinted with the current iconColor only when it is absent from
            // the cache.
            if (timeIcon.get(iconId) == null)
            {
                iconDrawable = getResources().getDrawable(iconId);
                iconDrawable.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                timeIcon.put(iconId, iconDrawable);
            }

            return timeIcon.get(iconId);
        }
    };


    // ------------------------------------------
    // Initialization
    // ------------------------------------------

    public ClockView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Both must be set before updateTime runs through initView, because imgGetter reads them.
        timeIcon = new WeakHashMap<Integer, Drawable>();
        iconColor = getResources().getColor(R.color.grey_dark_v4);

        calendar = Calendar.getInstance();
        // Placeholder pattern until setDateFormat replaces it with the helper's choice.
        mTimeString = M12;
        this.inflate(context, R.layout.v1007_lock_screen_clock, this);

        // This timer is cancelled and replaced on attach, since a cancelled Timer cannot schedule
        // again.
        timer = new Timer();

        dateHelper = new ClockDateHelper(isInEditMode());

        initView();
    }

    private void initView()
    {
        textViewClock = (TextView) this.findViewById(R.id.textViewClock);
        textViewAmPm = (TextView) this.findViewById(R.id.textViewAmPm);
        textViewDate = (TextView) this.findViewById(R.id.textViewDate);

        // Formats must be set before updateTime, which renders nothing if the date format is null.
        setDateFormat();
        updateTime();
    }

    private void setDateFormat()
    {
        mDateForMonthDayYear = dateHelper.getDateFormat(getContext());
        mTimeString = dateHelper.getTimeFormat(getContext());

        showAMPM(dateHelper.isShowAmPm(getContext()));
    }

    private void showAMPM(boolean showAmPm)
    {
        textViewAmPm.setVisibility(showAmPm ? VISIBLE : GONE);
    }

    // ------------------------------------------
    // Render
    // ------------------------------------------

    protected void updateTime()
    {
        String nextAlarm = "";
        // Edit mode keeps the empty string, so the date shows without an alarm.
        if(!isInEditMode())
        {
            nextAlarm = Settings.System.getString(getContext().getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
        }

        calendar.setTimeInMillis(System.currentTimeMillis());

        CharSequence timeString = android.text.format.DateFormat.format(mTimeString, calendar);
        String dateString = getDateAsString();

        // A null date string, from a missing date format, skips the whole refresh.
        if(dateString != null)
        {
            String dateText;

            if (nextAlarm != null && nextAlarm.isEmpty() == false)
            {
                dateText = String.format(DATE_RAW_TEXT, dateString, nextAlarm);
            }
            else
            {
                dateText = dateString;
            }

            ClockDateHelper dateHelper = new ClockDateHelper(isInEditMode());
            CharSequence amPmString = dateHelper.getAmPmString();

            // On the first call each view is filled directly and the last values are seeded.
            if(lastTimeString == null)
            {
                lastTimeString = timeString;
                textViewClock.setText(timeString);
            }

            if(lastDateString == null)
            {
                lastDateString = dateString;
                textViewDate.setText(dateString);
            }

            if(lastAmPmString == null)
            {
                lastAmPmString = amPmString;
                textViewAmPm.setText(amPmString);
            }

            // The spanned text is rebuilt only when the date or the alarm changes.
            if(lastDateString.toString().equals(dateText) == false)
            {
                // On the first call lastDateString holds the plain date, so when an alarm is set
                // dateText differs and the HTML version replaces it at once.
                Spanned spannedtext = Html.fromHtml(dateText, imgGetter, null);
                textViewDate.setText(spannedtext);
            }

            if(lastTimeString.equals(timeString) == false)
            {
                textViewClock.setText(timeString);
            }

            if(lastAmPmString.equals(amPmString) == false)
            {
                textViewAmPm.setText(amPmString);
            }

            lastAmPmString = amPmString;
            lastTimeString = timeString;
            // dateText, not dateString, is remembered so the next comparison includes the alarm
            // part.
            lastDateString = dateText;
        }
    }

    private String getDateAsString()
    {
        // "E" is the abbreviated weekday; the second construction pins it to the default locale,
        // and on failure the error is reported and the first formatter is kept.
        SimpleDateFormat mDateForDay = new SimpleDateFormat("E");
        try
        {
             mDateForDay = new SimpleDateFormat("E", Locale.getDefault());
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(new ClockException(e));
        }

        String s;
        if (mDateForMonthDayYear == null)
        {
            s = null;
        }
        else
        {
            final String day = mDateForDay.format(new Date());
            final String date = mDateForMonthDayYear.format(new Date());
            // Avoids showing the weekday twice: if the formatted date already contains it, the
            // date is used alone; otherwise the weekday and a comma are prepended.
            s = date.contains(day) ? date : day + ", " + date;
        }

        return s;
    }

    // ------------------------------------------
    // LifeCycle
    // ------------------------------------------

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        TimerTask updateTimeAndReschedul = new TimerTask()
        {
            @Override
            public void run()
            {
                postUpdateTime();
            }
        };

        // Cancelling first keeps a second attach from leaving an earlier timer running alongside
        // the new one.
        timer.cancel();
        timer = new Timer();
        // First run after one second, then every second; the task runs on the timer thread, so it
        // only posts.
        timer.schedule(updateTimeAndReschedul, 1000, 1000);
        UybEventBus.getDefault().registerMe(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        timer.cancel();
        UybEventBus.getDefault().unregisterMe(this);
        super.onDetachedFromWindow();
    }

    /**
     * Moves updateTime onto the UI thread, since the views may only be touched there.
     */
    protected void postUpdateTime()
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                updateTime();
            }
        });
    }

    // ------------------------------------------
    // Fade In and Fade Out
    // ------------------------------------------

    public void makeVisible()
    {
        setAlpha(1);
    }

    public void fadeOut()
    {
        animate().alpha(0).setDuration(300).start();
    }

    public void fadeIn()
    {
        animate().alpha(1).setDuration(300).start();
    }

    @Override
    public void onEvent(FlashcardRevealEvent event)
    {
        LOG.i("onEvent(FlashcardRevealEvent " + event + ")");
        this.fadeOut();
    }

    @Override
    public void onEvent(FlashcardCollapseEvent event)
    {
        LOG.i("onEvent(FlashcardCollapseEvent " + event + ")");
        this.fadeIn();
    }

    /**
     * Public set text color method in range of theming.
     *
     * @param color
     */
    public void setTextColor(int color)
    {
        textViewAmPm.setTextColor(color);
        textViewClock.setTextColor(color);
        textViewDate.setTextColor(color);

        iconColor = color;

        // The cached icon is retinted in place; icons created later pick up the new iconColor in
        // imgGetter.
        if(iconDrawable != null)
        {
            iconDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }
}

/*
 * Lock screen clock that shows the time, an AM/PM label and a date line. When the system reports a
 * next alarm, the date line also gets an alarm icon and the alarm text. The constructor inflates
 * the layout, reads the formats once from ClockDateHelper and shows the first values. While the
 * view is attached to a window, a Timer fires every second and posts updateTime to the UI thread.
 * updateTime rewrites only the text views whose content changed, and applyTheme recolours the
 * texts and the alarm icon.
 */
package co.syvizo.modules.lockscreen.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.exceptions.ClockException;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.lockscreen.theme.ThemeConfig;
import co.syvizo.modules.lockscreen.theme.ThemeConfigurable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

// TODO refactor view. Split into sub-views: one view for time, at least one view for the date.
public class ClockView extends RelativeLayout implements ThemeConfigurable
{
    private final static String M12 = "h:mm";
    /**
     * The format arguments are the date text and the next alarm text. The img source is ignored
     * because imgGetter returns the alarm icon for every image.
     */
    private final static String DATE_RAW_TEXT = "<html><body>%s <img src=\"ic_audio_alarm.png\" />%s</body></html>";

    private Drawable iconDrawable;
    private int iconColor;

    private TextView textViewAmPm;
    private TextView textViewClock;
    private TextView textViewDate;

    private Timer timer;
    private CharSequence lastTimeString;
    private CharSequence lastDateString;
    private CharSequence lastAmPmString;

    /**
     * Html.fromHtml calls this for the img tag. The icon is built once, tinted with the current
     * iconColor and given its intrinsic bounds so it can be laid out inside the text; later calls
     * reuse it from timeIcon.
     */
    private Html.ImageGetter imgGetter = new Html.ImageGetter()
    {

        @Override
        public Drawable getDrawable(String source)
        {
            int drawableId = R.drawable.i253_access_alarm_white_18dp;

            if (timeIcon.get(drawableId) == null)
            {
                iconDrawable = getResources().getDrawable(drawableId);
                iconDrawable.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                timeIcon.put(drawableId, iconDrawable);
            }

            return timeIcon.get(drawableId);
        }
    };

    /**
     * Icon cache keyed by drawable resource ID; only imgGetter fills and reads it.
     */
    private WeakHashMap<Integer, Drawable> timeIcon = new WeakHashMap<Integer, Drawable>();
    private Calendar calendar = Calendar.getInstance();
    private ClockDateHelper dateHelper;
    private DateFormat mDateForMonthDayYear;
    /**
     * Default 12 hour pattern, replaced in setDateFormat before the first updateTime.
     */
    private String mTimeString = M12;

    public ClockView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context, R.layout.v1007_lock_screen_clock, this);

        iconColor = getResources().getColor(R.color.grey_dark_v4);
        timer = new Timer();
        // In edit mode (layout preview) the helper skips system settings and always uses the 12
        // hour format.
        dateHelper = new ClockDateHelper(isInEditMode());

        initView();
    }

    private void initView()
    {
        textViewClock = (TextView) findViewById(R.id.textViewClock);
        textViewAmPm = (TextView) findViewById(R.id.textViewAmPm);
        textViewDate = (TextView) findViewById(R.id.textViewDate);

        setDateFormat();
        updateTime();

    }

    /**
     * This runs only from initView, and the helper caches its formats, so the date and time
     * patterns stay fixed for the life of this view.
     */
    private void setDateFormat()
    {
        mDateForMonthDayYear = dateHelper.getDateFormat(getContext());
        mTimeString = dateHelper.getTimeFormat(getContext());
        showAMPM(dateHelper.isShowAmPm(getContext()));
    }


    /**
     * Builds the time, date and AM/PM strings for the current moment and compares each with the
     * last one shown. A text view is touched only when its string changed.
     */
    protected void updateTime()
    {
        String date = "";
        // This value is the next alarm text; in edit mode no setting is read, so it stays empty
        // and no alarm part is added.
        if (isInEditMode() == false) date = Settings.System.getString(getContext().getContentResolver(), "next_alarm_formatted");

        calendar.setTimeInMillis(System.currentTimeMillis());

        CharSequence timeString = android.text.format.DateFormat.format(mTimeString, calendar);
        String rawDateString = getDateAsString();
        // Without a date format nothing is updated, not even the time.
        if (rawDateString == null) return;

        String dateToDisplay = rawDateString;
        // With an alarm set, the date line becomes HTML: the date, then the alarm icon, then the
        // alarm text.
        if (date != null && date.isEmpty() == false)
        {
            dateToDisplay = String.format(DATE_RAW_TEXT, rawDateString, date);
        }

        // A fresh helper is enough here because getAmPmString reads only the current calendar and
        // the locale's symbols, not the cached formats.
        ClockDateHelper dateHelper = new ClockDateHelper(isInEditMode());
        CharSequence amPmString = dateHelper.getAmPmString();

        // On the first call the last values are empty, so the plain strings are shown directly and
        // become the baseline for the checks below.
        if (this.lastTimeString == null)
        {
            this.lastTimeString = timeString;
            textViewClock.setText(timeString);
        }

        if (this.lastDateString == null)
        {
            this.lastDateString = rawDateString;
            textViewDate.setText(rawDateString);
        }

        if (this.lastAmPmString == null)
        {
            this.lastAmPmString = amPmString;
            textViewAmPm.setText(amPmString);
        }

        // Dates are compared as text. On the first call with an alarm the baseline is the plain
        // date, so the HTML version differs and is rendered with the icon. Once the alarm
        // disappears, the stored HTML differs from the plain date, which is then rendered the same
        // way.
        if (!this.lastDateString.toString().equals(dateToDisplay))
        {
            Spanned spannedtext = Html.fromHtml(dateToDisplay, imgGetter, null);
            textViewDate.setText(spannedtext);
        }

        if (!this.lastTimeString.equals(timeString))
        {
            textViewClock.setText(timeString);
        }

        if (!this.lastAmPmString.equals(amPmString))
        {
            textViewAmPm.setText(amPmString);
        }

        // Stores dateToDisplay rather than the plain date, so the next comparison matches what is
        // actually shown.
        lastAmPmString = amPmString;
        lastTimeString = timeString;
        lastDateString = dateToDisplay;
    }


    /**
     * Not yet evaluated why this method of getting the day and date was used here.
     * Hint: maybe it has something to do with localization. -> Try to get rid of it.
     *
     * @return Date as string, or <code>null</code> if no date format is available.
     */
    private String getDateAsString()
    {
        // Pattern E gives the abbreviated weekday name. The locale-specific instance replaces this
        // one when it can be built; a failure is reported and this first instance is kept.
        SimpleDateFormat mDateForDay = new SimpleDateFormat("E");

        try
        {
            mDateForDay = new SimpleDateFormat("E", Locale.getDefault());
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(new ClockException(e));
        }

        if (mDateForMonthDayYear == null) return null;

        String result = "";
        String day = mDateForDay.format(new Date());
        String date = mDateForMonthDayYear.format(new Date());

        // Avoids showing the weekday twice. If the date text already contains it, the date is used
        // alone; otherwise a weekday of Mon gives "Mon, " followed by the date text.
        if (date.contains(day))
        {
            result = date;
        }
        else
        {
            result = day + ", " + date;
        }

        return result;
    }


    /**
     * Show or hides AM/PM text view.
     *
     * @param isShowAmPm
     *     <code>true</code> to show, <code>false</code> to hide AM/PM.
     */
    private void showAMPM(boolean isShowAmPm)
    {
        // GONE rather than INVISIBLE, so a hidden AM/PM label takes no space in the layout.
        textViewAmPm.setVisibility(isShowAmPm ? View.VISIBLE : View.GONE);
    }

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

        // A cancelled Timer cannot take new tasks, so the old one (the constructor's, or one
        // cancelled on detach) is replaced. The task then runs after one second and every second
        // after that.
        timer.cancel();
        timer = new Timer();
        timer.schedule(updateTimeAndReschedul, 1000, 1000);

    }

    @Override
    protected void onDetachedFromWindow()
    {
        timer.cancel();
        super.onDetachedFromWindow();
    }

    protected void postUpdateTime()
    {
        // The TimerTask runs on the timer's own thread; post moves updateTime onto the UI thread,
        // where the text views may be changed.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                updateTime();
            }
        });
    }

    @Override
    public void applyTheme(ThemeConfig themeConfig)
    {
        int colorRsId = themeConfig.getClockTextColorResId();

        // Only positive resource IDs are applied; any other value leaves the current colours as
        // they are.
        if (colorRsId > 0)
        {
            int color =  getResources().getColor(colorRsId);

            textViewAmPm.setTextColor(color);
            textViewClock.setTextColor(color);
            textViewDate.setTextColor(color);
            // Kept so that an icon created later by imgGetter gets this colour; an icon that
            // already exists is retinted just below.
            iconColor = color;

            if (iconDrawable != null)
            {
                iconDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    public void setActive(boolean clockViewActive)
    {
        // INVISIBLE keeps the clock's space in the layout while it is hidden.
        setVisibility(clockViewActive ? View.VISIBLE : View.INVISIBLE);
    }
}

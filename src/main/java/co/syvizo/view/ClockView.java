/*
 * Shows a lock-screen clock: hour-and-minute text, an AM/PM label, and a date line that gains an
 * alarm icon and the next alarm time when the system reports one. The constructor inflates the
 * layout, takes its formats from DateHelper and draws once. While the view is attached, a Timer
 * fires every second and posts updateTime to the view's thread. updateTime keeps the last strings
 * it showed and sets a TextView only when its new text differs.
 */
package co.syvizo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.typeface.TypefaceRoboto;
import co.syvizo.typeface.UYBTypefaceProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class ClockView extends RelativeLayout {

    /**
     * Default time pattern until setDateFormat replaces it; "h" is the hour on a 12-hour clock, so
     * 14:05 shows as 2:05.
     */
    private static final String M12 = "h:mm";

    private TextView textViewClock;
    private TextView textViewAmPm;
    private TextView textViewDate;

    private DateFormat dateFormat;
    private String timeFormat;
    private Calendar calendar;

    /**
     * Gives the short weekday name that starts the date line, in the default locale at
     * construction time.
     */
    private SimpleDateFormat simpleDate = new SimpleDateFormat("E", Locale.getDefault());

    private Spanned spannedtext;
    private DateHelper dateHelper;

    /**
     * Last texts put on screen; null until the first updateTime, which then writes all three views
     * directly.
     */
    private CharSequence lastDateString;
    private CharSequence lastAmPmString;
    private CharSequence lastTimeString;

    private int iconId;
    private WeakHashMap<Integer, Drawable> timeIcon;
    /**
     * Static so the thin Roboto typeface is loaded once and shared by every ClockView.
     */
    private static Typeface roboto;

    private Drawable iconDrawable;

    private static final String IMAGE_RES_NAME = "ic_audio_alarm.png";
    private static final String DATE_RAW_TEXT = "<html><body>%s <img src=\"ic_audio_alarm.png\" />%s</body></html>";

    private Timer timer;

    /**
     * Resolves the img tag in DATE_RAW_TEXT; any other source yields null. The drawable is loaded
     * once per resource id and kept in timeIcon, and its bounds are set to its intrinsic size
     * because Html draws an image with the bounds it is given.
     */
    private Html.ImageGetter imgGetter = new Html.ImageGetter()
    {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;

            if(source.equals(IMAGE_RES_NAME)){
                iconId = R.drawable.ic_audio_alarm;

                if(timeIcon.get(iconId) == null) {
                    iconDrawable = getResources().getDrawable(iconId);
                    iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                    timeIcon.put(iconId, iconDrawable);
                }

                drawable = timeIcon.get(iconId);
            }
            return drawable;
        }
    };

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.lock_screen_clock, this);

        timeIcon = new WeakHashMap<Integer, Drawable>();
        calendar = Calendar.getInstance();

        timeFormat = M12;

        // Created here so onAttachedToWindow and onDetachedFromWindow always have a timer to
        // cancel.
        timer = new Timer();

        dateHelper = DateHelper.getInstance(this.isInEditMode());

        initView();
    }

    private void initView() {
        textViewClock = (TextView) findViewById(R.id.textViewClock);
        textViewAmPm = (TextView) findViewById(R.id.textViewAmPm);
        textViewDate = (TextView) findViewById(R.id.textViewDate);


        // In edit mode (layout preview) the default typeface stays and the typeface provider is
        // not called.
        if(isInEditMode() == false) {
            if(roboto == null) {
                roboto = UYBTypefaceProvider.getTypeface(new TypefaceRoboto(TypefaceRoboto.MODIFIER.THIN));
            }

            textViewClock.setTypeface(roboto);
            textViewAmPm.setTypeface(roboto);
            textViewDate.setTypeface(roboto);
        }

        setDateFormat();
        updateTime();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on the Timer's background thread, so it only posts the real update to the view's
        // thread.
        TimerTask updateTimeAndReschedul = new TimerTask() {
            @Override
            public void run() {
                postUpdateTime();
            }
        };

        // A cancelled Timer cannot schedule again, so the earlier one is cancelled and replaced;
        // the first tick comes after one second, then one every second.
        timer.cancel();
        timer = new Timer();
        timer.schedule(updateTimeAndReschedul, 1000, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks so nothing is posted while the view is off the window; the next attach
        // builds a new timer.
        timer.cancel();
        super.onDetachedFromWindow();
    }

    protected void postUpdateTime() {
        post(new Runnable() {
            @Override
            public void run() {
                updateTime();
            }
        });
    }

    private void setDateFormat() {
        dateFormat = dateHelper.getDateFormat();
        timeFormat = dateHelper.getTimeFormat();

        showAMPM(dateHelper.isShowAmPm());
    }

    private void showAMPM(boolean showAM) {
        if(showAM){
            textViewAmPm.setVisibility(View.VISIBLE);
        }
        else{
            textViewAmPm.setVisibility(View.GONE);
        }
    }

    protected void updateTime() {
        // Stays empty in edit mode, so the preview shows the date without the alarm part.
        String alarmTimeText = "";

        if(isInEditMode() == false) {
            alarmTimeText = android.provider.Settings.System.getString(UYBApplication.getInstance().getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
        }

        calendar.setTimeInMillis(System.currentTimeMillis());
        CharSequence date = android.text.format.DateFormat.format(timeFormat, calendar);

        String sDate = simpleDate.format(new Date()) + ", " + dateFormat.format(new Date());
        String clockDate = sDate;

        // append the alarm icon and time only when an alarm is set
        if(alarmTimeText != null && !alarmTimeText.equals("")){
            // Puts the alarm icon between the date and the alarm time, e.g. "Mon, 3 Mar" and
            // "7:30" give "Mon, 3 Mar [icon] 7:30".
            clockDate = String.format(DATE_RAW_TEXT, sDate, alarmTimeText);
        }

        DateHelper dateHelper = DateHelper.getInstance(this.isInEditMode());

        CharSequence amPmString = dateHelper.getAmPmString();

        // On the first call the date view gets the plain date even when an alarm is set;
        // lastDateString then holds sDate, so the check below sees a difference and sets the HTML
        // line in the same call.
        if(lastTimeString == null) {
            lastTimeString = date;
            textViewClock.setText(date);
        }

        if(lastDateString == null){
            lastDateString = sDate;
            textViewDate.setText(sDate);
        }

        if(lastAmPmString == null) {
            lastAmPmString = amPmString;
            textViewAmPm.setText(amPmString);
        }

        // The HTML is rebuilt only when the date or the alarm changes.
        if(!lastDateString.toString().equals(clockDate)){
            // Html.fromHtml hands each img source to imgGetter, so the alarm icon comes from the
            // cached drawable.
            spannedtext = Html.fromHtml(clockDate, imgGetter, null);
            textViewDate.setText(spannedtext);
        }

        if(!lastTimeString.equals(date)) {
            textViewClock.setText(date);
        }

        if(!lastAmPmString.equals(amPmString)) {
            textViewAmPm.setText(amPmString);
        }

        // Stored after the checks so the next tick compares with what is now shown; lastDateString
        // keeps the full clockDate, alarm part included.
        lastAmPmString  = amPmString;
        lastTimeString = date;
        lastDateString = clockDate;
    }
}

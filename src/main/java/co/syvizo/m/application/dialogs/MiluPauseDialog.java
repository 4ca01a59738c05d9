/*
 * Lets the user pick a pause length in days, hours and minutes and stores it as a pause. The time
 * picker reports each selection to onTimeSelected. That method enables OK only for a nonzero
 * total, converts the total to milliseconds and rebuilds the shown text and the toast text. OK
 * then passes the stored duration to MiluPause.enablePause and shows a toast. Both buttons dismiss
 * the dialog.
 */
package co.syvizo.m.application.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.TextView;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.m.alg.MiluPause;
import co.syvizo.m.application.dialogs.view.MaterialTimePicker;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

import java.text.DecimalFormat;

public class MiluPauseDialog extends DialogBase
        implements MaterialTimePicker.OnTimeSelectedListener, DialogInterface.OnClickListener{

    private static final LLog LOG = LLogImpl.getLogger(MiluPauseDialog.class, true);

    /**
     * Until onTimeSelected runs, toastText stays empty and pauseUntilDuration stays 0.
     */
    private String toastText = "";
    private TextView timeTv;
    private MaterialTimePicker timePicker;
    private long pauseUntilDuration;

    public MiluPauseDialog(Activity activity) {
        super(activity, R.layout.dialog_pause);
        LOG.i("onCreate()");

        this.timeTv = (TextView) findViewById(R.id.activity_dialog_pause_time_time_tv);
        this.timePicker = (MaterialTimePicker) findViewById(R.id.activity_dialog_pause_time_picker);
        timePicker.setOnTimeSelectedListener(this);
        timePicker.updateOnSelectedTimeListener();
        setTitle(R.string.welcome_menu_pause_title);
        // Both buttons use this dialog as their listener, and onClick tells them apart by the
        // which code.
        setRightButton(R.string.s527_ok, this);
        setLeftButton(R.string.s571_cancel, this);
    }

    /**
     * The text view always shows all three padded parts: 0 days, 2 hours and 5 minutes give "00
     * <days> 02 <hours> 05 <min>". The toast text keeps only the nonzero parts, here "02 <hours>
     * 05 <min>", with a space only between parts.
     */
    private void buildTimeTexts(int days, int hours, int minutes) {
        LOG.v("onTimeSelected");
        final String timeDaysString = formatTime(days) + " " + getString(R.string.milu_pause_dialog_days);
        final String timeHoursString = formatTime(hours) + " " + getString(R.string.milu_pause_dialog_hours);
        final String timeMinutesString = formatTime(minutes) + " " + getString(R.string.milu_pause_dialog_minutes_abr);

        StringBuilder sb = new StringBuilder();

        if (days > 0) {
            sb.append(timeDaysString);
            if (hours > 0 || minutes > 0) sb.append(" ");
        }
        if (hours > 0) {
            sb.append(timeHoursString);
            if(minutes > 0) sb.append(" ");
        }
        if (minutes > 0) {
            sb.append(timeMinutesString);
        }
        this.toastText = sb.toString();

        String formattedTime  = timeDaysString + " " + timeHoursString + " " + timeMinutesString;
        this.timeTv.setText(formattedTime);
    }

    /**
     * Pads to at least two digits: 5 becomes "05", while 123 stays "123".
     */
    private String formatTime(int value) {
        LOG.v("formatTime");
        DecimalFormat formatter = new DecimalFormat("00");
        return formatter.format(value);
    }

    @Override
    public void onTimeSelected(int days, int hours, int minutes) {
        LOG.v("onTimeSelected");
        // A zero total disables OK, so a zero-length pause can't be saved from that button.
        if ((days + hours + minutes) > 0) {
            this.enableRightButton();
        } else {
            this.disableRightButton();
        }

        this.pauseUntilDuration = getTimeInMillis(days, hours, minutes);
        this.buildTimeTexts(days, hours, minutes);
    }

    private long getTimeInMillis(int days, int hours, int minutes) {
        LOG.v("getTimeInMillis");
        long result = 0L;

        // Each int is multiplied by a long constant, so the arithmetic runs in long. For example,
        // 1 day, 2 hours and 30 minutes give 86,400,000 + 7,200,000 + 1,800,000 = 95,400,000 ms.
        result = result + (days * DateUtils.DAY_IN_MILLIS);
        result = result + (hours * DateUtils.HOUR_IN_MILLIS);
        result = result + (minutes * DateUtils.MINUTE_IN_MILLIS);
        return result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE saves; cancel and any other code fall through to the dismiss.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                LOG.d("ok clicked, will save and finish");
                savePauseTime();
                showPauseActiveToast();
                break;
        }
        this.dismiss();
    }

    private void savePauseTime() {
        LOG.v("savePauseTime() | pauseUntilTimestamp " + TimeValueUtils.createGoodReadStringFromDuration(pauseUntilDuration));

        // MiluPause receives a duration in milliseconds, not an end timestamp.
        new MiluPause().enablePause(pauseUntilDuration, getContext());
        disableRightButton();
    }

    private void showPauseActiveToast(){
        String toastTextFormatted = getContext().getString(R.string.milu_pause_dialog_toast, this.toastText);
        LOG.d("toastTextFormatted: " + toastTextFormatted);
        Toast.makeText(getContext(), toastTextFormatted, Toast.LENGTH_SHORT).show();
    }
}

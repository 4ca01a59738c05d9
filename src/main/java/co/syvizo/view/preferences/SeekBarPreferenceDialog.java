/*
 * Abstract base for dialog preferences built around one seek bar, a default-value label and a live
 * info label. Binding finds the three views and then calls the subclass's initSeekBarListener,
 * which changes value through setValue. value and abortValue are untyped. On the positive button
 * the value is persisted as a long, float or int, chosen by its runtime type, and the negative
 * button restores the abortValue snapshot.
 */
package co.syvizo.view.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;

public abstract class SeekBarPreferenceDialog extends DialogPreference {

    private TextView defaultTextView;
    private TextView infoTextView;
    private SeekBar seekBar;
    private int maxProgress;
    /**
     * Only stored and returned here; subclasses apply maxProgress to the seek bar themselves
     * through getMaxProgress.
     */
    private Object defaultValue;
    private Object value;
    private Object abortValue;

    public SeekBarPreferenceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.pref_seek_bar_layout);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        defaultTextView = (TextView)     view.findViewById(R.id.textViewSeekbarDefault);
        infoTextView    = (TextView)     view.findViewById(R.id.textViewSeekbarInfo);
        seekBar         = (SeekBar)      view.findViewById(R.id.seekBar1);

        // Called after the lookups, so the subclass listener can use getSeekBar.
        initSeekBarListener();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // A value of any other type, or null, is not persisted, but it still becomes the new
            // abortValue.
            if(value instanceof Long && callChangeListener((Long) value)) {
                persistLong((Long) value);
            } else if (value instanceof Float && callChangeListener((Float) value)) {
                persistFloat((Float) value);
            } else if (value instanceof Integer && callChangeListener((Integer) value)) {
                persistInt((Integer) value);
            }

            // The accepted value becomes the cancel snapshot, so a later cancel returns to it
            // rather than to the older value.
            abortValue = value;

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            initValue(abortValue);
        }
        super.onClick(dialog, which);
    }

    /**
     * Uses the largest unit reached and truncates: 5,400,000 ms -> "1" hours, 90,000 -> "1"
     * minutes, 45,500 -> "45" seconds, each followed by the localized abbreviation.
     */
    public static String convertTime(long miliseconds) {
        long value = 0;
        String timeUnit = "";

        /* hour */
        if (miliseconds >= 60 * 60 * 1000) {
            value = miliseconds / ( 60 * 60 * 1000);
            timeUnit = UYBApplication.get().getString(R.string.abbreviation_time_hour);
        /* minute */
        } else if (miliseconds >= 60 * 1000) {
            value = miliseconds / (60 * 1000);
            timeUnit = UYBApplication.get().getString(R.string.abbreviation_time_minute);
        /* second */
        } else if (miliseconds < 60 * 1000) {
            value = miliseconds / (1000);
            timeUnit = UYBApplication.get().getString(R.string.abbreviation_time_second);
        }
        String timeString = value + " " + timeUnit;
        return timeString;
    }

    protected abstract void initSeekBarListener();

    protected void initDefaultText(int strinResId, String valueText) {
        defaultTextView.setText(getContext().getString(strinResId, valueText));
    }

    protected void setInfoText(int stringResId, String valueText) {
        infoTextView.setText(getContext().getString(stringResId, valueText));
    }

    /**
     * Sets both the current value and the cancel snapshot.
     */
    public void initValue(Object initValue) {
        this.value = initValue;
        this.abortValue = this.value;
    }

    /**
     * Getter and Setter
     */

    public Object getValue() {
        return this.value;
    }

    public TextView getDefaultTextView() {
        return defaultTextView;
    }

    public TextView getInfoTextView() {
        return infoTextView;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public Object getAbortValue() {
        return abortValue;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setDefaultTextView(TextView defaultTextView) {
        this.defaultTextView = defaultTextView;
    }

    public void setInfoTextView(TextView infoTextView) {
        this.infoTextView = infoTextView;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setAbortValue(Object abortValue) {
        this.abortValue = abortValue;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }
}

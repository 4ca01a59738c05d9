/*
 * Dialog preference for text-to-speech pitch, stored as a float where 1.0 means 100 percent.
 * initPreference loads the float (default 1.0) into the base value and sets the summary. Binding
 * sets the seek bar range and position and fills both labels. User drags turn progress into a
 * float in 0.05 steps, which the positive button persists through the base class.
 */
package co.syvizo.view.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import co.syvizo.R;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.preferences.IUYBPreferenceEntity;

public class TextToSpeechPitchPreference extends SeekBarPreferenceDialog implements IUYBPreferenceEntity {

    /**
     * value * 100 gives the percentage, and each progress step is 5 percent.
     */
    private static final float TTS_RATE_MULITPLIER = 100f;
    private static final int PROGRESS_MULITPLIER = 5;

    public TextToSpeechPitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.SeekBarPreferenceDialog);

        if(a != null) {
            // Takes max progress from the first styleable attribute, or 19 if it is unset; with
            // the (progress + 1) mapping, 19 reaches 1.0.
            setMaxProgress(a.getInt(0, 19));
        } else {
            throw new RuntimeException(
                    "SeekBarPreferenceDialog must define a maxProgress");
        }
        a.recycle();
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        getSeekBar().setMax(getMaxProgress());
        // The cast needs a Float from initValue, so initPreference must run before the dialog is
        // bound.
        getSeekBar().setProgress(convertToProgress((Float) getValue()));
        initDefaultText(R.string.default_value, createValueString(1f));
        setInfoText(R.string.pref_text_to_speech_pitch, createValueString((Float) getValue()));
    }

    private int convertToProgress(float value) {
        // 0.75 -> 75 / 5 = 15.
        return (int) ((value * TTS_RATE_MULITPLIER) / PROGRESS_MULITPLIER);
    }

    public static String createValueString(float value) {
        // The percentage is truncated to an int: 0.75 -> "75%".
        return (int) ((value * TTS_RATE_MULITPLIER)) + "%";
    }

    @Override
    protected void initSeekBarListener() {
        getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    // Progress 0 -> 0.05 and 19 -> 1.0; the +1 keeps the smallest pitch above
                    // zero.
                    setValue((float) ((progress+1) * PROGRESS_MULITPLIER) / TTS_RATE_MULITPLIER);
                    setInfoText(R.string.pref_text_to_speech_pitch, createValueString((Float) getValue()));
                }
            }
        });
    }

    @Override
    public boolean updatePreference(Object newValue) {
        // save in database
        Float speedPercent = (Float) getValue();
        // Saves the dialog's current value, while the summary below is built from newValue.
        PreferenceDao.setPreferenceFloat(APP_PREFERENCE.valueOf(getKey()), speedPercent);
        // and update summary
        updateSummary(newValue);
        return true;
    }

    @Override
    public void initPreference() {
        float value = PreferenceDao.getPreferenceFloat(APP_PREFERENCE.valueOf(getKey()), 1.0f);
        initValue(value);
        updateSummary(value);
    }

    @Override
    public void updateSummary(Object newValue) {
        final float value = (Float) newValue;
        String summeryString = getContext().getString(
                R.string.pref_summary_text_to_speech_pitch,
                createValueString(value));
        setSummary(summeryString);
    }
}

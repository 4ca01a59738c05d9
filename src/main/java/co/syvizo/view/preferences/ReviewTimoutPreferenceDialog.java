/*
 * Dialog preference for when a review screen appears (always, after slow solving, never) and,
 * through a seek bar, how long it stays in milliseconds. initPreference loads the stored duration
 * into the static value and the cancel snapshot abortValue. onBindDialogView looks up the views
 * and runs init, which reads the stored appearance mode, wires the radio group and seek bar, and
 * shows the current duration. A radio change is written to PreferenceDao at once. The duration is
 * only persisted with persistLong when the positive button is pressed and callChangeListener
 * accepts it; the negative button restores abortValue.
 */
package co.syvizo.view.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.database.model.REVIEW_SCREEN_STATE;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.preferences.IUYBPreferenceEntity;

import java.util.HashMap;
import java.util.Map;

public class ReviewTimoutPreferenceDialog extends DialogPreference implements IUYBPreferenceEntity {

    /**
     * Seek bar scale: progress 0 to 10 counts tenths of a second (100 ms per step), and the steps
     * above 10 count whole seconds, up to MAX_PROGRESS 12.
     */
    private static final int MILISECONDS_PROGRESS = 10;
    private static final int MAX_PROGRESS = 12;
    private static final int SECONDS_PROGRESS = 2;
    private static final int MILLISECOND_PROGRESS_MULTIPLICATOR = 100;
    private RadioGroup radioGroupAppearance;
    private Map<Integer, Integer> radioButtonKey;
    private REVIEW_SCREEN_STATE reviewState;
    private long defaultValue;
    /**
     * Static, so one duration is shared by every instance of this class; the dialog, getValue and
     * initValue all read or write it.
     */
    private static long value;
    /**
     * Snapshot taken by initValue, which the negative button restores.
     */
    private long abortValue;
    private TextView defaultTextView;
    private TextView infoTextView;
    private SeekBar seekBar;
    private Context context;

    public ReviewTimoutPreferenceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 500 ms is shown as the default label and replaces the duration when the mode is
        // SHOW_NEVER.
        this.defaultValue = 500L;
        radioButtonKey = new HashMap<Integer, Integer>();
        setDialogLayoutResource(R.layout.pref_dialog_review_timout);
        this.context = context;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        defaultTextView = (TextView)     view.findViewById(R.id.textViewSeekbarDefault);
        infoTextView    = (TextView)     view.findViewById(R.id.textViewSeekbarInfo);
        seekBar         = (SeekBar)      view.findViewById(R.id.seekBar1);
        radioGroupAppearance = (RadioGroup)    view.findViewById(R.id.radioGroupReviewAppearance);

        // init needs the four views found above, so it can only run after they are bound.
        init();
    }

    /**
     * INIT functions
     */

    private void init() {
        initState();
        initRadioButtonMap();
        initDefaultText();
        initSeekBarListener();
        // The listener is registered before initRadioGroup, so when check() there changes the
        // checked id, the listener also applies handleSeekbarVisibility for the stored mode.
        initRadioGroupListener();
        initRadioGroup();
        initPrefScreen();
    }

    private void initState() {
        // Falls back to SHOW_ALWAYS when no mode has been stored.
        int state = PreferenceDao.getPreferenceInteger(
                APP_PREFERENCE.PREF_REVIEW_SCREEN_APPEARANCE,
                REVIEW_SCREEN_STATE.SHOW_ALWAYS.getMode()
        );

        reviewState = REVIEW_SCREEN_STATE.getState(state);
    }

    private void initRadioButtonMap() {
        // Radio ids map to modes here; getIdToCheck does the reverse lookup.
        radioButtonKey.put(R.id.firstBtn,  REVIEW_SCREEN_STATE.SHOW_ALWAYS.getMode());
        radioButtonKey.put(R.id.secondBtn, REVIEW_SCREEN_STATE.SHOW_AFTER_SLOWLY_SOLVED.getMode());
        radioButtonKey.put(R.id.thirdBtn,  REVIEW_SCREEN_STATE.SHOW_NEVER.getMode());
    }

    private void initRadioGroup() {
        int checkId = getIdToCheck(reviewState.getMode());
        radioGroupAppearance.check(checkId);
    }

    /**
     * Linear search over the three entries; returns 0 when no button maps to the given mode.
     */
    private int getIdToCheck(int state) {
        for(Map.Entry<Integer, Integer> entry : radioButtonKey.entrySet()) {
            if(entry.getValue() == state) {
                return entry.getKey();
            }
        }
        return 0;
    }

    private void initRadioGroupListener() {
        radioGroupAppearance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int position) {
                // Stored immediately, so this part of the dialog takes effect without the positive
                // button.
                PreferenceDao.setPreferenceInt(APP_PREFERENCE.PREF_REVIEW_SCREEN_APPEARANCE,
                        radioButtonKey.get(group.getCheckedRadioButtonId()));

                handleSeekbarVisibility(radioButtonKey.get(group.getCheckedRadioButtonId()));
            }
        });
    }

    private void handleSeekbarVisibility(int state) {
        // Only SHOW_NEVER hides the seek bar and its labels; INVISIBLE keeps their layout space.
        boolean enabled = (state == REVIEW_SCREEN_STATE.SHOW_NEVER.getMode()) ? false : true;
        infoTextView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE );
        defaultTextView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE );
        seekBar.setEnabled(enabled);
        seekBar.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE );
    }

    private void initPrefScreen() {
        // With reviews turned off, the displayed duration starts from the 500 ms default.
        if(reviewState.equals(REVIEW_SCREEN_STATE.SHOW_NEVER)) {
            value = defaultValue;
        }

        seekBar.setMax(MAX_PROGRESS);
        setProgress(value);
    }

    private void setProgress(long time) {
        seekBar.setProgress(convertToProgress(time));
        setInfoText(time);
    }

    /**
     * Up to 1000 ms the result is tenths of a second (500 -> 5, 1000 -> 10); longer delays use
     * whole seconds offset by MILISECONDS_PROGRESS - SECONDS_PROGRESS, which is 8.
     */
    private int convertToProgress(long delayTime) {
        if(delayTime <= 1000L) {
            return (int) (delayTime / MILLISECOND_PROGRESS_MULTIPLICATOR);
        } else {
            return (int) (delayTime / 1000L) + (MILISECONDS_PROGRESS - SECONDS_PROGRESS);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (callChangeListener(value)) {
                persistLong(value);
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Cancelling writes abortValue back into the shared static value.
            initValue(abortValue);
        }
        super.onClick(dialog, which);
    }

    public static String convertTime(long miliseconds) {
        // From one second up, the value is truncated to whole seconds (2500 -> "2"). Below that it
        // keeps one decimal (500 -> "0.5"). String.format uses the default locale, so the decimal
        // separator can be a comma.
        float value = miliseconds / 1000.0f;
        final String timeUnit = UYBApplication.get().getString(R.string.abbreviation_time_second);
        String valueTime = getValueTimeString(value);
        return valueTime + " " + timeUnit;
    }

    private static String getValueTimeString(float value) {
        return  value >= 1.0f ? String.valueOf((int)value) : (String.format("%1$.1f", value));
    }

    private void initDefaultText() {
        defaultTextView.setText(context.getString(R.string.default_value, convertTime(defaultValue)));
    }

    private void setInfoText(long time) {
        infoTextView.setText(context.getString(R.string.review_duration_time, convertTime(time)));
    }

    private void initSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag that ends at progress 0 leaves 0 ms, which counts as turning reviews off.
                // Checking the never button makes the radio listener store SHOW_NEVER and hide the
                // seek bar, and the duration returns to 500 ms.
                if(value < 1) {
                    checkShowNeverRadioButton();
                    value = defaultValue;
                    setProgress(defaultValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    // Progress 7 gives 700 ms; above 10, progress 11 gives 2000 ms and 12 gives
                    // 3000 ms.
                    if(progress <= MILISECONDS_PROGRESS) {
                        value = progress * MILLISECOND_PROGRESS_MULTIPLICATOR;
                    } else {
                        value =  (progress - 1 - (MILISECONDS_PROGRESS - SECONDS_PROGRESS)) * 1000L;
                    }
                    // Only user drags change value; setProgress calls from this class are skipped
                    // by the fromUser check.
                    setInfoText(value);
                }
            }
        });
    }

    private void checkShowNeverRadioButton() {
        radioGroupAppearance.check(getIdToCheck(REVIEW_SCREEN_STATE.SHOW_NEVER.getMode()));
    }

    public void initValue(long initValue) {
        // Writes the static field, so it changes the value seen by every instance.
        ReviewTimoutPreferenceDialog.value = initValue;
        this.abortValue = ReviewTimoutPreferenceDialog.value;
    }

    /**
     * Getter and Setter
     */

    public Long getValue() {
        return ReviewTimoutPreferenceDialog.value;
    }

    @Override
    public boolean updatePreference(Object newValue) {
        // save in database
        PreferenceDao.setPreferenceLong(APP_PREFERENCE.valueOf(getKey()), (Long) newValue);
        // and update summary
        updateSummary(newValue);
        return true;
    }

    @Override
    public void initPreference() {
        // 500 ms is used when nothing is stored yet.
        long value = PreferenceDao.getPreferenceLong(APP_PREFERENCE.valueOf(getKey()), 500L);
        initValue(value);
        updateSummary(value);
    }

    @Override
    public void updateSummary(Object newValue) {
        final long value = (Long) newValue;
        // The summary also reads the stored appearance mode, so SHOW_NEVER shows the disabled text
        // whatever the duration is.
        int mode = PreferenceDao.getPreferenceInteger(APP_PREFERENCE.PREF_REVIEW_SCREEN_APPEARANCE,
                REVIEW_SCREEN_STATE.SHOW_ALWAYS.getMode());
        REVIEW_SCREEN_STATE state = REVIEW_SCREEN_STATE.getState(mode);

        String additional;
        if(state.equals(REVIEW_SCREEN_STATE.SHOW_NEVER)) {
            additional = getContext().getString(R.string.pref_disable);
        } else {
            additional = convertTime(value);
        }

        String summeryString = getContext().getString(R.string.pref_summary_review_screen_timout, additional);
        setSummary(summeryString);
    }
}

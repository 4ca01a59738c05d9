/*
 * Settings panel for review-screen and text-to-speech options: three sliders (review duration,
 * speech speed, speech pitch) and four buttons that each open their own settings activity. After
 * inflation it looks up its child item views, fills them from stored preferences and registers
 * itself as the click and seek bar listener for all of them. Each slider's seek bar carries an int
 * tag, and the shared seek bar callbacks switch on that tag to tell which setting moved. While a
 * slider is dragged only its label changes; the value is written to preferences when the touch
 * ends. updateUi re-reads preferences into the button descriptions.
 */
package co.syvizo.modules.addons.impl.revtts.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.revtts.activities.A40_LockscreenReviewScreenSettingsActivity;
import co.syvizo.modules.addons.impl.revtts.activities.A41_PreAppReviewScreenSettingsActivity;
import co.syvizo.m.addons.impl.revtts.activities.A42_PracticeReviewScreenSettingsActivity;
import co.syvizo.m.addons.impl.revtts.activities.A43_AutoTTSSettingsActivity;
import co.syvizo.m.addons.impl.review.data.ReviewScreenDurationInitHelper;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.home.views.preferences.items.V051_SliderItemView;
import co.syvizo.m.home.views.preferences.items.V052_ButtonItemView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V205_ReviewAndTtsCustomView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final LLog LOG = LLogImpl.getLogger(V205_ReviewAndTtsCustomView.class);

    private V051_SliderItemView durationSlider;
    private V051_SliderItemView speedSlider;
    private V051_SliderItemView pitchSlider;
    private V052_ButtonItemView mRSLSClickSetting;
    private V052_ButtonItemView mRSTriggerClickSetting;
    private V052_ButtonItemView mRSPracticeClickSetting;
    private V052_ButtonItemView mAutoTTSClickSetting;

    /**
     * Tags set on the three seek bars and read back in the seek bar callbacks; they must stay
     * distinct so each callback reaches the right case.
     */
    private static final int DURATION = 11;
    private static final int SPEED = 12;
    private static final int PITCH = 13;

    /**
     * Upper bound of the pitch slider; the speed slider gets no maximum here and keeps the
     * slider's own default.
     */
    private static final int MAX_PITCH = 200;
    /**
     * Number of steps on the duration slider; the helper maps each step from 0 to 20 to a stored
     * timeout.
     */
    private static final int MAX_DURATION_VALUE_COUNT = 20;

    public V205_ReviewAndTtsCustomView(Context context) {
        super(context);
    }

    public V205_ReviewAndTtsCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V205_ReviewAndTtsCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once the layout's children exist, so every findView lookup must come before any init
     * method touches a field. The init methods set titles, placeholder descriptions and listeners,
     * and the final updateUi replaces those placeholders with descriptions built from current
     * preferences.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        durationSlider = ViewGetterUtils.findView(this, R.id.v205_review_screen_duration, V051_SliderItemView.class);
        mRSLSClickSetting = ViewGetterUtils.findView(this, R.id.v205_ls_review_screen_setting, V052_ButtonItemView.class);
        mRSTriggerClickSetting = ViewGetterUtils.findView(this, R.id.v205_main_review_screen_setting, V052_ButtonItemView.class);
        mRSPracticeClickSetting = ViewGetterUtils.findView(this, R.id.v205_practice_review_screen, V052_ButtonItemView.class);
        mAutoTTSClickSetting = ViewGetterUtils.findView(this, R.id.v205_auto_tts, V052_ButtonItemView .class);
        speedSlider = ViewGetterUtils.findView(this, R.id.v205_speech_speed, V051_SliderItemView.class);
        pitchSlider = ViewGetterUtils.findView(this, R.id.v205_speech_pitch, V051_SliderItemView.class);

        initRSDurationSliderSetting();
        initRSLSClickSetting();
        initRSPreAppClickSetting();
        initRSPracticeClickSetting();
        initAutoTTSClickSetting();
        initSpeechSpeedSliderSetting();
        initSpeechPitchSliderSetting();

        updateUi();
    }

    /**
     * Reads the preference and updates the UI.
     */
    public void updateUi() {
        // The auto-TTS description comes from a resource id picked by the three stored
        // after-screen flags.
        mAutoTTSClickSetting.setDescText(getStringForAutoTts());
        mRSLSClickSetting.setDescText(ReviewScreenPreferenceMapper.getCurrentSettingsDescriptionResId(ActiveOn.LOCKSCREEN));
        mRSPracticeClickSetting.setDescText(ReviewScreenPreferenceMapper.getCurrentSettingsDescriptionResId(ActiveOn.PRACTICE));

        // The pre-app button is shown only while the APP add-on is installed. When it is installed
        // it also gets its current description; otherwise it is hidden with GONE and takes no
        // space in the layout.
        if (AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.APP).isInstalled()) {
            mRSTriggerClickSetting.setDescText(ReviewScreenPreferenceMapper.getCurrentSettingsDescriptionResId(ActiveOn.PRE_APP));
            mRSTriggerClickSetting.setVisibility(VISIBLE);
        } else {
            mRSTriggerClickSetting.setVisibility(GONE);
        }
    }

    /**
     * The s173 description set by this and the next two methods is temporary, because updateUi in
     * onFinishInflate overwrites it.
     */
    private void initRSLSClickSetting() {
        mRSLSClickSetting.setTitleText(R.string.s172);
        mRSLSClickSetting.setDescText(R.string.s173);
        mRSLSClickSetting.setOnClickListener(this);
    }

    private void initRSPreAppClickSetting() {
        mRSTriggerClickSetting.setTitleText(R.string.s174);
        mRSTriggerClickSetting.setDescText(R.string.s173);
        mRSTriggerClickSetting.setOnClickListener(this);
    }

    private void initRSPracticeClickSetting() {
        mRSPracticeClickSetting.setTitleText(R.string.s176);
        mRSPracticeClickSetting.setDescText(R.string.s173);
        mRSPracticeClickSetting.setOnClickListener(this);
    }

    private void initAutoTTSClickSetting() {
        mAutoTTSClickSetting.setTitleText(R.string.s195);
        mAutoTTSClickSetting.setDescText(R.string.s178);
        mAutoTTSClickSetting.setOnClickListener(this);
    }

    private void initRSDurationSliderSetting() {
        // Reads the stored review-screen timeout, using 1500 when unset, and turns it into a
        // slider step, so the slider starts where the stored value falls.
        long value = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_REVIEW_SCREEN_TIMEOUT, 1500L);
        durationSlider.setMaxProgress(MAX_DURATION_VALUE_COUNT);
        durationSlider.setTitleText(R.string.s171);
        // The maximum is set before the progress so that a step up to 20 is not clamped by the
        // slider's earlier maximum.
        durationSlider.setProgress(ReviewScreenDurationInitHelper.convertTimeToProgress(value));
        String stringValue = ReviewScreenDurationInitHelper.convertTimeToString(getContext(), value);
        LOG.v("durationSlider - Initial value from DB " + stringValue);
        durationSlider.setSettingsText(stringValue);
        durationSlider.setSeekBarChangeListener(this);
        // Must be set so that seekBar.getTag() in the callbacks returns DURATION; without a tag
        // the int cast there would fail on null.
        durationSlider.setSeekbarTag(DURATION);
    }

    private void initSpeechSpeedSliderSetting() {
        // Rate defaults to 0.75 when unset and is converted to an int slider position; that same
        // position is formatted as the percentage label.
        float rate = ProxyPreferences.getPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_SPEED, 0.75f);
        int speed = ReviewScreenDurationInitHelper.convertRawSpeedToProgress(rate);
        speedSlider.setTitleText(R.string.s179);
        speedSlider.setProgress(Math.round(speed));
        String text = ReviewScreenDurationInitHelper.convertFloatToPercentage(speed);
        speedSlider.setSettingsText(text);
        LOG.v("speedSlider - Initial value from DB " + text);
        speedSlider.setSeekBarChangeListener(this);
        speedSlider.setSeekbarTag(SPEED);
    }

    private void initSpeechPitchSliderSetting() {
        // Pitch defaults to 1.0 when unset; the converted position is applied after the maximum
        // becomes MAX_PITCH.
        float pitchRaw = ProxyPreferences.getPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_PITCH, 1.0f);
        int pitchProgress = ReviewScreenDurationInitHelper.convertRawPitchToProgress(pitchRaw);
        pitchSlider.setMaxProgress(MAX_PITCH);
        pitchSlider.setTitleText(R.string.s180);
        pitchSlider.setProgress(pitchProgress);

        String text = ReviewScreenDurationInitHelper.convertFloatToPercentage(pitchProgress);
        LOG.v("pitchSlider - Initial value from DB " + text);
        pitchSlider.setSettingsText(text);
        pitchSlider.setSeekBarChangeListener(this);
        pitchSlider.setSeekbarTag(PITCH);
    }

    /**
     * Compares the clicked view's id with each button's id and opens the matching settings
     * activity. The four checks are separate ifs, not an else chain.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mRSLSClickSetting.getId()) {
            startActivity(A40_LockscreenReviewScreenSettingsActivity.class);
        }
        if (id == mRSTriggerClickSetting.getId()) {
            startActivity(A41_PreAppReviewScreenSettingsActivity.class);
        }
        if (id == mRSPracticeClickSetting.getId()) {
            startActivity(A42_PracticeReviewScreenSettingsActivity.class);
        }
        if (id == mAutoTTSClickSetting.getId()) {
            startActivity(A43_AutoTTSSettingsActivity.class);
        }
    }

    /**
     * Starts the activity from this view's context with an explicit-class Intent and no extras or
     * flags.
     */
    private void startActivity(Class<? extends Activity> activity) {
        Intent i = new Intent(getContext(), activity);
        getContext().startActivity(i);
    }

    /**
     * Besides enabling or disabling the view itself, this refreshes the descriptions from
     * preferences and passes the same state to all seven child items. The background switches
     * between white_v4 when enabled and app_layout_background when disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateUi();
        durationSlider.setEnabled(enabled);
        mRSLSClickSetting.setEnabled(enabled);
        mRSTriggerClickSetting.setEnabled(enabled);
        mRSPracticeClickSetting.setEnabled(enabled);
        mAutoTTSClickSetting.setEnabled(enabled);
        speedSlider.setEnabled(enabled);
        pitchSlider.setEnabled(enabled);
        if(enabled) {
            setBackgroundColor(getResources().getColor(R.color.white_v4));
        } else {
            setBackgroundColor(getResources().getColor(R.color.app_layout_background));
        }
    }

    /**
     * Maps the three auto-TTS flags to a description resource id. With the APP add-on installed
     * all eight flag combinations are checked, for example lockscreen true, app-triggered false
     * and practice true gives s230. Without it the app-triggered flag is ignored, so lockscreen
     * true and practice false gives s189 whatever that flag holds.
     */
    private int getStringForAutoTts() {
        boolean lockscreen = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_LOCKSCREEN, false);
        boolean appTriggered = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_APP_TRIGGERED, false);
        boolean practice = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_PRACTICE, false);

        if(AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.APP).isInstalled()) {
            if (lockscreen == false && appTriggered == false && practice == false) {
                return R.string.s233;
            } else if (lockscreen == false && appTriggered == false && practice == true) {
                return R.string.s178;
            } else if (lockscreen == true && appTriggered == false && practice == false) {
                return R.string.s189;
            } else if (lockscreen == false && appTriggered == true && practice == false) {
                return R.string.s190;
            } else if (lockscreen == true && appTriggered == false && practice == true) {
                return R.string.s230;
            } else if (lockscreen == true && appTriggered == true && practice == false) {
                return R.string.s231;
            } else if (lockscreen == false && appTriggered == true && practice == true) {
                return R.string.s232;
            } else if (lockscreen == true && appTriggered == true && practice == true) {
                return R.string.s185;
            } else {
                return R.string.error;
            }
        } else {
            if (lockscreen == false && practice == false) {
                return R.string.s233;
            } else if (lockscreen == true && practice == true) {
                return R.string.s185;
            } else if (lockscreen == false && practice == true) {
                return R.string.s178;
            } else if (lockscreen == true && practice == false) {
                return R.string.s189;
            } else {
                return R.string.error;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The tag is unboxed from the Integer stored by setSeekbarTag, so each seek bar wired to
        // this listener needs a tag set before its first callback.
        int seekbarTag = (int) seekBar.getTag();

        switch (seekbarTag) {
            // Shows only the time the current step stands for; nothing is stored until
            // onStopTrackingTouch.
            case DURATION:
                long timeValue = ReviewScreenDurationInitHelper.convertProgressToTime(progress);
                String timeString = ReviewScreenDurationInitHelper.convertTimeToString(getContext(), timeValue);
                durationSlider.setSettingsText(timeString);
                break;
            case SPEED:
                // Speed and pitch labels format the raw slider position as a percentage, matching
                // what the init methods show.
                speedSlider.setSettingsText(ReviewScreenDurationInitHelper.convertFloatToPercentage(progress));
                break;
            case PITCH:
                pitchSlider.setSettingsText(ReviewScreenDurationInitHelper.convertFloatToPercentage(progress));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Persists the final value once the drag ends, so one gesture writes to preferences once
     * instead of on every step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();

        int seekbarTag = (int) seekBar.getTag();

        switch (seekbarTag) {
            case DURATION:
                LOG.v("duration as progress: " + progress);
                long timeValue = ReviewScreenDurationInitHelper.convertProgressToTime(progress);
                LOG.v("timeValue  : " + timeValue);
                // The timeout is stored through ReviewScreenPreferenceMapper, not written directly
                // to ProxyPreferences as speed and pitch are.
                ReviewScreenPreferenceMapper.setTimeOut(timeValue);
                String timeString = ReviewScreenDurationInitHelper.convertTimeToString(getContext(), timeValue);
                durationSlider.setSettingsText(timeString);
                break;
            case SPEED:
                // The slider position is turned back into a raw speech rate before saving, the
                // reverse of convertRawSpeedToProgress used at startup.
                ProxyPreferences.setPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_SPEED, ReviewScreenDurationInitHelper.convertProgressToRawSpeed(progress));
                speedSlider.setSettingsText(ReviewScreenDurationInitHelper.convertFloatToPercentage(progress));
                break;
            case PITCH:
                // Stores the raw pitch from convertProgressToRawPitch, the counterpart of the
                // conversion used when the slider was first filled.
                ProxyPreferences.setPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_PITCH, ReviewScreenDurationInitHelper.convertProgressToRawPitch(progress));
                pitchSlider.setSettingsText(ReviewScreenDurationInitHelper.convertFloatToPercentage(progress));
                break;
            default:
                break;
        }
    }
}

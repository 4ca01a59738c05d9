/*
 * A settings panel that wires review-screen and text-to-speech preference rows once its layout is
 * inflated, opens a separate settings screen for each button row, and keeps three sliders (review
 * duration, speech speed, speech pitch) in step with stored preferences. onFinishInflate looks up
 * the child views by id, initialises each row from ProxyPreferences, and then calls updateUi to
 * replace placeholder descriptions with ones built from current preferences. All sliders share
 * this view as their change listener and are told apart by an integer tag. Labels follow every
 * progress change, but preferences are written only when a touch on a slider ends. setEnabled and
 * updateUi dereference the child fields that onFinishInflate assigns, so they rely on inflation
 * having finished first.
 */
package co.syvizo.m.addons.impl.revtts.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.revtts.activities.A40_LockscreenReviewScreenSettingsActivity;
import co.syvizo.m.addons.impl.revtts.activities.A41_LoadingScreen_ReviewScreenSettingsActivity;
import co.syvizo.m.addons.impl.revtts.activities.A42_PracticeReviewScreenSettingsActivity;
import co.syvizo.m.addons.impl.revtts.activities.A43_AutoTTSSettingsActivity;
import co.syvizo.m.addons.impl.review.data.ReviewScreenDurationInitHelper;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.home.views.preferences.items.V051_SliderItemView;
import co.syvizo.m.home.views.preferences.items.V052_ButtonItemView;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Acts as the click listener for the four button rows and the seek bar listener for the three
 * sliders, so every callback first works out which child fired it.
 */
public class ReviewAndTtsCustomView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final LLog LOG = LLogImpl.getLogger(ReviewAndTtsCustomView.class);

    private V052_ButtonItemView mRSLSClickSetting;
    private V052_ButtonItemView mRSTriggerClickSetting;
    private V052_ButtonItemView mRSPracticeClickSetting;
    private V052_ButtonItemView mAutoTTSClickSetting;

    private V051_SliderItemView durationSlider;
    private V051_SliderItemView speedSlider;
    private V051_SliderItemView pitchSlider;

    /**
     * Seek bar tags read back in the listener switches; the values only need to be distinct and to
     * match the case labels.
     */
    private static final int DURATION = 11;
    private static final int SPEED = 12;
    private static final int PITCH = 13;

    /**
     * Upper progress bound of the duration slider; ReviewScreenDurationInitHelper converts between
     * these steps and a stored time value.
     */
    private static final int MAX_DURATION_VALUE_COUNT = 20;
    /**
     * Upper progress bound of the pitch slider. The speed slider gets no setMaxProgress call and
     * keeps whatever maximum V051_SliderItemView has by default.
     */
    private static final int MAX_PITCH = 200;

    public ReviewAndTtsCustomView(Context context) {
        super(context);
    }

    public ReviewAndTtsCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewAndTtsCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // Each check is a separate if rather than an else-if chain, so every row whose id equals
        // the clicked view's id launches its own screen.
        final int id = v.getId();

        if (id == mRSLSClickSetting.getId()) {
            startActivity(A40_LockscreenReviewScreenSettingsActivity.class);
        }

        if (id == mRSTriggerClickSetting.getId()) {
            startActivity(A41_LoadingScreen_ReviewScreenSettingsActivity.class);
        }

        if (id == mRSPracticeClickSetting.getId()) {
            startActivity(A42_PracticeReviewScreenSettingsActivity.class);
        }

        if (id == mAutoTTSClickSetting.getId()) {
            startActivity(A43_AutoTTSSettingsActivity.class);
        }

    }

    /**
     * Builds an explicit intent and starts it through this view's context.
     */
    private void startActivity(Class<? extends Activity> activity) {
        Intent intent = new Intent(getContext(), activity);
        getContext().startActivity(intent);
    }

    /**
     * Refreshes descriptions before toggling the children, so re-enabling the panel also shows
     * preferences changed while it was disabled. The background colour marks the enabled state.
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

        if (enabled) {
            setBackgroundColor(getResources().getColor(R.color.white_v4));
        } else {
            setBackgroundColor(getResources().getColor(R.color.app_layout_background));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups must run before the init calls below, which dereference every one of these
        // fields.
        durationSlider = ViewGetterUtils.findView(this, R.id.v205_review_screen_duration, V051_SliderItemView.class);
        mRSLSClickSetting = ViewGetterUtils.findView(this, R.id.v205_ls_review_screen_setting, V052_ButtonItemView.class);
        mRSTriggerClickSetting = ViewGetterUtils.findView(this, R.id.v205_main_review_screen_setting, V052_ButtonItemView.class);
        mRSPracticeClickSetting = ViewGetterUtils.findView(this, R.id.v205_practice_review_screen, V052_ButtonItemView.class);
        mAutoTTSClickSetting = ViewGetterUtils.findView(this, R.id.v205_auto_tts, V052_ButtonItemView.class);

        speedSlider =  ViewGetterUtils.findView(this, R.id.v205_speech_speed, V051_SliderItemView.class);
        pitchSlider =  ViewGetterUtils.findView(this, R.id.v205_speech_pitch, V051_SliderItemView.class);

        // The init methods set titles, listeners and placeholder descriptions. updateUi runs last
        // so the real descriptions overwrite those placeholders.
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
     * Descriptions come from current preferences per puzzle mode. The loading-screen row is
     * described and shown only when the LOAD add-on is installed; otherwise it is removed from
     * layout with GONE.
     */
    public void updateUi() {
        mAutoTTSClickSetting.setDescText(getStringForAutoTts());

        mRSLSClickSetting.setDescText(ReviewScreenPreferenceMapper.getCurrentSettingsDescriptionResId(PuzzleMode.LOCK_SCREEN));
        mRSPracticeClickSetting.setDescText(ReviewScreenPreferenceMapper.getCurrentSettingsDescriptionResId(PuzzleMode.PRACTICE));

        if (AddOnIdentifier.LOAD.isInstalled()) {
            mRSTriggerClickSetting.setDescText(ReviewScreenPreferenceMapper.getCurrentSettingsDescriptionResId(PuzzleMode.LOADING_SCREEN));
            mRSTriggerClickSetting.setVisibility(View.VISIBLE);
        } else {
            mRSTriggerClickSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the three auto-TTS flags to a description string. With the LOAD add-on, each of the
     * eight flag combinations has its own branch. Without it, the app-triggered flag is ignored
     * and only four cases remain. For example, with no add-on, practice true and lockscreen false,
     * the first two tests fail and the third returns s178.
     */
    private int getStringForAutoTts() {
        int defaultText = R.string.s233;

        boolean lockscreen = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_LOCKSCREEN, false);
        boolean appTriggered = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_APP_TRIGGERED, false);
        boolean practice = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_PRACTICE, false);

        if (AddOnIdentifier.LOAD.isInstalled()) {
            if (!practice && !lockscreen && !appTriggered) {
                return defaultText;
            } else if (practice && !lockscreen && !appTriggered) {
                return R.string.s178;
            } else if (!practice && lockscreen && !appTriggered) {
                return R.string.s189;
            } else if (!practice && !lockscreen && appTriggered) {
                return R.string.s190;
            } else if (practice && lockscreen && !appTriggered) {
                return R.string.s230;
            } else if (!practice && lockscreen && appTriggered) {
                return R.string.s231;
            } else if (practice && !lockscreen && appTriggered) {
                return R.string.s232;
            } else if (practice && lockscreen && appTriggered) {
                return R.string.s185;
            }
        } else {
            if (practice && lockscreen) {
                return R.string.s185;
            } else if (!practice && !lockscreen) {
                return defaultText;
            } else if (practice) {
                return R.string.s178;
            } else if (lockscreen) {
                return R.string.s189;
            }
        }

        return R.string.error;
    }

    /**
     * Sets the title, a placeholder description that updateUi later replaces, and this view as the
     * click listener. The next three init methods follow the same pattern for their rows.
     */
    private void initRSLSClickSetting() {
        mRSLSClickSetting.setTitleText(R.string.s172);
        mRSLSClickSetting.setDescText(R.string.s173);

        mRSLSClickSetting.setOnClickListener(this);
    }

    private  void initRSPreAppClickSetting() {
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

    /**
     * Reads the stored timeout, defaulting to 1500 when it is absent, and shows it both as slider
     * progress and as formatted text. The change listener is attached only after setProgress, so
     * this initial value does not pass through onProgressChanged. The tag is set right after the
     * listener because the listener switches cast it to int.
     */
    private void initRSDurationSliderSetting() {
        long value = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_REVIEW_SCREEN_TIMEOUT, 1500l);

        durationSlider.setMaxProgress(MAX_DURATION_VALUE_COUNT);
        durationSlider.setTitleText(R.string.s171);
        durationSlider.setProgress(ReviewScreenDurationInitHelper.convertTimeToProgress(value));

        String stringValue = ReviewScreenDurationInitHelper.convertTimeToString(getContext(), value);

        LOG.v("durationSlider - Initial value from DB " + stringValue);

        durationSlider.setSettingsText(stringValue);
        durationSlider.setSeekBarChangeListener(this);
        durationSlider.setSeekbarTag(DURATION);


    }

    private void initSpeechSpeedSliderSetting() {
        // The stored rate defaults to .75 and is converted into an integer progress. The label is
        // formatted from that progress, not from the raw rate.
        float rate = ProxyPreferences.getPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_SPEED, .75f);
        int speed = ReviewScreenDurationInitHelper.convertRawSpeedToProgress(rate);

        speedSlider.setTitleText(R.string.s179);
        // Math.round on an int widens it to float and returns the same whole value, so the
        // progress is unchanged.
        speedSlider.setProgress(Math.round(speed));

        String text = ReviewScreenDurationInitHelper.convertFloatToPercentage(speed);

        speedSlider.setSettingsText(text);

        LOG.v("speedSlider - Initial value from DB " + text);

        speedSlider.setSeekBarChangeListener(this);
        speedSlider.setSeekbarTag(SPEED);
    }

    private void initSpeechPitchSliderSetting() {
        // The raw pitch defaults to 1.0. The maximum is set before setProgress, so a progress
        // above the slider's default maximum is not clipped.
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

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Unboxes the Integer tag set during init. Tags other than the three constants fall
        // through to the default case and are ignored.
        switch ((int) seekBar.getTag()) {
            case DURATION:
                // Converts progress to a time and then to display text, the same path used at
                // init, so the label matches what would be saved.
                long timeValue =  ReviewScreenDurationInitHelper.convertProgressToTime(progress);
                String timeString = ReviewScreenDurationInitHelper.convertTimeToString(getContext(), timeValue);
                durationSlider.setSettingsText(timeString);
                break;
            case SPEED:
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

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        switch ((int) seekBar.getTag()) {
            case DURATION:
                LOG.v("duration as progress: " + progress);
                long timeValue =  ReviewScreenDurationInitHelper.convertProgressToTime(progress);
                LOG.v("timeValue  : " + timeValue);
                // The duration goes through ReviewScreenPreferenceMapper.setTimeOut, not a direct
                // ProxyPreferences write, while speed and pitch below are written to
                // ProxyPreferences directly.
                ReviewScreenPreferenceMapper.setTimeOut(timeValue);
                 String timeString = ReviewScreenDurationInitHelper.convertTimeToString(getContext(), timeValue);
                durationSlider.setSettingsText(timeString);
                break;
            case SPEED:
                // convertProgressToRawSpeed is the inverse direction of the
                // convertRawSpeedToProgress call used at init, so the next inflation reads back
                // this value.
                ProxyPreferences.setPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_SPEED, ReviewScreenDurationInitHelper.convertProgressToRawSpeed(progress));
                speedSlider.setSettingsText(ReviewScreenDurationInitHelper.convertFloatToPercentage(progress));
                break;
            case PITCH:
                ProxyPreferences.setPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_PITCH, ReviewScreenDurationInitHelper.convertProgressToRawPitch(progress));
                pitchSlider.setSettingsText(ReviewScreenDurationInitHelper.convertFloatToPercentage(progress));
                break;
            default:
                break;
        }
    }

}

/*
 * Hosts the text-to-speech add-on settings: a tap-to-speech entry that opens its configuration
 * screen and two sliders for speech speed and pitch. When inflation finishes, it looks up the
 * child views, loads the stored speed and pitch preferences and converts them to slider progress
 * and a percentage label. While a slider is dragged only the label changes. When the drag ends,
 * the value is converted back, written to preferences and a pitch-and-speed request is raised.
 */
package co.syvizo.m.addons.impl.tts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import co.syvizo.R;
import co.syvizo.m.addons.SettingSeekBarView;
import co.syvizo.m.addons.impl.review.activities.TapToSpeechConfigActivity;
import co.syvizo.m.addons.impl.review.data.ReviewScreenDurationInitHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.misc.TtsPitchAndSpeed;
import co.syvizo.m.tts.requests.TtsSetPitchAndSpeedRequest;
import co.syvizo.m.ui.radio.UniversalToggleView;

public class TtsAddOnView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final LLog LOG = LLogImpl.getLogger(TtsAddOnView.class, true);

    private UniversalToggleView tapToSpeech;
    private UniversalToggleView troubleButton;

    private SettingSeekBarView speedSlider;
    private SettingSeekBarView pitchSlider;

    private final static int MAX_SPEED = 200;
    private final static int MAX_PITCH = 200;
    /**
     * Tag values stored on each slider's seek bar so the shared listener callbacks can tell speed
     * from pitch; they only need to differ from each other.
     */
    private final static int SPEED = 12;
    private final static int PITCH = 13;

    public TtsAddOnView(Context context) {
        super(context);
    }

    public TtsAddOnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TtsAddOnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Opens the tap-to-speech configuration when the clicked view has the tap-to-speech view's id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == tapToSpeech.getId()) {
            TapToSpeechConfigActivity.start(getContext());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views are looked up here rather than in the constructors, so every other
        // method relies on inflation having finished first.
        tapToSpeech = ViewGetterUtils.findView(this, R.id.addon_tts_tapToSpeechButton, UniversalToggleView.class);

        tapToSpeech.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TapToSpeechConfigActivity.start(getContext());
            }
        });


        speedSlider = ViewGetterUtils.findView(this, R.id.addon_tts_speechSpeed, SettingSeekBarView.class);
        speedSlider.setTitleText(R.string.addon_tts_view_speedSliderTitle);
        speedSlider.setSeekBarChangeListener(this);
        speedSlider.setSeekbarTag(SPEED);


        pitchSlider = ViewGetterUtils.findView(this, R.id.addon_tts_speechPitch, SettingSeekBarView.class);
        pitchSlider.setMaxProgress(MAX_PITCH);
        pitchSlider.setTitleText(R.string.addon_tts_view_pitchSliderTitle);
        pitchSlider.setSeekBarChangeListener(this);
        pitchSlider.setSeekbarTag(PITCH);


        // With no stored value, speed starts at 0.75 and pitch at 1. Both pass through the
        // helper's raw-to-progress conversion before reaching the slider.
        float speedValue = ProxyPreferences.getPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_SPEED, 0.75f);
        int progressSpeedValue = ReviewScreenDurationInitHelper.convertRawSpeedToProgress(speedValue);
        String initialValue = ReviewScreenDurationInitHelper.convertFloatToPercentage(progressSpeedValue);
        LOG.v("speedSlider - Initial value from DB " + initialValue);
        speedSlider.setProgress(Math.round(progressSpeedValue));
        speedSlider.setSettingsText(initialValue);


        float pitchValue = ProxyPreferences.getPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_PITCH, 1f);
        int progressPitchValue = ReviewScreenDurationInitHelper.convertRawPitchToProgress(pitchValue);
        String initialPitchValue = ReviewScreenDurationInitHelper.convertFloatToPercentage(progressPitchValue);
        LOG.v("pitchSlider - Initial value from DB " + initialPitchValue);
        pitchSlider.setProgress(progressPitchValue);
        pitchSlider.setSettingsText(initialPitchValue);


        // Fills in the tap-to-speech description once the view is ready.
        this.updateUi();
    }

    // SeekBar.OnSeekBarChangeListener for (pitch, speed)

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The tag is unboxed from Integer, so it must be the value set by setSeekbarTag; a tag
        // matching neither case leaves both labels unchanged.
        switch ((Integer) seekBar.getTag()) {
            case SPEED:
                speedSlider.setSettingsText(ReviewScreenDurationInitHelper.convertFloatToPercentage(progress));
                break;
            case PITCH:
                pitchSlider.setSettingsText(ReviewScreenDurationInitHelper.convertFloatToPercentage(progress));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // ignore
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Preferences are written only here, once per drag, not on every progress step.
        int i = seekBar.getProgress();

        switch ((Integer) seekBar.getTag()) {
            case SPEED:
                ProxyPreferences.setPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_SPEED, ReviewScreenDurationInitHelper.convertProgressToRawSpeed(i));
                speedSlider.setSettingsText(ReviewScreenDurationInitHelper.convertFloatToPercentage(i));

                break;
            case PITCH:
                ProxyPreferences.setPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_PITCH, ReviewScreenDurationInitHelper.convertProgressToRawPitch(i));
                pitchSlider.setSettingsText(ReviewScreenDurationInitHelper.convertFloatToPercentage(i));

                break;
        }

        // Raised after either slider stops, once the matching preference has been written; no
        // slider value is passed to it directly.
        TtsSetPitchAndSpeedRequest.raise(new TtsPitchAndSpeed());
    }

    /**
     * Passes the enabled state down to the three child settings, so it only works after
     * onFinishInflate has assigned them.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tapToSpeech.setEnabled(enabled);
        speedSlider.setEnabled(enabled);
        pitchSlider.setEnabled(enabled);
    }

    /**
     * Rebuilds the tap-to-speech summary from the stored tap-to-speech preference. It runs at the
     * end of inflation and can be called again to refresh the summary.
     */
    public void updateUi() {
        tapToSpeech.setDescriptionText(TapToSpeechPreference.getConcatenatedString());
    }
}

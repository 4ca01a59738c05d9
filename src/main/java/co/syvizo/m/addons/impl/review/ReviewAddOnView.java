/*
 * Settings panel for the review add-on. After inflation it looks up its child views, loads the
 * stored review-screen timeout into a slider and registers itself as the click and seek listener.
 * Moving the slider only refreshes the shown text; the new timeout is written to preferences when
 * the user lets go. Each toggle button opens its own settings activity, and updateUi refreshes
 * their descriptions and hides the loading and TTS entries whose add-ons are not installed.
 */
package co.syvizo.m.addons.impl.review;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import co.syvizo.R;
import co.syvizo.m.addons.SettingSeekBarView;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.review.activities.AutoTtsActivity;
import co.syvizo.m.addons.impl.review.activities.LoadingReviewActivity;
import co.syvizo.m.addons.impl.review.activities.LockReviewActivity;
import co.syvizo.m.addons.impl.review.activities.QuizReviewActivity;
import co.syvizo.m.addons.impl.review.data.AutoTtsPreference;
import co.syvizo.m.addons.impl.review.data.ReviewScreenDurationInitHelper;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.ui.radio.UniversalToggleView;

public class ReviewAddOnView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final LLog LOG = LLogImpl.getLogger(ReviewAddOnView.class, true);

    /**
     * Slider maximum, so progress runs from 0 to 20; ReviewScreenDurationInitHelper converts
     * between these steps and timeout values.
     */
    private static final int MAX_DURATION_VALUE_COUNT = 20;
    /**
     * Tag given to the duration slider so the seek callbacks can recognise it; the switches below
     * handle only this value.
     */
    private static final int DURATION = 11;
    private SettingSeekBarView durationSlider;
    private UniversalToggleView lockButton;
    private UniversalToggleView loadButton;
    private UniversalToggleView practiceButton;
    private UniversalToggleView autoTtsButton;

    public ReviewAddOnView(Context context) {
        super(context);
    }

    public ReviewAddOnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewAddOnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Compares the clicked view's id with each button's id and starts the matching activity with
     * this view's context; the button fields are assigned in onFinishInflate.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == lockButton.getId()) {
            LockReviewActivity.start(getContext());
        }

        if (id == loadButton.getId()) {
            LoadingReviewActivity.start(getContext());
        }

        if (id == practiceButton.getId()) {
            QuizReviewActivity.start(getContext());
        }

        if (id == autoTtsButton.getId()) {
            AutoTtsActivity.start(getContext());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        durationSlider = ViewGetterUtils.findView(this, R.id.addon_review_addon_view_durationSlider, SettingSeekBarView.class);
        lockButton = ViewGetterUtils.findView(this, R.id.addon_review_addon_view_lockButton, UniversalToggleView.class);
        loadButton = ViewGetterUtils.findView(this, R.id.addon_review_addon_view_loadButton, UniversalToggleView.class);
        practiceButton = ViewGetterUtils.findView(this, R.id.addon_review_addon_view_practiceButton, UniversalToggleView.class);
        autoTtsButton = ViewGetterUtils.findView(this, R.id.addon_review_addon_view_autoTtsButton, UniversalToggleView.class);

        durationSlider.setTitleText(R.string.s171);
        durationSlider.setMaxProgress(MAX_DURATION_VALUE_COUNT);

        // Reads the saved timeout, passing 1500 as the default, and positions the slider from it;
        // progress is derived from the time each time the view is inflated, not saved on its own.
        long timeValue = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_REVIEW_SCREEN_TIMEOUT, Long.valueOf(1500L));

        String valueAsString = ReviewScreenDurationInitHelper.convertTimeToString(getContext(), timeValue);
        LOG.v("durationSlider - Initial value from DB " + valueAsString);

        durationSlider.setProgress(ReviewScreenDurationInitHelper.convertTimeToProgress(timeValue));
        durationSlider.setSettingsText(valueAsString);

        durationSlider.setSeekBarChangeListener(this);
        durationSlider.setSeekbarTag(DURATION);

        lockButton.setOnClickListener(this);
        loadButton.setOnClickListener(this);
        practiceButton.setOnClickListener(this);
        autoTtsButton.setOnClickListener(this);

        // Sets button descriptions and visibility to match the current preferences and installed
        // add-ons.
        updateUi();
    }

    /**
     * Runs on every progress step, including ones not made by the user, and only updates the
     * label; nothing is saved here, saving happens in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        Integer tag = (Integer) seekBar.getTag();
        switch (tag) {
            case DURATION:
                long timeValue = ReviewScreenDurationInitHelper.convertProgressToTime(progress);
                String timeAsString = ReviewScreenDurationInitHelper.convertTimeToString(getContext(), timeValue);
                durationSlider.setSettingsText(timeAsString);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Saves the timeout once the user releases the slider: the final progress is converted to
     * milliseconds, stored through ReviewScreenPreferenceMapper and shown as text.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        int progress = seekBar.getProgress();

        Integer tag = (Integer) seekBar.getTag();
        switch (tag) {

            case DURATION:

                LOG.v("duration as progress: " + progress);

                long timeValue = ReviewScreenDurationInitHelper.convertProgressToTime(progress);
                LOG.v("timeValue  : " + timeValue);
                ReviewScreenPreferenceMapper.setTimeOut(timeValue);

                String timeAsString = ReviewScreenDurationInitHelper.convertTimeToString(getContext(), timeValue);
                durationSlider.setSettingsText(timeAsString);
                break;
        }
    }

    /**
     * Refreshes descriptions and add-on visibility first, then passes the enabled state to the
     * slider and every button, including hidden ones.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        updateUi();

        this.durationSlider.setEnabled(enabled);
        this.lockButton.setEnabled(enabled);
        this.loadButton.setEnabled(enabled);
        this.practiceButton.setEnabled(enabled);
        this.autoTtsButton.setEnabled(enabled);
    }

    public void updateUi() {
        this.lockButton.setDescriptionText(ReviewScreenPreferenceMapper.getCurrentSettingsDescriptionResId(PuzzleMode.LOCK_SCREEN));
        this.practiceButton.setDescriptionText(ReviewScreenPreferenceMapper.getCurrentSettingsDescriptionResId(PuzzleMode.PRACTICE));

        // The loading-screen entry is shown only while the LOAD add-on is installed; otherwise it
        // is GONE and takes no space in the layout.
        if (AddOnIdentifier.LOAD.isInstalled()) {
            this.loadButton.setDescriptionText(ReviewScreenPreferenceMapper.getCurrentSettingsDescriptionResId(PuzzleMode.LOADING_SCREEN));
            this.loadButton.setVisibility(View.VISIBLE);
        } else {
            this.loadButton.setVisibility(View.GONE);
        }

        // Same rule for the TTS entry, whose description comes from AutoTtsPreference instead of
        // the preference mapper.
        if (AddOnIdentifier.TTS.isInstalled()) {
            this.autoTtsButton.setDescriptionText(AutoTtsPreference.getConcatenatedString());
            this.autoTtsButton.setVisibility(View.VISIBLE);
        } else {
            this.autoTtsButton.setVisibility(View.GONE);
        }
    }

}

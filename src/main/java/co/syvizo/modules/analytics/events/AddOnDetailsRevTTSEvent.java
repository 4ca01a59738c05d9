/*
 * Raises AddOnDetailsRevTTS-category events and splits button taps and slider moves into the Tap
 * and Slide actions. Each action takes its own label enum.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class AddOnDetailsRevTTSEvent extends EventBase {

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.AddOnDetailsRevTTS;
    }

    @SuppressWarnings("unused")
    public enum TapLables {
        LockScreenReview,
        AppLaunchReview,
        PracticeReview,
        AutomaticPronunciation
    }

    @SuppressWarnings("unused")
    public enum SlideLables {
        ReviewScreenDuration,
        SpeechSpeed,
        SpeedPitch
    }

    @SuppressWarnings("unused")
    private enum Action {
        Tap,
        Slide
    }

    /**
     * The typed parameter keeps tap labels and slide labels from being mixed across the two
     * actions.
     */
    public void buttonTap(TapLables tapLables) {
        doRaise(Action.Tap, tapLables);
    }

    public void buttonSlide(SlideLables slideLables) {
        doRaise(Action.Slide, slideLables);
    }
}

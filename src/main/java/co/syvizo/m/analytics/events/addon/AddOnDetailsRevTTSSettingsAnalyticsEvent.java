/*
 * Records taps and slider moves on the RevTTS settings screen under the AddOnDetailsRevTTS
 * category, pairing a Tap or Slide action with a TappedLabel or SlidedLabel. The constructor is
 * public, so callers create instances directly rather than through a get method.
 */
package co.syvizo.m.analytics.events.addon;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;

@Deprecated
public class AddOnDetailsRevTTSSettingsAnalyticsEvent extends AnalyticsEventBase
{
    public AddOnDetailsRevTTSSettingsAnalyticsEvent()
    {
    }

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.AddOnDetailsRevTTS;
    }

    public enum TappedLabel
    {
        LockScreenReviewSetting,
        AppLaunchReviewSetting,
        PracticeReviewSetting,
        AutomaticPronunciationSetting
    }

    public enum SlidedLabel
    {
        ReviewScreenDurationSlider,
        SpeechSpeedSlider,
        SpeedPitchSlider
    }

    private enum Action
    {
        Tap,
        Slide
    }

    /**
     * Raises Tap with the given label, and buttonSlide does the same with Slide.
     */
    public void buttonTap(TappedLabel tappedLabel)
    {
        this.doRaise(Action.Tap, tappedLabel);
    }

    public void buttonSlide(SlidedLabel slidedLabel)
    {
        this.doRaise(Action.Slide, slidedLabel);
    }
}

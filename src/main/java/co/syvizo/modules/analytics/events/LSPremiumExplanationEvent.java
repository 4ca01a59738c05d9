/*
 * Reports which premium-explanation button on the lock screen was tapped, under the
 * LSPremiumExplanation category. The Button enum constant is the only data sent.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LSPremiumExplanationEvent extends EventBase
{
    private static final LLog LOG = LLogImpl.getLogger(LSPremiumExplanationEvent.class);

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.LSPremiumExplanation;
    }

    public void buttonClick(Button button)
    {
        // The Button constant is passed as the label object, with the value left at 0.
        doRaise(Action.tapButton, button);
    }


    public enum Action
    {
        tapButton
    }

    /**
     * Each choice exists in a Top and a Bottom form, so taps on the two positions are reported as
     * different labels.
     */
    public enum Button
    {
        NotNowTop,
        UpgradeTop,
        NotNowBottom,
        UpgradeBottom,
    }
}

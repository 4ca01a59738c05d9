/*
 * Reports taps on the pack-details screen under the PackDetails category, using the TapLabel
 * constant as the label.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class PackDetailsEvent extends EventBase
{
    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.PackDetails;
    }

    public void tap(TapLabel tapLabel)
    {
        // The value is left at 0; only the label tells the taps apart.
        doRaise(Action.Tap, tapLabel);
    }


    private enum Action
    {
        Tap
    }

    public enum TapLabel
    {
        RatePack,
        Settings,
        Items,
        RaiseDifficulty,
        LowerDifficulty
    }
}

/*
 * Raises pack-details tap events, each reported under ProductAnalyticsCategory.PackDetails with
 * action Tap and the tapped TapLabel.
 */
package co.syvizo.m.getpacks.events.analytics;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;

public class PackDetailsEvent extends AnalyticsEventBase
{
    private PackDetailsEvent()
    {
    }

    /**
     * Gives a new object on each call; the constructor is private, so this is the only way to get
     * one.
     */
    public static PackDetailsEvent create()
    {
        return new PackDetailsEvent();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Tap
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public void tap(TapLabel label)
    {
        // The label enum names which control on the details screen was tapped.
        doRaise(ProductAnalyticsCategory.PackDetails, Action.Tap, label);
    }

    public enum TapLabel
    {
        RatePack,
        Settings,
        Items,
        RaiseDifficulty,
        LowerDifficulty
    }

    private enum Action
    {
        Tap
    }

}

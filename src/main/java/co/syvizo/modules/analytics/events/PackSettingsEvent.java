/*
 * Reports changes to pack settings and taps on pack-setting actions under the PackSettings
 * category. The changed setting or the tapped action is sent as the label.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class PackSettingsEvent extends EventBase
{
    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.PackSettings;
    }

    public void changeSetting(ChangeSettingLabels changeSettingLabels)
    {
        // Only which setting changed is reported; its new state is not sent.
        doRaise(Action.ChangeSetting, changeSettingLabels);
    }

    public void tap(TapLabels tapLabels)
    {
        // The tapped entry's constant is the label, and the value stays 0.
        doRaise(Action.Tap, tapLabels);
    }



    private enum Action
    {
        ChangeSetting, Tap
    }

    public enum TapLabels
    {
        Unistall,
        ManageAddOns,
        SendFeedback
    }

    public enum ChangeSettingLabels
    {
        LockscreenPuzzles,
        AutoUpdate,
        AtHome,
        AtWork,
        OnTheMove,
        Elsewhere
    }

}

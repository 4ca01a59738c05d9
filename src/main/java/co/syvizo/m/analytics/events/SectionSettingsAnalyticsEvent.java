/*
 * Deprecated event for the section settings screen. It raises ChangeSetting with the setting that
 * changed, or Tap with the entry that was tapped, passing each label enum straight to doRaise.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

@Deprecated
public class SectionSettingsAnalyticsEvent extends AnalyticsEventBase {

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.SectionSettings;
    }

    public enum ChangeSettingLabels {
        LockscreenPuzzles,
        AutoUpdate,
        AtHome,
        AtWork,
        OnTheMove,
        Elsewhere;
    }
    public enum TapLabels {
        Unistall,
        ManageAddOns,
        SendFeedback;
    }

    private enum Action {
        ChangeSetting,
        Tap;
    }

    public void changeSetting(ChangeSettingLabels changeSettingLabels) {
        doRaise(Action.ChangeSetting, changeSettingLabels);
    }
    public void tap(TapLabels tapLabels) {
        doRaise(Action.Tap, tapLabels);
    }
}

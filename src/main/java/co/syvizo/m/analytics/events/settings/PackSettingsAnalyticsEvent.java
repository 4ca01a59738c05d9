/*
 * Deprecated event type for the PackSettings category that raises one of two actions. Each action
 * takes a label from its own public enum: ChangeSetting takes a ChangeSettingLabels constant and
 * Tap takes a TapLabels constant.
 */
package co.syvizo.m.analytics.events.settings;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;

@Deprecated
public class PackSettingsAnalyticsEvent extends AnalyticsEventBase {

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.PackSettings;
    }

    public void changeSetting(ChangeSettingLabels label) {
        // The enum constant itself is handed to doRaise as the label; its name is not extracted
        // here.
        doRaise(Action.ChangeSetting, label);
    }

    public void tap(TapLabels label) {
        // Same pattern as changeSetting, under the Tap action.
        doRaise(Action.Tap, label);
    }

    private enum Action {
        ChangeSetting,
        Tap
    }

    public enum ChangeSettingLabels {
        LockscreenPuzzles,
        AutoUpdate,
        AtHome,
        AtWork,
        OnTheMove,
        Elsewhere
    }

    public enum TapLabels {
        Unistall,
        ManageAddOns,
        SendFeedback
    }
}

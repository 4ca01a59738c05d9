/*
 * Reports lock-screen launches under the LockScreen category. A fixed Shortcut enum and a
 * Quicklaunch item each map to their own Action, and the launched target goes in the label.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class LockScreenEvent extends EventBase {

    // ------------------------------------------------
    // Public Constants
    // ------------------------------------------------

    public enum Shortcut {
        Semper, Camera
    }

    // ------------------------------------------------
    // Base Methods
    // ------------------------------------------------

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.LockScreen;
    }

    // ------------------------------------------------
    // Public Methods
    // ------------------------------------------------

    public void executeShortcut(Shortcut shortcut) {
        // The Shortcut constant itself is the label; the value stays 0.
        doRaise(Action.LS_shortcut, shortcut);
    }

    public void executeQuicklaunch(Quicklaunch itemData) {
        // Only the quicklaunch item's name is sent, so itemData must be non-null, and two items
        // with the same name are indistinguishable in the reports.
        doRaise(Action.LS_quicklaunch, itemData.getName());
    }


    // ------------------------------------------------
    // Enum
    // ------------------------------------------------

    private enum Action {
        /**
         * The reported action strings come from name(), so renaming these constants changes what
         * the analytics backend receives.
         */
        LS_shortcut, LS_quicklaunch,
    }

}

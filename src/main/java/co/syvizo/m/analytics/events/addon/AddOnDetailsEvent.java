/*
 * Base for add-on detail events: install and uninstall raise whatever category a subclass passes
 * in, with the matching InstallAction constant as the action.
 */
package co.syvizo.m.analytics.events.addon;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;

public abstract class AddOnDetailsEvent extends AnalyticsEventBase {


    protected void install(ProductAnalyticsCategory category) {
        doRaise(category, InstallAction.install);
    }

    protected void uninstall(ProductAnalyticsCategory category) {
        doRaise(category, InstallAction.uninstall);
    }

    public enum InstallAction {
        install,
        uninstall,
    }
}

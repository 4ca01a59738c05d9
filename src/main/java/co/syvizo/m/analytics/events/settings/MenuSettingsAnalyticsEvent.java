/*
 * Deprecated event type tied to the SettingsMenu analytics category. Unlike the factory-built
 * settings events, it is made through its implicit public constructor.
 */
package co.syvizo.m.analytics.events.settings;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;

@Deprecated
public class MenuSettingsAnalyticsEvent extends AnalyticsEventBase {

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.SettingsMenu;
    }

    public void changeSetting() {

    }

    private enum Action {
        changeSetting
    }
}

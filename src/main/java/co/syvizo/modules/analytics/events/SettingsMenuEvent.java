/*
 * Binds the SettingsMenu analytics category to events raised through the shared base.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class SettingsMenuEvent extends EventBase
{
    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.SettingsMenu;
    }

    public void changeSetting()
    {
    }


    private enum Action
    {
        changeSetting
    }
}

/*
 * Raises AddOnDetailsFlowStats-category events. Besides the inherited install and uninstall,
 * buttonTap raises the single ViewFlowStatistics action with no label.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.addon.AddOnDetails;

public class AddOnDetailsFlowStatsEvent extends AddOnDetails {

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.AddOnDetailsFlowStats;
    }

    @SuppressWarnings("unused")
    private enum Action {
        ViewFlowStatistics
    }

    public void buttonTap() {
        doRaise(Action.ViewFlowStatistics);
    }
}

/*
 * Deprecated progress card event that raises ShowCard or TapCard with the chosen label enum as its
 * label. The two label enums differ only in NoData, which can be shown but not tapped.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

@Deprecated
public class ProgressCardAnalyticsEvent extends AnalyticsEventBase {

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.ProgressCard;
    }

    public enum ShowCardLabels {
        NoData,
        Development,
        Accuracy,
        Speed,
        Animal;
    }
    public enum TapCardLabels {
        Development,
        Accuracy,
        Speed,
        Animal;
    }

    private enum Action {
        ShowCard,
        TapCard;
    }

    public void showCard(ShowCardLabels showCardLabels) {
        doRaise(Action.ShowCard, showCardLabels);
    }
    public void tapCard(TapCardLabels tapCardLabels) {
        doRaise(Action.TapCard, tapCardLabels);
    }
}

/*
 * Reports progress cards being shown or tapped under the ProgressCard category. The card kind is
 * the label.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class ProgressCardEvent extends EventBase
{
    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.ProgressCard;
    }

    public void showCard(ShowCardLabels showCardLabels)
    {
        // The label is the card kind, and the value is 0.
        doRaise(Action.ShowCard, showCardLabels);
    }

    public void tapCard(TapCardLabels tapCardLabels)
    {
        doRaise(Action.TapCard, tapCardLabels);
    }


    private enum Action
    {
        ShowCard, TapCard
    }

    public enum TapCardLabels
    {
        Development,
        Accuracy,
        Speed,
        Animal
    }

    /**
     * NoData exists only here, so an empty card can be reported as shown but never as tapped.
     */
    public enum ShowCardLabels
    {
        NoData,
        Development,
        Accuracy,
        Speed,
        Animal
    }
}

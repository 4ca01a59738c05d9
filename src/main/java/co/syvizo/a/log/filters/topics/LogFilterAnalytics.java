/*
 * Groups the analytics classes into TECHNICAL, PRODUCT_GOOGLE_ANALYTICS and SERVER_ANALYTICS and
 * unites them in ALL, which LogFilter_All folds into its global set. There is no constructor with
 * rules, so an instance carries no level entries.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.analytics.impl.answers.AnswerAnalytics;
import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.m.analytics.impl.uyb.AnalyticsEntryFacade;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.m.analytics.tracers.misc.actions.AccountsAction;
import co.syvizo.m.analytics.unified.UnifiedAnalytics;
import co.syvizo.m.application.database.model.AnalyticsEntry;

public class LogFilterAnalytics extends LogFilter_Base {

    public static final LogSet TECHNICAL = LogSet.create();

    public static final LogSet PRODUCT_GOOGLE_ANALYTICS = LogSet.create();

    public static final LogSet SERVER_ANALYTICS = LogSet.create();

    public static final LogSet ALL = LogSet.create();

    static {
        // Every entry in this file goes through addAnalytics rather than plain add, unlike the
        // other topic files, which mix add variants.
        TECHNICAL.addAnalytics(EventCategory.class);
        TECHNICAL.addAnalytics(EventLabel.class);
        TECHNICAL.addAnalytics(IAnalyticsEnumToInt.class);
        TECHNICAL.addAnalytics(AccountsAction.class);
        TECHNICAL.addAnalytics(AnswerAnalytics.class);
        TECHNICAL.addAnalytics(UnifiedAnalytics.class);
        TECHNICAL.addAnalytics(ViewAnalyticsEvent.class);

        PRODUCT_GOOGLE_ANALYTICS.addAnalytics(ProductAnalytics.class);
        PRODUCT_GOOGLE_ANALYTICS.addAnalytics(ProductAnalyticsCategory.class);
        PRODUCT_GOOGLE_ANALYTICS.addAnalytics(ProductViewIdentifier.class);

        // AnalyticsEntry lives in the application's database model package, yet it is grouped here
        // with the server analytics.
        SERVER_ANALYTICS.addAnalytics(AnalyticsEntryFacade.class);
        SERVER_ANALYTICS.addAnalytics(AnalyticsEntry.class);

        // The three subsets are complete before these unions run, since addAll copies only the
        // current members.
        ALL.addAll(TECHNICAL);
        ALL.addAll(PRODUCT_GOOGLE_ANALYTICS);
        ALL.addAll(SERVER_ANALYTICS);
    }
}

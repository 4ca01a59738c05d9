package co.syvizo.m.analytics.impl.answers.events;

import co.syvizo.m.analytics.impl.InsightsToAnswersMap;
import co.syvizo.m.application.database.model.AnalyticsEntry;

/**
 * This base class is used for all Insights events that have a predefined
 * analytics entry (static and / or dynamic)
 */
public class InsightsAnswersEventBase extends AnswersEventBase {

    private final AnalyticsEntry analyticsEntry;

    /**
     * The event name comes from InsightsToAnswersMap, so entries that are not AnswerAdapter
     * instances are sent as "UNKNOWN".
     */
    protected InsightsAnswersEventBase(AnalyticsEntry analyticsEntry) {
        super(InsightsToAnswersMap.getEventName(analyticsEntry));
        this.analyticsEntry = analyticsEntry;
    }
}

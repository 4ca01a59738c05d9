package co.syvizo.m.analytics.impl;

import co.syvizo.m.analytics.impl.answers.AnswerAdapter;
import co.syvizo.m.application.database.model.AnalyticsEntry;

/**
 * Maps entries of the insights analytics system
 * to event names of the answers system
 */
public class InsightsToAnswersMap {

    /**
     * Only AnswerAdapter entries supply their own name. Any other entry, including null
     * (instanceof is false for null), maps to "UNKNOWN".
     */
    public static String getEventName(AnalyticsEntry analyticsEntry) {

        if (analyticsEntry instanceof AnswerAdapter) {
            AnswerAdapter answerAdapter = (AnswerAdapter) analyticsEntry;
            return answerAdapter.getEventName();
        }

        return "UNKNOWN";
    }

}

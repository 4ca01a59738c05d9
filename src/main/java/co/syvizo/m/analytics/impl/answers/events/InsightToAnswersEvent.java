/*
 * Turns an AnalyticsEntry into an Answers event named ITA_ plus its stringA. Each non-null string
 * field goes through ensureStringLenForCustomAttribute, and all four number fields are always
 * added as Long attributes.
 */
package co.syvizo.m.analytics.impl.answers.events;

import co.syvizo.m.application.database.model.AnalyticsEntry;

/**
 * This event makes the static and dynamic analytics entries from the "insights"
 * match the new Fabric Answers API.
 */
public class InsightToAnswersEvent extends AnswersEventBase {

    public InsightToAnswersEvent(AnalyticsEntry analyticsEntry) {
        // String concatenation turns a null stringA into the name ITA_null, so the event name is
        // never null; stringA is also repeated as an attribute below.
        super("ITA_" + analyticsEntry.stringA);

        // Null strings are left out rather than sent as attributes, so the attribute set varies
        // with the entry.
        if (analyticsEntry.stringA != null) { putCustomAttribute("stringA", ensureStringLenForCustomAttribute(analyticsEntry.stringA)); }
        if (analyticsEntry.stringB != null) { putCustomAttribute("stringB", ensureStringLenForCustomAttribute(analyticsEntry.stringB)); }
        if (analyticsEntry.stringC != null) { putCustomAttribute("stringC", ensureStringLenForCustomAttribute(analyticsEntry.stringC)); }
        if (analyticsEntry.stringD != null) { putCustomAttribute("stringD", ensureStringLenForCustomAttribute(analyticsEntry.stringD)); }
        if (analyticsEntry.stringE != null) { putCustomAttribute("stringE", ensureStringLenForCustomAttribute(analyticsEntry.stringE)); }

        // The number fields are primitives, so these four attributes are always present, zero
        // values included.
        putCustomAttribute("numberA", Long.valueOf(analyticsEntry.numberA));
        putCustomAttribute("numberB", Long.valueOf(analyticsEntry.numberB));
        putCustomAttribute("numberC", Long.valueOf(analyticsEntry.numberC));
        putCustomAttribute("numberD", Long.valueOf(analyticsEntry.numberD));

    }
}

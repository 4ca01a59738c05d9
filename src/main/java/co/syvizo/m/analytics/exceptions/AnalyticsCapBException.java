/*
 * Checked exception whose message is the name() of the given UnifiedSystemIdent constant.
 */
package co.syvizo.m.analytics.exceptions;

import co.syvizo.m.analytics.unified.UnifiedSystemIdent;

public class AnalyticsCapBException extends Exception {

    public AnalyticsCapBException(UnifiedSystemIdent systemIdent) {
        super(systemIdent.name());
    }
}

/*
 * Base contract: each tracker reports which analytics systems it feeds.
 */
package co.syvizo.m.analytics.unified;

import java.util.Set;

public interface UnifiedTracker {
    Set<UnifiedSystemIdent> getIdent();
}

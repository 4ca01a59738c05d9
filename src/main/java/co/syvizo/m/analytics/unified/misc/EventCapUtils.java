/*
 * Counts tracked events per analytics system in static in-memory maps. When a system's count
 * passes a cap after its window has run long enough, the code stores the window start in
 * preferences, restarts the count and window, and reports an exception. The caller passes the
 * idents that the event went to.
 */
package co.syvizo.m.analytics.unified.misc;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.exceptions.AnalyticsCapAException;
import co.syvizo.m.analytics.exceptions.AnalyticsCapBException;
import co.syvizo.m.analytics.unified.UnifiedAnalytics;
import co.syvizo.m.analytics.unified.UnifiedSystemIdent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.HashMap;
import java.util.Set;

public class EventCapUtils {

    /**
     * Counts and window starts are held only in memory, so both restart with the process.
     */
    private static final HashMap<UnifiedSystemIdent, Long> trackEventCount = new HashMap<>();
    private static final HashMap<UnifiedSystemIdent, Long> trackEventCountStarted = new HashMap<>();

    /**
     * allIdentifiers must not be null; each ident in it has one event counted.
     */
    public static void countEvent(Set<UnifiedSystemIdent> allIdentifiers) {

        // --- CAP A and CAP B per analytics destination
        for (UnifiedSystemIdent ident : allIdentifiers) {

            if(!trackEventCountStarted.containsKey(ident)) {
                trackEventCountStarted.put(ident, System.currentTimeMillis());
            }

            if(!trackEventCount.containsKey(ident)) {
                trackEventCount.put(ident, 0L);
            }

            trackEventCount.put(ident, trackEventCount.get(ident) + 1L);

            // Example: the window started at t0; the 2,001st event arrives at t0 + 31 min, which
            // exceeds CAP_A_VALUE and the 30-minute threshold, so cap A fires. The same event at
            // t0 + 10 min would not fire it, and counting would go on.
            if ((trackEventCount.get(ident) > UnifiedAnalytics.CAP_A_VALUE) && (trackEventCountStarted.get(ident) + UnifiedAnalytics.CAP_A_THRESHOLD < System.currentTimeMillis())) {
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.Analytics_CapA.postfixWithVersion(), trackEventCountStarted.get(ident));

                trackEventCount.put(ident, 0L);
                trackEventCountStarted.put(ident, System.currentTimeMillis());

                ExceptionHandler.logAndSendException(new AnalyticsCapAException(ident));
            }

            // Checked after cap A in the same call; if cap A has just reset the count, this test
            // sees 0.
            if ((trackEventCount.get(ident) > UnifiedAnalytics.CAP_B_VALUE) && (trackEventCountStarted.get(ident) + UnifiedAnalytics.CAP_B_THRESHOLD < System.currentTimeMillis())) {

                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.Analytics_CapB.postfixWithVersion(), trackEventCountStarted.get(ident));

                trackEventCount.put(ident, 0L);
                trackEventCountStarted.put(ident, System.currentTimeMillis());

                ExceptionHandler.logAndSendException(new AnalyticsCapBException(ident));
            }
        }
    }
}

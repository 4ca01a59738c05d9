/*
 * Counts repeated tracked exceptions per preference key in static memory, sends a report when a
 * count hits an exact threshold, and persists the counts through ProxyPreferences.
 * tryConvertToTracked routes tracked throwables into handleTracked, which raises the count, stamps
 * countsLastChanged and picks the report form. initFromPreferences loads stored counts only while
 * no change is pending, so it must run before counting starts. writeToPreferences flushes all
 * counts plus the change time and resets the marker to -1. All state is static and shared by every
 * caller.
 */
package co.syvizo.modules.ccc.mint;

import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.ccc.mint.exceptions.BulkExceptionFactorFiftyException;
import co.syvizo.modules.ccc.mint.exceptions.BulkExceptionFactorHundredException;
import co.syvizo.modules.ccc.mint.exceptions.BulkExceptionFactorTenException;
import co.syvizo.modules.ccc.mint.exceptions.BulkExceptionFactorThousandException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.EXCEPTION_Preference;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExceptionInterceptor {

    private static LLog LOG = LLogImpl.getLogger(ExceptionInterceptor.class);

    /**
     * One running total per preference key; a key is absent until it is loaded or first counted.
     */
    private static ConcurrentHashMap<EXCEPTION_Preference, Long> exceptionCounts = new ConcurrentHashMap<EXCEPTION_Preference, Long>();
    /**
     * Holds -1 while no change awaits saving, otherwise the time in milliseconds of the last count
     * change; both loading and writing check it.
     */
    private static long countsLastChanged = -1;

    /* ************************************************************************************************************
     * Tracking
     * ************************************************************************************************************ */

    /**
     * If throwable is an instance of {@link UybTrackedException}, this method calls {@link #handleTracked(UybTrackedException)}
     * @param throwable A throwable
     * @return null if the parameter is no {@link UybTrackedException}, otherwise the parameter
     */
    public static UybTrackedException tryConvertToTracked(Throwable throwable) {
        // Any throwable that is not tracked passes through uncounted and unreported.
        if (throwable instanceof UybTrackedException) {
            return handleTracked((UybTrackedException) throwable);
        }
        else {
            return null;
        }
    }

    public static void initFromPreferences() {
        // Loading is skipped once a change is pending, so stored values cannot replace counts
        // already raised in memory; if counting starts first, the next write stores the in-memory
        // totals instead.
        if (countsLastChanged <= 0) {
            for (EXCEPTION_Preference exceptionPreferenceKey : EXCEPTION_Preference.values()) {
                // Only keys that exist in preferences are loaded; any other key starts counting at
                // 1.
                if (ProxyPreferences.hasPreferencePresent(exceptionPreferenceKey)) {
                    Long currentCount = ProxyPreferences.getExceptionPreference(exceptionPreferenceKey);
                    LOG.w("Found tracked exception, key and current counts = " + exceptionPreferenceKey.name() + " | " + currentCount);
                    exceptionCounts.put(exceptionPreferenceKey, currentCount);
                }
            }
        }
    }

    public static void writeToPreferences() {

        // Returns before touching the marker, so the pending counts are still written by a later
        // call.
        if (DbSingleton.isNotReady()) {
            return;
        }

        // Writes every known count, changed or not, and then records when the last change
        // happened.
        if (countsLastChanged >= 0) {

            for (Map.Entry<EXCEPTION_Preference, Long> exception : exceptionCounts.entrySet()) {
                if (ProxyPreferences.hasPreferencePresent(exception.getKey())) {
                    LOG.w("Update " + exception.getKey() + " to " + exception.getValue());
                }
                else {
                    LOG.w("Create " + exception.getKey() + " to " + exception.getValue());
                }
                ProxyPreferences.setPreferenceLong(exception.getKey(), exception.getValue());

            }

            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.ERROR_LastExceptionTimestamp, countsLastChanged);
            // Resetting the marker lets initFromPreferences load again and turns further writes
            // into no-ops until the next count change.
            countsLastChanged = -1;
        }
    }

    /**
     * This method updates the in-memory counters for exceptions and sends reports if a threshold is reached
     * @param incomingEx {@link UybTrackedException} to check
     * @return The {@link UybTrackedException} which was checked, with its count set
     */
    private static UybTrackedException handleTracked(UybTrackedException incomingEx) {

        EXCEPTION_Preference relatedPreference = incomingEx.getAttachedPreference();
        // Stays -1 when the exception carries no preference; -1 matches no aggregation type, so
        // such an exception is sent nowhere and only comes back with count -1.
        long currentCount = -1;

        if (relatedPreference != null) {

            if (exceptionCounts.containsKey(relatedPreference)) {

                Long value = exceptionCounts.get(relatedPreference);
                // Example: a stored 9 becomes 10, which the loop below matches as Ten.
                currentCount = ++value;
                exceptionCounts.put(relatedPreference, (currentCount));
                countsLastChanged = System.currentTimeMillis();
            }
            else {
                exceptionCounts.put(relatedPreference, 1L);
                currentCount = 1L;
                countsLastChanged = System.currentTimeMillis();
            }
        }

        LOG.w("Found aggregation for exception " + incomingEx);
        incomingEx.setCount(currentCount);

        // Thresholds are exact, so counts such as 2 or 11 send nothing; the break after the switch
        // ends the loop at the single match.
        for (ExceptionAggregationType aggregationType : ExceptionAggregationType.getAll()) {
            if (aggregationType.aggregateFor(currentCount)) {

                switch (aggregationType) {

                    case One:
                        // A first occurrence that is already an Exception is sent as-is; otherwise
                        // a plain Exception is sent, chained to getSelf() when one exists.
                        if (incomingEx instanceof Exception) {
                            Exception originalCastedBack = (Exception) incomingEx;
                            ExceptionHandler.sendExceptionWithoutChecks(originalCastedBack);
                        }
                        else {
                            Exception ignoringException = new Exception();
                            // With no underlying throwable, an ExceptionInterceptorException named
                            // after the tracked class is logged and sent as well, and the bare
                            // Exception still follows.
                            if (incomingEx.getSelf() == null) {
                                ExceptionHandler.logAndSendException(
                                        new ExceptionInterceptorException(incomingEx.getClass().getName())
                                );
                            }
                            else {
                                ignoringException.initCause(incomingEx.getSelf());
                            }

                            ExceptionHandler.sendExceptionWithoutChecks(ignoringException);
                        }

                        break;

                    case Ten:
                        // Each bulk report wraps the underlying throwable together with the count
                        // that was reached.
                        ExceptionHandler.sendExceptionWithoutChecks(new BulkExceptionFactorTenException(incomingEx.getSelf(), currentCount));
                        break;

                    case Fifty:
                        ExceptionHandler.sendExceptionWithoutChecks(new BulkExceptionFactorFiftyException(incomingEx.getSelf(), currentCount));
                        break;

                    case Hundred:
                        ExceptionHandler.sendExceptionWithoutChecks(new BulkExceptionFactorHundredException(incomingEx.getSelf(), currentCount));
                        break;

                    case Thousand:
                        ExceptionHandler.sendExceptionWithoutChecks(new BulkExceptionFactorThousandException(incomingEx.getSelf(), currentCount));
                        break;
                }

                break;

            }
        }

        return incomingEx;
    }


}

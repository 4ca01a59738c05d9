/*
 * Immutable timing sample of one query: its duration in milliseconds, its query kind and the
 * simple name of the model class. aboveLimit drives MonitorDevImpl's slow-query check, getDuration
 * and getIdent feed its statistics, and toString becomes the DbQuerySlowException message.
 */
package co.syvizo.database.misc;

public class PerformanceEntry {

    private final long ms;
    private final String className;
    private final DbQueryIdent ident;


    /**
     * Package-private, so only this package builds entries; type must not be null because its
     * simple name is read here.
     */
    PerformanceEntry(long ms, DbQueryIdent dbQueryIdent, Class type) {
        this.ms = ms;
        this.ident = dbQueryIdent;
        this.className = type.getSimpleName();
    }

    /**
     * Strictly greater: a 100 ms query does not exceed a 100 ms threshold.
     */
    public boolean aboveLimit(long thresholdMs) {
        return this.ms > thresholdMs;
    }

    public long getDuration() {
        return this.ms;
    }

    @Override
    public String toString() {
        return className + "." + ident + " | " + longToString(ms);
    }

    public DbQueryIdent getIdent() {
        return ident;
    }

    /**
     * Above 500 ms the text names only a band, so 2500 gives ABOVE TWO; at or below 500 ms the
     * value is rounded down to a multiple of 50.
     */
    private static String longToString(long ms) {

        String consoleFriendlyString;

        if (ms > 5000) {
            consoleFriendlyString = "ABOVE FIVE";
        } else if (ms > 3000) {
            consoleFriendlyString = "ABOVE THREE";
        } else if (ms > 2000) {
            consoleFriendlyString = "ABOVE TWO";
        } else if (ms > 1000) {
            consoleFriendlyString = "ABOVE ONE";
        } else if (ms > 500) {
            consoleFriendlyString = "ABOVE HALF";
        } else {
            // Example: 237 % 50 is 37, giving 200 MS. For negative ms the remainder is negative
            // too: -70 yields -50, which the clamp below turns into 0.
            long substract = ms % 50;

            long msRounded = ms - substract;
            if (msRounded < 0) {
                msRounded = 0;
            }

            consoleFriendlyString = msRounded + " MS";
        }

        return consoleFriendlyString;
    }
}

/*
 * Holds switches for logging and event monitoring, and sets the default expected event duration to
 * ALLOW_ALL.
 */
package co.syvizo.m.constants;

import co.syvizo.m.analytics.misc.ExpectedDuration;

public class ConstantsSpeedup {

    private static final boolean DISABLE_ALL_LOGGING = true;
    public static final boolean DISABLE_EVENT_MONITOR = false;

    public static final ExpectedDuration DEFAULT_MAX_DURATION_IN_EVENT_DURATION = ExpectedDuration.ALLOW_ALL;
}

/*
 * Rate-limits debug, info and verbose output per label within fixed one-second windows before
 * passing lines to the parent logger; other levels go through unchanged. Each level keeps three
 * pieces of state: a map from label to the start of its current window, a map from label to the
 * number of calls counted in that window, and one flag recording whether a throttle notice has
 * been printed. Every call first bumps the label's counter, then either logs, prints the notice
 * once, drops the line, or starts a new window. The maps are plain HashMaps with no locking, and
 * entries are never removed.
 */
package co.syvizo.m.application.log.loggers.dedicated;

import java.util.HashMap;

public class LoggerThrottled extends LoggerDevelopment {

    /**
     * Length of one window; a window is fixed from its start time and does not slide with each
     * call.
     */
    private static final long THROTTLE_TOLERANCE = 1000; // Milliseconds
    /**
     * Within the current window, a call is dropped once the label's counter goes above this.
     */
    private static final long THROTTLE_COUNT = 2;
    private static final String THROTTLE_MSG = " ... [ THROTTLED ] - max per sec: ";

    private HashMap<String, Long> lastVerboseLog = new HashMap<String, Long>();
    private HashMap<String, Long> lastInfoLog = new HashMap<String, Long>();
    private HashMap<String, Long> lastDebugLog = new HashMap<String, Long>();

    private HashMap<String, Long> countVerboseLabel = new HashMap<String, Long>();
    private HashMap<String, Long> countInfoLabel = new HashMap<String, Long>();
    private HashMap<String, Long> countDebugLabel = new HashMap<String, Long>();

    /**
     * One flag per level, not per label: after any label prints its notice, other labels throttled
     * at the same level stay silent until some label of that level starts a new window.
     */
    private boolean hintVerboseThrottleShown = false;
    private boolean hintInfoThrottleShown = false;
    private boolean hintDebugThrottleShown = false;

    public LoggerThrottled(Class clazz) {
        super(clazz);
    }

    @Override
    public void d(String label) {
        // Passes an empty message, so the logged line is the label followed by a space.
        this.d(label, "");
    }

    @Override
    public void d(String label, Object message) {
        // Counted before the window check, so the counter already includes the current call.
        if (!countDebugLabel.containsKey(label)) {
            countDebugLabel.put(label, 1l);
        }
        else {
            countDebugLabel.put(label, countDebugLabel.get(label) + 1);
        }

        if (lastDebugLog.containsKey(label)) {
            // Not clean, need refactor :)

            long lastTimeDebugged = lastDebugLog.get(label) + THROTTLE_TOLERANCE;
            if (lastTimeDebugged > System.currentTimeMillis()) {
                // Trace: the first call logs with counter 1 and opens the window, the second logs
                // with 2, the third sees 3 and prints the notice with that count, and the fourth
                // and later calls are dropped until the window ends.
                if (countDebugLabel.get(label) > THROTTLE_COUNT) {

                    if (!hintDebugThrottleShown) {
                        super.d(label +
                                THROTTLE_MSG +
                                countDebugLabel.get(label));
                        hintDebugThrottleShown = true;
                    }

                }
                else {
                    super.d(label + " " + message);
                }
            }
            else {
                // Window expired: the counter restarts at 0 even though this call is logged, so in
                // later windows three calls pass (0, 1, 2) before the notice instead of two.
                countDebugLabel.put(label, 0L);
                hintDebugThrottleShown = false;
                lastDebugLog.put(label, System.currentTimeMillis());
                super.d(label + " " + message);
            }
        }
        else {
            // The first call for this label opens its window; the counter already holds 1 from
            // above.
            lastDebugLog.put(label, System.currentTimeMillis());
            super.d(label + " " + message);
        }
    }

    @Override
    public void i(String label) {
        this.i(label, "");
    }

    @Override
    public void i(String label, Object message) {
        // Same counting and window logic as d, applied to the info maps and the info flag.
        if (!countInfoLabel.containsKey(label)) {
            countInfoLabel.put(label, 1l);
        }
        else {
            countInfoLabel.put(label, countInfoLabel.get(label) + 1);
        }

        if (lastInfoLog.containsKey(label)) {
            // Not clean, need refactor :)

            long lastTimeInfoed = lastInfoLog.get(label) + THROTTLE_TOLERANCE;

            if (lastTimeInfoed > System.currentTimeMillis()) {
                if (countInfoLabel.get(label) > THROTTLE_COUNT) {

                    if (!hintInfoThrottleShown) {
                        super.i(label +
                                THROTTLE_MSG +
                                countInfoLabel.get(label));
                        hintInfoThrottleShown = true;
                    }

                }
                else {
                    super.i(label + " " + message);
                }
            }
            else {
                countInfoLabel.put(label, 0L);
                hintInfoThrottleShown = false;
                lastInfoLog.put(label, System.currentTimeMillis());
                super.i(label + " " + message);
            }
        }
        else {
            lastInfoLog.put(label, System.currentTimeMillis());
            super.i(label + " " + message);
        }
    }

    // * * *   Overwritten   * * * //
    @Override
    public void v(String label) {
        this.v(label, "");
    }

    @Override
    public void v(String label, Object message) {
        // Same logic as d for verbose; below, the window start is set before the counter is reset,
        // which changes nothing since neither is read in between.
        if (!countVerboseLabel.containsKey(label)) {
            countVerboseLabel.put(label, 1l);
        }
        else {
            countVerboseLabel.put(label, countVerboseLabel.get(label) + 1);
        }

        if (lastVerboseLog.containsKey(label)) {
            // Not clean, need refactor :)

            long lastTimeVerboseed = lastVerboseLog.get(label) + THROTTLE_TOLERANCE;

            if (lastTimeVerboseed > System.currentTimeMillis()) {
                if (countVerboseLabel.get(label) > THROTTLE_COUNT) {
                    if (!hintVerboseThrottleShown) {
                        super.v(label +
                                THROTTLE_MSG +
                                countVerboseLabel.get(label));
                        hintVerboseThrottleShown = true;
                    }

                }
                else {
                    super.v(label + " " + message);
                }
            }
            else {
                lastVerboseLog.put(label, System.currentTimeMillis());
                countVerboseLabel.put(label, 0L);
                hintVerboseThrottleShown = false;
                super.v(label + " " + message);
            }
        }
        else {
            lastVerboseLog.put(label, System.currentTimeMillis());
            super.v(label + " " + message);
        }
    }
}

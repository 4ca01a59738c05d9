package co.syvizo.m.application.database;

/**
 * Remembers whether the last database update of this process failed. The state lives only in
 * memory: a new process starts with no failure, and {@link #reset()} clears it.
 */
public class DatabaseUpdateManager {

    private static volatile boolean lastUpdateFailed = false;

    public static boolean lastUpdatedFailed() {
        return lastUpdateFailed;
    }

    /**
     * Called by the update run when it ends, with the outcome.
     */
    public static void setLastUpdateFailed(boolean failed) {
        lastUpdateFailed = failed;
    }

    public static void reset() {
        lastUpdateFailed = false;
    }
}

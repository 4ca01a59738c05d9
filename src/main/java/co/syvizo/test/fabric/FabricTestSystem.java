/*
 * Eagerly created singleton that initializes bug tracking and marks itself ready; logBatchError
 * checks that flag first.
 */
package co.syvizo.test.fabric;

import android.content.Context;

import co.syvizo.a.bugtracking.UybBugTracking;
import co.syvizo.m.synchronization.batch.Batch;

public class FabricTestSystem {

    public static final String BATCH_ERROR = "BatchError";

    private boolean isReady;

    private static final FabricTestSystem instance = new FabricTestSystem();

    /**
     * Every call re-runs init, so bug tracking is initialized again before the shared instance is
     * returned.
     */
    public static FabricTestSystem getInstance(Context context) {
        return instance.init(context);
    }

    private FabricTestSystem init(Context context) {
        UybBugTracking.init(context);
        isReady = true;
        return this;
    }

    public static void logBatchError(String errorsAsString, Batch batch) {
        // Returns early until getInstance has been called at least once.
        if(instance.isNotReady()) {
            return;
        }
    }

    private boolean isNotReady() {
        return !isReady;
    }
}

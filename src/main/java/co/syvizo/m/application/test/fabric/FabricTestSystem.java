/*
 * Holds one eagerly created shared instance with a readiness flag that getInstance sets to true on
 * every call, without using the Context passed in. The static logBatchError reads the flag on that
 * shared instance and returns early until getInstance has been called at least once.
 */
package co.syvizo.m.application.test.fabric;

import android.content.Context;

import co.syvizo.m.sync.requests.Batch;

public class FabricTestSystem {


    private static final FabricTestSystem instance = new FabricTestSystem();

    public static final String BATCH_ERROR = "BatchError";

    /**
     * Starts false and is only ever set to true, so after the first getInstance it stays true.
     */
    private boolean isReady;


    public static FabricTestSystem getInstance(Context context) {
        return instance.init(context);
    }



    // ###############################################################
    // ### Integration
    // ###############################################################

    private FabricTestSystem init(Context context) {
        this.isReady = true;
        return this;
    }

    private boolean isNotReady() {
        return !isReady;
    }


    // ####################################################################
    // ################ Public Interface
    // ####################################################################

    public static void logBatchError(String reason, Batch batch) {
        if (instance.isNotReady()) {
            return;
        }
    }


}

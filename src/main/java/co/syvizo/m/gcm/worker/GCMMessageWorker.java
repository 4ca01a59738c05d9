/*
 * Base class for push message workers: it keeps the context passed at construction and requires
 * each subclass to handle one GCMMessage per call.
 */
package co.syvizo.m.gcm.worker;

import android.content.Context;

import co.syvizo.m.gcm.GCMMessage;

public abstract class GCMMessageWorker {

    private final Context applicationContext;

    protected GCMMessageWorker(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    protected Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Subclasses may throw any exception, so callers must be ready to catch it.
     */
    public abstract void handleMessage(GCMMessage gcmMessage) throws Exception;
}

/*
 * Maps each type name in the JSON payload to a factory for the worker that handles it.
 * GCMIntentService calls workerFactory.create with the application context once per message. Each
 * constant keeps one factory for the process lifetime, while workers are created anew per message.
 */
package co.syvizo.m.gcm;

import android.content.Context;

import co.syvizo.m.gcm.worker.GCMClassUpdate;
import co.syvizo.m.gcm.worker.GCMForceUpdate;
import co.syvizo.m.gcm.worker.GCMMessageWorker;
import co.syvizo.m.gcm.worker.GCMNotification;
import co.syvizo.m.gcm.worker.GCMPackDownload;
import co.syvizo.m.gcm.worker.GCMPurchaseUpdate;
import co.syvizo.m.gcm.worker.GCMSetFlow;
import co.syvizo.m.gcm.worker.GCMSetTargetTime;
import co.syvizo.m.gcm.worker.GCMSettingChange;
import co.syvizo.m.gcm.worker.GCMTargetTimeUpdate;

public enum GcmMessageType
{
    CLASS_UPDATE(new GCMClassUpdate.Factory()),
    PACK_DOWNLOAD(new GCMPackDownload.Factory()),
    CHANGE_SETTINGS(new GCMSettingChange.Factory()),
    FORCE_UPDATE(new GCMForceUpdate.Factory()),
    NOTIFICATION(new GCMNotification.Factory()),
    SET_FLOW(new GCMSetFlow.Factory()),
    SET_TARGET_TIME(new GCMSetTargetTime.Factory()),
    UPDATE_PURCHASES(new GCMPurchaseUpdate.Factory()),
    UPDATE_TARGET_TIME(new GCMTargetTimeUpdate.Factory());

    public final WorkerFactory workerFactory;

    GcmMessageType(WorkerFactory workerFactory)
    {
        this.workerFactory = workerFactory;
    }

    /**
     * Lets each constant defer worker creation until a Context is available.
     */
    public interface WorkerFactory
    {
        GCMMessageWorker create(Context context);
    }
}

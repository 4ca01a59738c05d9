/*
 * Accepts purchase update push messages and only logs an error line for each one. It reads nothing
 * from the message, changes no state and never throws. Instances come only from the nested
 * Factory.
 */
package co.syvizo.m.gcm.worker;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.gcm.GCMMessage;
import co.syvizo.m.gcm.GcmMessageType;

public class GCMPurchaseUpdate extends GCMMessageWorker {

    private final static LLog LOG = LLogImpl.getLogger(GCMPurchaseUpdate.class);

    /* ****************************************************************************
     * GCM
     * ****************************************************************************/

    private GCMPurchaseUpdate(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void handleMessage(GCMMessage gcmMessage) throws Exception {
        LOG.e("GcmTriggered purchase update was removed 14.10.2014");
    }

    /**
     * Creates a new worker for each call, passing the given context to the base class.
     */
    public static class Factory implements GcmMessageType.WorkerFactory {
        @Override
        public GCMMessageWorker create(Context context) {
            return new GCMPurchaseUpdate(context);
        }
    }
}

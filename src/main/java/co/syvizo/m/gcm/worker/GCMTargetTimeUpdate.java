/*
 * Worker for target-time update push messages that only logs an error line on each call. It reads
 * nothing from the message, changes no state and does not throw. Instances come only from the
 * nested Factory, because the constructor is private.
 */
package co.syvizo.m.gcm.worker;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.gcm.GCMMessage;
import co.syvizo.m.gcm.GcmMessageType;

public class GCMTargetTimeUpdate extends GCMMessageWorker {

    private final static LLog LOG = LLogImpl.getLogger(GCMTargetTimeUpdate.class);

    /* ****************************************************************************
     * GCM
     * ****************************************************************************/

    private GCMTargetTimeUpdate(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void handleMessage(GCMMessage gcmMessage) throws Exception {
        LOG.e("Received message. But we have no implementation to handle it.");
    }

    public static class Factory implements GcmMessageType.WorkerFactory {
        @Override
        public GCMMessageWorker create(Context context) {
            return new GCMTargetTimeUpdate(context);
        }
    }
}

/*
 * Worker for force-update push messages: each call logs an error and reports an
 * IllegalStateException to the bug tracker, then returns without throwing and without reading the
 * message. Instances come only from the nested Factory, because the constructor is private.
 */
package co.syvizo.m.gcm.worker;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.gcm.GCMMessage;
import co.syvizo.m.gcm.GcmMessageType;

public class GCMForceUpdate extends GCMMessageWorker {

    private final static LLog LOG = LLogImpl.getLogger(GCMForceUpdate.class);

    /* ****************************************************************************
     * GCM
     * ****************************************************************************/

    private GCMForceUpdate(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void handleMessage(GCMMessage gcmMessage) throws Exception {

        LOG.e("Received message. But we have no implementation to handle it.");
        // The exception is only sent, not thrown, so the caller sees the message as handled
        // normally.
        ExceptionHandler.logAndSendException(new IllegalStateException("Force update via gcm received. No code to handle it."));

    }

    public static class Factory implements GcmMessageType.WorkerFactory {
        @Override
        public GCMMessageWorker create(Context context) {
            return new GCMForceUpdate(context);
        }
    }

}

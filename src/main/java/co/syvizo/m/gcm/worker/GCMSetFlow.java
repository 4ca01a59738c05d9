/*
 * Handles set-flow push messages. A message without data throws. Otherwise the flow, mode and type
 * entries are read inside a guard that reports any exception to the bug tracker instead of letting
 * it escape.
 */
package co.syvizo.m.gcm.worker;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.gcm.GCMMessage;
import co.syvizo.m.gcm.GcmMessageType;

public class GCMSetFlow extends GCMMessageWorker {

    /* ****************************************************************************
     * GCM
     * ****************************************************************************/

    private GCMSetFlow(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void handleMessage(GCMMessage gcmMessage) throws Exception {

        // A null data map throws a plain Exception that reaches the caller, unlike errors inside
        // the try block.
        if (gcmMessage.getData() == null) {
            throw new Exception("Missing data for message type " + gcmMessage.getType());
        }

        try {
            // the values are read but not used yet
            String flow = gcmMessage.getData().get("flow");
            String visualMode = gcmMessage.getData().get("mode");
            String visualType = gcmMessage.getData().get("type");

        } catch (Exception e) {
            // Exceptions here are reported and then dropped, so handleMessage returns normally
            // afterwards.
            ExceptionHandler.logAndSendException(e);
        }
    }

    public static class Factory implements GcmMessageType.WorkerFactory {
        @Override
        public GCMMessageWorker create(Context context) {
            return new GCMSetFlow(context);
        }
    }
}

/*
 * Handles target-time push messages. It requires a data map, reads the targetTime entry and,
 * whenever data is present, ends by logging an error line. A NumberFormatException inside the read
 * is reported to the bug tracker instead of propagating.
 */
package co.syvizo.m.gcm.worker;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.gcm.GCMMessage;
import co.syvizo.m.gcm.GcmMessageType;

public class GCMSetTargetTime extends GCMMessageWorker {

    private final static LLog LOG = LLogImpl.getLogger(GCMSetTargetTime.class);

    /* ****************************************************************************
     * GCM
     * ****************************************************************************/

    private GCMSetTargetTime(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void handleMessage(GCMMessage gcmMessage) throws Exception {
        // Null data throws a plain Exception before anything is read or logged.
        if (gcmMessage.getData() == null) {
            throw new Exception("Missing data for message type " + gcmMessage.getType());
        }

        try {
            // the value is read but not applied yet
            String value = gcmMessage.getData().get("targetTime");
        } catch(NumberFormatException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // Runs on every call that gets past the data check, including after a caught
        // NumberFormatException.
        LOG.e("Received message. But implementation doesn't handle it correctly.");
    }

    public static class Factory implements GcmMessageType.WorkerFactory {
        @Override
        public GCMMessageWorker create(Context context) {
            return new GCMSetTargetTime(context);
        }
    }
}

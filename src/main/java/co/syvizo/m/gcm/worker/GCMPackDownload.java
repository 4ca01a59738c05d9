/*
 * Handles a push message asking to download a content pack by its numeric id. A static counter,
 * shared by all instances, counts each message that carries an id. Once the count passes 5, every
 * further message also sends an install event. Past 10, the counter resets and a flood warning is
 * thrown instead of downloading. The download service runs only for a positive id whose pack is
 * not installed yet.
 */
package co.syvizo.m.gcm.worker;

import android.content.Context;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.gcm.GCMMessage;
import co.syvizo.m.gcm.GcmInstallEvent;
import co.syvizo.m.gcm.GcmMessageType;
import co.syvizo.m.gcm.exceptions.GcmFloodWarningException;
import co.syvizo.m.getpacks.services.PackDownloadService;

public class GCMPackDownload extends GCMMessageWorker {

    private final static LLog LOG = LLogImpl.getLogger(GCMPackDownload.class);

    /* ****************************************************************************
     * GCM
     * ****************************************************************************/

    private GCMPackDownload(Context applicationContext) {
        super(applicationContext);
    }

    /**
     * <p>holds number of gcm pack downloads<p/>
     * <p>this parameter will be reset after a detection of gcm flooding<p/>
     */
    public static long packInstallReceiveCountWithinTimeFrame = 0;

    @Override
    public void handleMessage(GCMMessage gcmMessage) throws Exception {
        LOG.v("handlePackDownload");

        // Stays 0 when the id entry is absent, which leads to the generic exception at the end.
        int packId = 0;

        if (gcmMessage.getData() == null) {
            throw new IllegalArgumentException("Missing data for message type " + gcmMessage.getType());
        }

        LOG.v("GCMMessage: " + gcmMessage);

        //Download a pack

        String packIdString = gcmMessage.getData().get("id");

        if (packIdString != null) {
            // Integer.valueOf throws NumberFormatException for a non-numeric id, before the
            // counter is incremented.
            packId = Integer.valueOf(packIdString);

            // Every message with an id counts, even an id of zero or below that is rejected later;
            // only the flood branch resets the counter.
            packInstallReceiveCountWithinTimeFrame++;


            // Example: counted messages 6 through 10 each send an event and still download; the
            // 11th sends an event, resets the counter to 0 and throws.
            if (packInstallReceiveCountWithinTimeFrame > 5) {
                Long value = packInstallReceiveCountWithinTimeFrame;
                GcmInstallEvent installEvent = new GcmInstallEvent(packId, value);
                installEvent.send();
            }

            if (packInstallReceiveCountWithinTimeFrame > 10) {
                //reset count
                final Long packInstallReceiveCountWithinTimeFrame_ = packInstallReceiveCountWithinTimeFrame;
                packInstallReceiveCountWithinTimeFrame = 0;
                throw new GcmFloodWarningException("packInstallReceiveCountWithinTimeFrame: " + packInstallReceiveCountWithinTimeFrame_ + "\n" + gcmMessage);
            }
        }

        //Run pack download
        if (packId > 0) {
            boolean packInstalled = PackDao.isPackInstalled(packId);

            LOG.v("pack: " + packId + " installed: " + packInstalled);

            if (! packInstalled) {
                LOG.d("PackDownloadService.executeGcmDownload( PACK ID = " + packId + " )");
                // The download service gets the context's own application context, not the stored
                // context itself.
                PackDownloadService.executeGcmDownload(getApplicationContext().getApplicationContext(), packId);
            } else {
                LOG.i("Pack already installed.");
            }
        } else {
            // Reached for a missing id or an id of zero or below; the message's text becomes the
            // exception message.
            throw new Exception(gcmMessage.toString());
        }
    }

    public static class Factory implements GcmMessageType.WorkerFactory {
        @Override
        public GCMMessageWorker create(Context context) {
            return new GCMPackDownload(context);
        }
    }
}

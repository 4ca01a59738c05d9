/*
 * Background service that receives GCM intents, parses the "message" extra as a JSON array of
 * GCMMessage, and hands each element to a worker made by its type's factory. onHandleIntent first
 * updates a static count of intents arriving close together, then dispatches only regular messages
 * with non-empty extras. Other message types and missing payloads are reported through
 * ExceptionHandler rather than thrown. Parse and worker errors are caught for the whole intent, so
 * one failing message stops the rest of its array but not the service.
 */
package co.syvizo.m.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.gcm.exceptions.GcmNullMessageException;
import co.syvizo.m.gcm.exceptions.NoGcmServiceException;
import co.syvizo.m.gcm.exceptions.UnknownGcmMessageException;
import co.syvizo.m.gcm.worker.GCMMessageWorker;
import co.syvizo.m.gcm.worker.GCMPackDownload;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMIntentService extends IntentService
{
    private static final LLog LOG = LLogImpl.getLogger(GCMIntentService.class);
    /**
     * Both are static, so the burst count survives from one intent to the next for as long as the
     * process lives.
     */
    private static long lastCallReceiver = 0L;
    private static long receiveCountWithinTimeFrame = 0L;

    public GCMIntentService()
    {
        super(GCMIntentService.class.getSimpleName());
    }

    private void handleMessage(GCMMessage rawMessage) throws Exception
    {
        GcmMessageType type = rawMessage.getType();

        if (null != type)
        {
            LOG.d("TYPE " + rawMessage.getType());
            // A fresh worker is created for every message, always with the application context
            // rather than the service.
            GCMMessageWorker gcmWorker = type.workerFactory.create(getApplicationContext());
            gcmWorker.handleMessage(rawMessage);
        }
        else
        {
            throw new IllegalArgumentException("GcmMessageType == null in message! GCMMessage = " + rawMessage);
        }
    }

    private void handleMessages(Intent intent)
    {
        String jsonStringArray = intent.getStringExtra("message");

        if (jsonStringArray == null)
        {
            ExceptionHandler.logAndSendException(new GcmNullMessageException(StringUtils.from(intent)));
        }
        else
        {
            try
            {
                ObjectMapper jsonParser = new ObjectMapper();
                // The whole array is parsed before any message is handled, so malformed JSON drops
                // every message in the intent.
                GCMMessage[] gcmArray = jsonParser.readValue(jsonStringArray, GCMMessage[].class);
                for (GCMMessage rawMessage : gcmArray)
                {
                    LOG.d("Raw message: " + rawMessage);
                    handleMessage(rawMessage);
                }

            }
            catch (Exception e)
            {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        LOG.i("onHandleIntent");

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        if (null == gcm)
        {
            ExceptionHandler.logAndSendException(new NoGcmServiceException());
            return;
        }

        String messageType = gcm.getMessageType(intent);

        // Count received intents within a 30 second time frame

        LOG.d("INTENT ( " + receiveCountWithinTimeFrame + " ): " + intent);
        long timeFrameInMS = 1000 * 30;


        // The window slides because lastCallReceiver is updated on every intent, so the count
        // resets only after a gap of more than 30 s. For example, intents at 0 s, 20 s and 45 s
        // count 1, 2 and 3, and a fourth at 80 s resets the count to 1.
        if (lastCallReceiver + timeFrameInMS < System.currentTimeMillis())
        {
            receiveCountWithinTimeFrame = 0L;
            // Also clears the pack-install counter in GCMPackDownload, so both counters share this
            // window.
            GCMPackDownload.packInstallReceiveCountWithinTimeFrame = 0L;
            lastCallReceiver = System.currentTimeMillis();
            LOG.v("Resetting interval counter");
        }

        receiveCountWithinTimeFrame++;
        lastCallReceiver = System.currentTimeMillis();

        if (!extras.isEmpty())
        { // has effect of unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
            {
                handleMessages(intent);
            }
            else
            {
                String unknownDescription = StringUtils.from(intent) + " | " + messageType;
                ExceptionHandler.logAndSendException(new UnknownGcmMessageException(unknownDescription));
            }
        }

        // Reached after both extras branches, including empty extras, ending the wakeful handling
        // for this intent.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

}

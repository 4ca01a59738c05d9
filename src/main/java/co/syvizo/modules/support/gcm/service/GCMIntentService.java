/*
 * Handles the wakeful intents that GCM broadcasts hand over, on the IntentService worker thread.
 * Only the plain message type is processed: the "message" extra is parsed with Jackson as a JSON
 * array of GCMMessage, and each entry is dispatched by its type. NOTIFICATION posts a system
 * notification, PACK_DOWNLOAD fetches pack details and starts a download, and CHANGE_SETTINGS
 * writes preferences. The other handlers only validate or log. Failures are reported through
 * ExceptionHandler rather than thrown, and the wake lock is released once a non-null GCM instance
 * has handled the intent.
 */
package co.syvizo.modules.support.gcm.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import co.syvizo.R;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.GcmNullMessageException;
import co.syvizo.modules.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.modules.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.modules.getpacks.misc.download.services.PackDownloadService;
import co.syvizo.modules.log.IntentLogHelper;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.support.gcm.exceptions.NoGcmServiceException;
import co.syvizo.modules.support.gcm.exceptions.UnknownGcmMessageException;
import co.syvizo.modules.support.gcm.model.GCMMessage;
import co.syvizo.modules.support.gcm.receiver.GCMBroadcastReceiver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.Map;

public class GCMIntentService extends IntentService
{
    /**
     * Every notification posted here uses this id, so a new one replaces the one still showing.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final LLog LOG = LLog.getLogger(GCMIntentService.class);
    private static final int DEFAULT_ICON_RESOURCE = R.drawable.i245_uyb_logo_18dp;

    public GCMIntentService()
    {
        // IntentService uses this name for its worker thread.
        super(GCMIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        LOG.i("onHandleIntent");
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        if (gcm == null) {
            ExceptionHandler.logAndSendException(new NoGcmServiceException());
        }
        else {
            // The getMessageType() intent parameter must be the intent you received
            // in your BroadcastReceiver.
            String messageType = gcm.getMessageType(intent);
            LOG.d("INTENT: " + intent);


            // Empty extras skip both branches, but the wake lock below is still released.
            if (!extras.isEmpty())
            {  // has effect of unparcelling Bundle
                // filter messages based on message type
                if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
                {
                    handleMessages(intent);
                }
                else {
                    // Non-message types are reported with the logged intent plus the type string
                    // so they can be told apart.
                    String intentString = IntentLogHelper.toLogString(intent);
                    intentString += " | " + messageType;
                    ExceptionHandler.logAndSendException(new UnknownGcmMessageException(intentString));
                }
            }


            // Release the wake lock provided by the WakefulBroadcastReceiver.
            GCMBroadcastReceiver.completeWakefulIntent(intent);
        }
    }



    /**
     * Expects the "message" extra to be a JSON array, for example "[{...},{...}]", which yields
     * two messages handled in order. A bare object does not map to GCMMessage[] under Jackson's
     * default settings and is reported as a JsonMappingException.
     */
    private void handleMessages(Intent intent) {
        String messageString = intent.getStringExtra("message");
        if (messageString == null) {
            ExceptionHandler.logAndSendException(new GcmNullMessageException(IntentLogHelper.toLogString(intent)));
            return;
        }

        try
        {
            ObjectMapper mapper = new ObjectMapper();
            GCMMessage[] messages = mapper.readValue(messageString, GCMMessage[].class);

            // The try wraps the whole loop, so an exception thrown by one message's handler skips
            // the remaining messages in the array.
            for (GCMMessage message : messages)
            {
                LOG.d("Raw message: " + message);
                handleMessage(message);
            }
        }
        catch (JsonParseException e)
        {
            // The specific Jackson types must come before IOException because both extend it.
            // Every branch reports the error in the same way.
            ExceptionHandler.logAndSendException(e);
        }
        catch (JsonMappingException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
        catch (IOException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
        catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void handleMessage(GCMMessage message)
    {
        LOG.d("TYPE " + message.getType());
        // Types with no matching case are ignored. A null type makes the enum switch throw a
        // NullPointerException, which the catch in handleMessages reports.
        switch (message.getType())
        {
            case NOTIFICATION:
                showNotification(message);
                break;
            case PACK_DOWNLOAD:
                handlePackDownload(message);
                break;
            case CHANGE_SETTINGS:
                handleChangeSettings(message);
                break;
            case SET_FLOW:
                handleSetFlow(message);
                break;
            case SET_TARGET_TIME:
                handleSetTargetTime(message);
                break;
            case UPDATE_PURCHASES:
                handleUpdatePurchases(getBaseContext());
                break;
        }
    }

    /**
     * Notifications need a non-empty title, while the body text is optional. Auto-cancel removes
     * the notification when it is tapped.
     */
    private void showNotification(GCMMessage message)
    {
        LOG.d("show notification");
        if (message.getTitle() == null || message.getTitle().length() == 0)
        {
             return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setSmallIcon(retrieveIcon(message));
        builder.setContentTitle(message.getTitle());
        builder.setAutoCancel(true);

        if (message.getMessage() != null)
            builder.setContentText(message.getMessage());

        // retrieveIntent returns null, so no content intent is set and retrievePendingIntent is
        // not reached from here.
        Intent intent = retrieveIntent(message);
        if (intent != null) {
            PendingIntent pendingIntent = retrievePendingIntent(message, intent);
            builder.setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }


    /**
     * Loads the details of the pack named by the message's id from the network
     * and starts its download.
     * */
    private void handlePackDownload(GCMMessage message)
    {
        if (message.getData() == null)
        {
            ExceptionHandler.logAndSendException(new Exception("Missing data for message type " + message.getType()));
            return;
        }
        String showNotifyString = (String) message.getData().get("showNotifications");
        String idString = (String) message.getData().get("id");
        String name = (String) message.getData().get("name");


        // The value -1 marks a missing id. showNotify defaults to true when the key is absent, but
        // Boolean.valueOf returns true only for "true" in any case, so "yes" yields false.
        int id = -1;
        boolean showNotify = true;

        try {
            // If idString is "abc", parsing throws before the next line runs. id stays -1 and
            // showNotify stays true, the error is reported, and the else branch below reports a
            // second exception.
            if (idString != null) id = Integer.valueOf(idString);
            if (showNotifyString != null) showNotify = Boolean.valueOf(showNotifyString);

        }
        catch (NumberFormatException e){
            ExceptionHandler.logAndSendException(e);
        }

        // Ids of zero or below count as missing.
        if (id > 0) {

            // Runs on the service's worker thread. A null result is only logged and nothing is
            // downloaded.
            GetPacksDetailsResponse packToDownload = GetPacksDetailsRequest.tryLoadFromNetwork(id);

            if (null != packToDownload) {
                LOG.i("PackDownloadService.startDownload via GCM triggered. packToDownload.getId() = " + packToDownload.getId());
                PackDownloadService.startDownload(this.getApplicationContext(), packToDownload, showNotify, true);
            }
            else {
                LOG.e("Pack not found or no internet connection");
            }

        }
        else
        {
            ExceptionHandler.logAndSendException(new Exception("Missing url for message type " + message.getType()));
        }




    }

    /**
     * Each data key must be the exact name of an APP_PREFERENCE constant, and its value is stored
     * as a string. Catching inside the loop means one bad key is reported while the other entries
     * are still applied. Null data throws before the loop, and the catch in handleMessages reports
     * it.
     */
    private void handleChangeSettings(GCMMessage message)
    {
        for (Map.Entry<String, String> entry : message.getData().entrySet())
        {
            try
            {
                // Enum.valueOf throws IllegalArgumentException for an unknown name and
                // NullPointerException for a null key.
                APP_PREFERENCE key = APP_PREFERENCE.valueOf(entry.getKey());
                if (key != null)
                {
                    ProxyPreferences.setPreferenceString(key, entry.getValue());
                }
            }
            catch (IllegalArgumentException e)
            {
                ExceptionHandler.logAndSendException(e);
            }
            catch (NullPointerException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    private void handleSetFlow(GCMMessage message) {
        // Null data is reported in the same way as in the other data-driven handlers.
        if (message.getData() == null)
        {
            ExceptionHandler.logAndSendException(new Exception("Missing data for message type " + message.getType()));
            return;
        }
        String flow = (String) message.getData().get("flow");
        String mode = (String) message.getData().get("mode");
        String type = (String) message.getData().get("type");

    }

    private void handleSetTargetTime(GCMMessage message) {
        if (message.getData() == null)
        {
            ExceptionHandler.logAndSendException(new Exception("Missing data for message type " + message.getType()));
            return;
        }
        String targetTime = (String) message.getData().get("targetTime");
    }


    /**
     * Only writes an error log entry, so UPDATE_PURCHASES messages have no further effect.
     */
    private void handleUpdatePurchases(Context context)
    {
        LOG.e("GcmTriggered purchase update was removed 14.10.2014");
    }


    /**
     * Always returns DEFAULT_ICON_RESOURCE because res starts at -1 and the message is not
     * consulted.
     */
    private int retrieveIcon(GCMMessage message)
    {
        int res = -1;

        if (res <= 0){
            res = DEFAULT_ICON_RESOURCE;
        }

        return res;
    }

    private Intent retrieveIntent(GCMMessage message)
    {
        // no content intent is attached to notifications
        return null;
    }

    /**
     * Builds a back stack with resultIntent on top. Request code 0 and FLAG_UPDATE_CURRENT make
     * repeated calls reuse one PendingIntent for an equal intent and replace its extras with the
     * latest ones.
     */
    private PendingIntent retrievePendingIntent(GCMMessage message, Intent resultIntent) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(resultIntent);

        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        return pendingIntent;
    }
}

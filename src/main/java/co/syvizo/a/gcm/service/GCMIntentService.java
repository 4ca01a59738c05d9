/*
 * Handles intents passed on by GCMBroadcastReceiver, one at a time on the IntentService worker
 * thread. onHandleIntent accepts only regular GCM messages with non-empty extras. handleMessages
 * parses the "message" extra as a JSON array of GCMMessage objects. handleMessage then sends each
 * one by its type to a handler that starts a pack download, writes preferences or posts a
 * notification. Errors along this path are passed to ExceptionHandler rather than thrown, and the
 * wake lock taken by the receiver is released at the end of onHandleIntent.
 */
package co.syvizo.a.gcm.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import co.syvizo.R;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.gcm.exceptions.GcmNullMessageException;
import co.syvizo.a.gcm.exceptions.NoGcmServiceException;
import co.syvizo.a.gcm.exceptions.UnknownGcmMessageException;
import co.syvizo.a.gcm.model.GCMMessage;
import co.syvizo.a.gcm.receiver.GCMBroadcastReceiver;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.Map;

/**
 * Google Cloud Messaging service
 */
public class GCMIntentService extends IntentService {

    // Sets an ID for the notification, so it can be updated
    public static final int NOTIFICATION_ID = 1;

    /**
     * Logger
     */
    private static final LLog LOG = LLogImpl.getLogger(GCMIntentService.class);

    /**
     * IntentService uses the name passed to super to name its worker thread.
     */
    public GCMIntentService() {
        super(GCMIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LOG.i("onHandleIntent");
        
        Bundle extras = intent.getExtras();
        // A null instance means the GCM service is missing, so the intent is reported and not
        // handled further.
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        
        if (gcm == null) {
            ExceptionHandler.logAndSendException(new NoGcmServiceException());
            return;
        }
        
        // The getMessageType() intent parameter must be the intent you received in your
        // BroadcastReceiver.
        
        String messageType = gcm.getMessageType(intent);
        
        LOG.d("INTENT: " + intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle

            // Any other GCM message type, or a regular type on an intent with no extras, is never
            // parsed; only the first case is reported.
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                handleMessages(intent);

            } else {

                // The report carries both the intent and its GCM type, joined by " | ".
                String intentString = StringUtils.from(intent);
                intentString = intentString + " | " + messageType;

                ExceptionHandler.logAndSendException(new UnknownGcmMessageException(intentString));
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void handleMessages(Intent intent) {
        GCMMessage[] parsedMessages;
        // The payload is a JSON array, even for a single message, e.g.
        // [{"type":"PACK_DOWNLOAD","data":{"id":"42"}}] gives one GCMMessage. Unknown JSON fields
        // are ignored, and type must match a GcmMessageType name exactly.
        String originalMessage = intent.getStringExtra("message");
        
        if (originalMessage == null) {
            
            ExceptionHandler.logAndSendException(new GcmNullMessageException(StringUtils.from(intent)));
            return;
        }

        try {
            ObjectMapper mapper = new ObjectMapper();
            parsedMessages = mapper.readValue(originalMessage, GCMMessage[].class);
            
            // All messages share one try block, so an exception thrown while handling one message
            // stops the messages after it in the array.
            for (GCMMessage messageItem : parsedMessages) {
                LOG.d("Raw message: " + messageItem);
                handleMessage(messageItem);
            }

        } catch (JsonParseException e) {
            // JsonParseException and JsonMappingException are subclasses of IOException, so they
            // must be caught before it.
            ExceptionHandler.logAndSendException(e);
        } catch (JsonMappingException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void handleMessage(GCMMessage gcmMessage) {
        LOG.d("TYPE " + gcmMessage.getType());
        
        // FORCE_UPDATE, UPDATE_TARGET_TIME and any other value fall through to default and do
        // nothing.
        switch (gcmMessage.getType()) {
            case PACK_DOWNLOAD:
                handlePackDownload(gcmMessage);
                break;
            case CHANGE_SETTINGS:
                handleChangeSettings(gcmMessage);
                break;
            case NOTIFICATION:
                showNotification(gcmMessage);
                break;
            case SET_FLOW:
                handleSetFlow(gcmMessage);
                break;
            case SET_TARGET_TIME:
                handleSetTargetTime(gcmMessage);
                break;
            case UPDATE_PURCHASES:
                handleUpdatePurchases(getBaseContext());
                break;
            case FORCE_UPDATE:
                default:
        }
    }

    private void showNotification(GCMMessage gcmMessage) {
        LOG.d("show notification");

        // A message without a title shows nothing, even if it has text.
        if (gcmMessage.getTitle() == null || gcmMessage.getTitle().length() == 0) {
            return;
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

        int resId = retrieveIcon(gcmMessage);
        notificationBuilder.setSmallIcon(resId);

        notificationBuilder.setContentTitle(gcmMessage.getTitle());

        // make the notification go away if tapped
        notificationBuilder.setAutoCancel(true);
        
        if (gcmMessage.getMessage() != null) {
            notificationBuilder.setContentText(gcmMessage.getMessage());
        }

        Intent resultIntent = retrieveIntent(gcmMessage);

        if (resultIntent != null) {
            PendingIntent resultPendingIntent = retrievePendingIntent(gcmMessage, resultIntent);
            notificationBuilder.setContentIntent(resultPendingIntent);
        }

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // The ID is fixed, so each new notification replaces the one already shown instead of
        // stacking.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private int retrieveIcon(GCMMessage gcmMessage) {
        // Starts below zero, so the check below always swaps in the default icon, whatever the
        // message holds.
        int resId = -1; 
        
        if (resId <= 0) {
            resId = DEFAULT_ICON_RESOURCE;
        }
        
        return resId;
    }

    private static final int DEFAULT_ICON_RESOURCE  = R.drawable.i245_uyb_logo_18dp;

    // Notifications currently open no intent
    private Intent retrieveIntent(GCMMessage gcmMessage) {
        return null;
    }

    private PendingIntent retrievePendingIntent(GCMMessage gcmMessage, Intent resultIntent) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        
        // Adds the Intent to the task stack
        stackBuilder.addNextIntent(resultIntent);
        
        // Request code 0 with FLAG_UPDATE_CURRENT makes a later PendingIntent with the same code
        // update the extras of the existing one rather than create another.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        
        return resultPendingIntent;
    }
    
    private void handlePackDownload(GCMMessage gcmMessage) {

        if (gcmMessage.getData() == null) {
            ExceptionHandler.logAndSendException(new Exception("Missing data for message type " + gcmMessage.getType()));
        } else {
            // packageId stays 0 unless data["id"] parses to an int. For example, "42" starts a
            // download of pack 42, while "abc", a missing id, "0" or "-5" end up in the error
            // report below.
            int packageId = 0;
            String packageIdString = gcmMessage.getData().get("id");
            
            if (packageIdString != null) {
                try {
                    packageId = Integer.valueOf(packageIdString);
                } catch (NumberFormatException e) {
                    ExceptionHandler.logAndSendException(e);
                }
            }
            
            if (packageId > 0)
            {
                PackDownloadService.executeGcmDownload(getApplicationContext(), packageId);
            }
            else {
                ExceptionHandler.logAndSendException(new Exception(gcmMessage.toString()));
            }
        }
    }

    private void handleChangeSettings(GCMMessage gcmMessage) {
        
        // Each entry is applied on its own, so one invalid key is logged and the loop goes on with
        // the remaining entries.
        for (Map.Entry<String, String> entry : gcmMessage.getData().entrySet())
        {
            try {
                // The data key must match an APP_PREFERENCE constant name exactly, e.g. a key not
                // in the enum makes valueOf throw IllegalArgumentException; the value is stored as
                // a string.
                APP_PREFERENCE setting = APP_PREFERENCE.valueOf(entry.getKey());
                
                if (setting != null) {
                    ProxyPreferences.setPreferenceString(setting, entry.getValue());
                }
                
            } catch (IllegalArgumentException iae) {
                // not a valid setting
                ExceptionHandler.logAndSendException(iae);
            } catch (NullPointerException npe) {
                ExceptionHandler.logAndSendException(npe);
            }
        }
    }
    
    private void handleSetFlow(GCMMessage gcmMessage) {

        // The null check reports a message with no data map before any get call is made on it.
        if (gcmMessage.getData() == null) {
            ExceptionHandler.logAndSendException(new Exception("Missing data for message type " + gcmMessage.getType()));
        } else {
            try {
                String flow = gcmMessage.getData().get("flow");
                String mode = gcmMessage.getData().get("mode");
                String type = gcmMessage.getData().get("type");
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }
    
    private void handleSetTargetTime(GCMMessage gcmMessage) {

        if (gcmMessage.getData() == null) {
            ExceptionHandler.logAndSendException(new Exception("Missing data for message type " + gcmMessage.getType()));
        } else {
            try {
                String targetTimeString = gcmMessage.getData().get("targetTime");

            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    private void handleUpdatePurchases(Context context) {
        // This message type only logs an error; purchases are not updated here.
        LOG.e("GcmTriggered purchase update was removed 14.10.2014");
    }
}

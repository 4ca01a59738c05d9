/*
 * Handles Google Cloud Messaging pushes on the IntentService worker thread. The "message" extra of
 * a regular message holds a JSON array that Jackson maps to GCMMessage objects. Each object, in
 * order, first gets a notification if it has a title, and is then dispatched by its type. A type
 * can change preferences, set a puzzle flow or target duration, force an app update, refresh
 * purchases, or raise the update-target-time flag. Malformed input is reported through
 * ExceptionHandler, not thrown, and the wakeful intent is always completed at the end.
 */
package co.syvizo.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.PuzzleMathSettingsController;
import co.syvizo.database.UYBPreference;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.notification.Notification;
import co.syvizo.preferences.APP_PREFERENCE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.puzzle.PuzzleType;
import co.syvizo.puzzle.PuzzleTypeHelper;
import co.syvizo.util.LLog;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.Map;

public class GCMIntentService extends IntentService {

    /** for logging */
    private static final LLog LOG = LLog.getLogger(GCMIntentService.class);

    /** Default Resource ID for notification icon */
    private static final int DEFAULT_ICON_RESOURCE = R.drawable.ic_stat_notification;

    /** ID of displayed notification */
    public static final int NOTIFICATION_ID = 1;


    public GCMIntentService() {
        super(GCMIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);

        // Extras that are empty, or whose message type is not a regular message, skip all
        // handling, and only the latter is logged.
        if (! extras.isEmpty()) {  // has effect of unparcelling Bundle

            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                handleMessages(intent);

            } else {
                LOG.w("Received GCM message with message type '" + messageType + "'. The message will not be handled.");
            }
        }

        // Reached on every path through this method, including empty extras and other message
        // types, so the wakeful hand-off from the receiver is always completed.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Every data key must be the exact name of an APP_PREFERENCE constant, and its value is stored
     * as a string. An unknown name throws IllegalArgumentException and a null key throws
     * NullPointerException; both are caught per entry, so the remaining entries are still applied.
     */
    private void handleChangeSettings(GCMMessage message) {
        Map<String, String> data = message.getData();
        if (data == null) {
            ExceptionHandler.logAndSendException(new Exception("Missing data for message type " + message.getType()));
            return;
        }

        for (Map.Entry<String, String> entry : data.entrySet()) {
            try {
                APP_PREFERENCE preference = APP_PREFERENCE.valueOf(entry.getKey());
                if (preference != null) {
                    UYBPreference.setPreferenceString(preference, entry.getValue());
                }
            } catch (IllegalArgumentException e) {
                ExceptionHandler.logAndSendException(e);
            } catch (NullPointerException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    private void handleForceUpdate(GCMMessage message) {
        LOG.d("Force update message received!");

        if (message.getData() == null) {
            ExceptionHandler.logAndSendException(new Exception("Missing data for message type " + message.getType()));
        } else {
            // For example, "42" becomes forceUpdate(42); a missing key makes parseInt(null) throw
            // NumberFormatException, which is reported and no update is forced.
            String versionCode= message.getData().get("versionCode");

            try {
                int versionCodeNumber = Integer.parseInt(versionCode);
                UYBApplication.getInstance().forceUpdate(versionCodeNumber);

            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    /**
     * The payload must be a JSON array even for a single message. Any parse or mapping error,
     * including an unknown type name, aborts the whole batch before any message is handled.
     */
    private void handleMessages(Intent intent) {
        final String messageString = intent.getStringExtra("message");

        try {
            ObjectMapper mapper = new ObjectMapper();
            GCMMessage[] messageArray = mapper.readValue(messageString, GCMMessage[].class);

            for (GCMMessage message : messageArray) {
                handleMessage(message);
            }
        } catch (JsonParseException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (JsonMappingException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void handleMessage(GCMMessage message) {
        // Runs before the type switch, so every message with a title shows a notification,
        // whatever its type.
        showNotification(message);

        switch (message.getType()) {
            case CHANGE_SETTINGS:
                handleChangeSettings(message);
                break;
            case SET_FLOW:
                handleSetFlow(message);
                break;
            case SET_TARGET_TIME:
                handleSetTargetTime(message);
                break;
            case FORCE_UPDATE:
                handleForceUpdate(message);
                break;
            case UPDATE_PURCHASES:
                handleUpdatePurchases();
                break;
            case UPDATE_TARGET_TIME:
                handleUpdateTargetTime();
                break;
            default:
                // just show notification
                break;
        }
    }

    /**
     * Needs "flow", "mode" and "type" in the data, and nothing changes unless all three parse. A
     * missing flow throws NumberFormatException, an unknown enum name throws
     * IllegalArgumentException, and a missing name throws NullPointerException.
     * NumberFormatException extends IllegalArgumentException, so its catch must come first.
     */
    private void handleSetFlow(GCMMessage message) {
        if (message.getData() == null) {
            ExceptionHandler.logAndSendException(new Exception("Missing data for message type " + message.getType()));
        } else {
            String flow = message.getData().get("flow");
            String puzzleMode = message.getData().get("mode");
            String puzzleType = message.getData().get("type");

            try {
                int flowNumber = Integer.parseInt(flow);
                PUZZLE_MODE puzzleModeEnum = PUZZLE_MODE.valueOf(puzzleMode);
                PuzzleType puzzleTypeEnum = PuzzleTypeHelper.getPuzzleTypeFromRawPuzzle(PUZZLE_TYPE.valueOf(puzzleType));

                PuzzleMathSettingsController controller = new PuzzleMathSettingsController();
                controller.setFlow(flowNumber, puzzleModeEnum, puzzleTypeEnum);

            } catch (NumberFormatException e) {
                ExceptionHandler.sendException(e);
            } catch (IllegalArgumentException e) {
                ExceptionHandler.sendException(e);
            } catch (NullPointerException e) {
                ExceptionHandler.sendException(e);
            }
        }
    }

    private void handleSetTargetTime(GCMMessage message) {
        if (message.getData() == null) {
            ExceptionHandler.logAndSendException(new Exception("Missing data for message type " + message.getType()));
        } else {
            // For example, "targetTime": "90" sets a target duration of 90; a missing or
            // non-numeric value is reported and leaves the setting unchanged.
            String targetDuration = message.getData().get("targetTime");

            try {
                int targetDurationNumber = Integer.parseInt(targetDuration);

                PuzzleMathSettingsController controller = new PuzzleMathSettingsController();
                controller.setTargetDuration(targetDurationNumber);

            } catch (NumberFormatException e) {
                ExceptionHandler.sendException(e);
            }
        }
    }

    private void handleUpdatePurchases() {
        UYBApplication.getInstance().updatePurchases();
    }

    /**
     * Only raises a preference flag; this method does not change the target time itself.
     */
    private void handleUpdateTargetTime() {
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.SHOW_UPDATE_TARGET_TIME, true);
    }

    private void showNotification(GCMMessage message) {
        LOG.d("show notification");

        // A null or empty title suppresses the notification entirely, even when a body, link or
        // activity is present.
        if (message.getTitle() == null || message.getTitle().length() == 0) {
            return;
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        //Set icon
        mBuilder.setSmallIcon(retrieveIcon(message));
        mBuilder.setContentTitle(message.getTitle());
        // Auto-cancel removes the notification once the user taps it.
        mBuilder.setAutoCancel(true);

        if (message.getMessage() != null) {
            mBuilder.setContentText(message.getMessage());
        }

        Intent resultIntent = retrieveIntent(message);
        if (resultIntent != null) {
            PendingIntent resultPendingIntent = retrievePendingIntent(message, resultIntent);
            mBuilder.setContentIntent(resultPendingIntent);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Each notification takes a fresh id, so later pushes stack beside earlier ones and do not
        // replace them.
        notificationManager.notify(UYBApplication.getInstance().nextNotificationId(), mBuilder.build());
    }

    private int retrieveIcon(GCMMessage message) {
        int iconRes = Notification.getResourceId(message.getMessageIcon(), R.drawable.class);

        // A non-positive id is treated as no matching drawable for the named icon, so the default
        // icon is used.
        if (iconRes <= 0) {
            iconRes = DEFAULT_ICON_RESOURCE;
        }
        return iconRes;
    }

    private Intent retrieveIntent(GCMMessage message) {
        Intent resultIntent = null;

        // A named activity takes precedence over a URL; with neither, null is returned and the
        // notification gets no content intent.
        if (message.getMessageActivity() != null && message.getMessageActivity().length() > 0) {

            Class<?> activityClass = Notification.getLinkTargetClass(message.getMessageActivity());
            resultIntent = new Intent(this, activityClass);

        } else if (message.getMessageUrl() != null && message.getMessageUrl().length() > 0) {
            resultIntent = new Intent(Intent.ACTION_VIEW);
            resultIntent.setData(Uri.parse(message.getMessageUrl()));
        }

        return resultIntent;
    }

    private PendingIntent retrievePendingIntent(GCMMessage message, Intent resultIntent) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adding the parent stack of the target activity gives back navigation through its
        // declared parents, not straight out of the app.
        if (message.getMessageActivity() != null && message.getMessageActivity().length() > 0) {
            stackBuilder.addParentStack(Notification.getLinkTargetClass(message.getMessageActivity()));
        }
        stackBuilder.addNextIntent(resultIntent);
        // All notifications use request code 0, so PendingIntents whose intents match are shared,
        // and FLAG_UPDATE_CURRENT refreshes that shared one with the newest intent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        return resultPendingIntent;
    }
}

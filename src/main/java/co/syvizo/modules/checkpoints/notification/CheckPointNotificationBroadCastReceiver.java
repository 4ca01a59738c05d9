/*
 * Handles a background broadcast that starts the app's setup for a Background origin, counts the
 * active checkpoint items and posts the checkpoint notification with that count. getPendingIntent
 * builds the broadcast, and the item id becomes part of the intent's data URI.
 */
package co.syvizo.modules.checkpoints.notification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.database.dao.CheckPointItemDao;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.checkpoints.exception.NoCheckPointItemsException;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.application.ApplicationInitHelper;

import java.sql.SQLException;

public class CheckPointNotificationBroadCastReceiver extends BroadcastReceiver {

    private static final LLog LOG = LLog.getLogger(CheckPointNotificationBroadCastReceiver.class);

    public static PendingIntent getPendingIntent(Context context, int itemId) {
        Intent broadCastIntent = new Intent(context, CheckPointNotificationBroadCastReceiver.class);

        // PendingIntent matching compares data but not extras, so putting the id in the URI keeps
        // ids apart. Ids 7 and 8 give separate pending intents, while two calls with id 7 return
        // the same one because the flags are 0.
        Uri uri = Uri.parse("db:vocabulary_item?" + "itemId=" + itemId);
        broadCastIntent.setData(uri);
        return PendingIntent.getBroadcast(context, 0, broadCastIntent, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.i("check point notification broadcast");
        // Initialisation runs on every broadcast, before the count query.
        ApplicationInitHelper.onCreate(context, ApplicationInitHelper.CallOrigin.Background);

        try {
            // The long count is narrowed to int. A count of 0 posts nothing and reports a
            // NoCheckPointItemsException instead.
            int numberOfItems = (int) CheckPointItemDao.countActiveCheckpointItems();

            if (numberOfItems > 0) {
                CheckPointNotification notification = new CheckPointNotification(context);
                notification.show(numberOfItems);
            } else {
                ExceptionHandler.logAndSendException(new NoCheckPointItemsException());
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }
}

/*
 * Posts the checkpoint notification when its scheduled broadcast arrives. getPendingIntent()
 * builds that broadcast. onReceiveUyb() counts the active checkpoint items in the database and
 * shows the notification with that count. It does so only if the count is positive and the user
 * preference, which defaults to on, allows it.
 */
package co.syvizo.m.checkpoints.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class CheckPointNotificationBroadCastReceiver extends UybBroadcastReceiver
{
    private static final LLog LOG = LLogImpl.getLogger(CheckPointNotificationBroadCastReceiver.class, true);

    public CheckPointNotificationBroadCastReceiver()
    {
        super(CheckPointNotificationBroadCastReceiver.class.getSimpleName());
    }

    public static PendingIntent getPendingIntent(final Context context, final int itemId)
    {
        LOG.v("getPendingIntent(Context, itemId = " + itemId + " )");

        Intent intent = new Intent(context, CheckPointNotificationBroadCastReceiver.class);
        // Intent matching compares data URIs, so each itemId yields a distinct PendingIntent even
        // though the request code is always 0.
        intent.setData(Uri.parse("db:vocabulary_item?itemId=" + itemId));
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }


    @Override
    public void onReceiveUyb(final Context context, final Intent intent)
    {
        LOG.v("onReceiveUyb" + intent);

        // The count comes from the database at delivery time, not from the intent, and is cast
        // from long to int.
        final int amountDue = (int)CheckpointItemDao.countActive();
        // With zero due items nothing is shown and nothing is logged.
        if (amountDue > 0)
        {
            final boolean showCheckpointNotifications = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_CHECKPOINT_NOTIFICATIONS, true);
            if (showCheckpointNotifications)
            {
                new CheckPointNotification(context).show(amountDue);
            }
            else
            {
                LOG.i("CheckpointNotifications disabled, will not show");
            }
        }
    }
}

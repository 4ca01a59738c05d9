/*
 * Handles a tap on the checkpoint notification. getInstance() wraps a broadcast to this receiver
 * that carries the item count. onReceiveUyb() records the click with that count and opens the
 * checkpoint screen on a synthetic back stack. The stack holds EntryActivity's declared parent
 * chain, then WelcomeActivity, then the checkpoint activity on top, so Back leads through the
 * welcome screen instead of leaving the app.
 */
package co.syvizo.m.checkpoints.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.analytics.events.puzzle.CheckpointAnalyticsEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.activities.CheckpointActivity;
import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.m.home.activities.WelcomeActivity;

/**
 * OnClick intent for current checkpoint notification
 */
public class CheckPointNotificationActivationReceiver extends UybBroadcastReceiver
{
    private static final LLog LOG = LLogImpl.getLogger(CheckPointNotificationActivationReceiver.class, true);

    /**
     * Same key string as in the dismiss receiver, so both read the count under one name.
     */
    private static final String EXTRA_ITEM_AMOUNT = "co.syvizo.modules.checkpoints.notification.EXTRA_ITEM_AMOUNT";

    public CheckPointNotificationActivationReceiver()
    {
        super(CheckPointNotificationActivationReceiver.class.getSimpleName());
        LOG.v("CheckPointNotificationActivationReceiver()");
    }

    public static PendingIntent getInstance(final Context context, int itemAmount)
    {
        LOG.v("getInstance()");
        Intent intent = new Intent(context, CheckPointNotificationActivationReceiver.class);
        intent.putExtra(EXTRA_ITEM_AMOUNT, itemAmount);
        // Extras do not count toward matching, so FLAG_UPDATE_CURRENT puts the current item amount
        // into an existing matching PendingIntent.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    @Override
    public void onReceiveUyb(Context context, Intent intent)
    {
        LOG.v("onReceiveUyb()");

        // The default is -1 when the extra is missing, and that value is passed on to analytics
        // unchanged.
        final int itemAmount = intent.getIntExtra(EXTRA_ITEM_AMOUNT, -1);
        CheckpointAnalyticsEvent.get().trackNotificationClicked(itemAmount);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(EntryActivity.class);
        stackBuilder.addNextIntent(new Intent(context, WelcomeActivity.class));
        stackBuilder.addNextIntent(CheckpointActivity.getIntent(context));
        // All intents start together, and only the last, the checkpoint activity, is shown; the
        // earlier ones form the Back history.
        stackBuilder.startActivities();
    }
}

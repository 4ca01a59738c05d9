package co.syvizo.modules.synchronization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

/**
 * this broadcast receiver gets information about the sync procedure
 */
public class SynchronizationBroadCastReceiver extends BroadcastReceiver
{
    private static final LLog LOG = LLogImpl.getLogger(SynchronizationBroadCastReceiver.class);

    private static final String EXTRA_ACTION = "EXTRA_ACTION";
    private static final String EXTRA_RESULT = "EXTRA_RESULT";
    /**
     * The sent intent and the registered filter both use this action string, so changing it on
     * only one side stops delivery.
     */
    private static final String SYNCHRONIZATION_UPDATE_ACTION = "co.syvizo.SYNCHRONIZATION_UPDATE_ACTION";
    /**
     * the default value for the reason
     */
    private static final int NO_RESULT = -1;

    /**
     * Each registration creates a new instance, so each registered receiver keeps the listener it
     * was given.
     */
    private SynchronizationActionListener actionListener;

    /**
     * private constructor
     *
     * @param actionListener
     *  the callback with the sync update results
     */
    private SynchronizationBroadCastReceiver(SynchronizationActionListener actionListener)
    {
        this.actionListener = actionListener;
    }

    /**
     * triggers the broadcast send of the synchronizer
     *
     * @param action
     *  the action to send
     * @param percent
     *  the percent of the progress or the specific reason
     */
    public static void sendBroadCast(Context context, SynchronizationActionListener.Action action, int percent)
    {
        Intent broadCastIntent = new Intent(SYNCHRONIZATION_UPDATE_ACTION);
        // The enum travels as a Serializable extra and is read back with getSerializable in
        // onReceive.
        broadCastIntent.putExtra(EXTRA_ACTION, action);
        broadCastIntent.putExtra(EXTRA_RESULT, percent);

        // LocalBroadcastManager delivers only within this process, and only to receivers
        // registered through registerBroadCastReceiver.
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadCastIntent);
    }

    /**
     * registers the broadcast receiver to the context
     * please note to unregister the receiver with
     * {@see unregisterReceiver(Context context, SynchronizationBroadCastReceiver receiver)}
     *
     * This should be called in {@see android.app.Activity#onResume()}
     *
     * @param context
     *  the context in which the broadcast receiver is registered
     * @param actionListener
     *  the action listener callback
     * @return
     *  the broadcast receiver instance
     */
    public static SynchronizationBroadCastReceiver registerBroadCastReceiver(Context context, SynchronizationActionListener actionListener)
    {
        SynchronizationBroadCastReceiver receiver = new SynchronizationBroadCastReceiver(actionListener);
        IntentFilter intentFilter = new IntentFilter(SYNCHRONIZATION_UPDATE_ACTION);
        // Callers must keep the returned instance, because unregistering needs that same object.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        return receiver;
    }

    /**
     * unregisters the broadcast receiver
     * This should be called in {@see android.app.Activity#onPause() }
     *
     * @param context
     *  the context in which the broadcast receiver is registered
     * @param receiver
     *  the broadcast receiver to unregister
     */
    public static void unregisterReceiver(Context context, SynchronizationBroadCastReceiver receiver)
    {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * gets called if the broadcast receiver receives some information from the {@see SynchronizationService}
     *
     * @param context
     *  the context
     * @param intent
     *  the intent with the extras action and status
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            // A missing action becomes NO_ACTION, so listeners never receive a null action.
            SynchronizationActionListener.Action action = (SynchronizationActionListener.Action) extras.getSerializable(EXTRA_ACTION);
            if (action == null)
            {
                action = SynchronizationActionListener.Action.NO_ACTION;
            }
            // Without a result extra the listener gets -1. The service always sends a value, using
            // 0 when there is no specific reason.
            int reason = extras.getInt(EXTRA_RESULT, NO_RESULT);
            LOG.d("action: " + action + " reason: " + reason);
            // Local broadcasts are dispatched on the main thread, so the listener runs there.
            this.actionListener.onAction(action, reason);
        }
        else
        {
            LOG.e("Extras in Intent is null. No action will be performed");
        }
    }
}

/*
 * Receives local broadcasts and turns each into a SkipRequestEvent that carries the UUID given at
 * construction together with the received intent. Two static helpers register and unregister any
 * receiver with LocalBroadcastManager for a context, logging a failure instead of throwing it, and
 * tag their log lines with the class of a caller-supplied object.
 */
package co.syvizo.alg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;
import co.syvizo.alg.events.SkipRequestEvent;

import java.util.UUID;

public class LockscreenBroadcastReceiver extends UybBroadcastReceiver  {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenBroadcastReceiver.class);
    /**
     * Passed unchanged with every received intent, so each raised event carries the identifier
     * supplied by whoever built this receiver.
     */
    private final UUID uuid;

    public LockscreenBroadcastReceiver(UUID uuid) {
        super(UybBroadcastReceiverIdent.LOCKSCREEN_SERVICE);
        this.uuid = uuid;
    }

    /**
     * The filter decides which intents reach onReceive. A failed registration is only logged, so
     * the caller gets no signal and the receiver stays unregistered.
     */
    public static void registerMe(BroadcastReceiver myself, IntentFilter filter, Context context, Object parentForLog) {

        getLogger(parentForLog).v("registerMe( " + myself + " )");

        LocalBroadcastManager m = LocalBroadcastManager.getInstance(context);
        if(m == null) {
            getLogger(parentForLog).e("LocalBroadcastManager == NULL");
        }

        else {
           try {
               m.registerReceiver(myself, filter);
            } catch (Exception e) {
                getLogger(parentForLog).e("Could not register");
            }
        }
    }

    public static void unregisterMe(BroadcastReceiver myself, Context context, Object parentForLog) {

        getLogger(parentForLog).v("unregisterMe( " + myself + " )");

        LocalBroadcastManager m = LocalBroadcastManager.getInstance(context);
        if(m == null) {
            getLogger(parentForLog).e("LocalBroadcastManager == NULL");
        } else {

            try {
                m.unregisterReceiver(myself);
            } catch (Exception e) {
                getLogger(parentForLog).e("Could not unregister");
            }

        }
    }

    /**
     * A null parent falls back to this class, so callers may pass null for parentForLog.
     */
    private static LLog getLogger(Object object) {
        if(object == null) {
            return LLogImpl.getLogger(LockscreenBroadcastReceiver.class);
        } else {
            return LLogImpl.getLogger(object.getClass());
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.i("onReceive( " + StringUtils.from(intent) + " )");
        // Every intent delivered here raises the event; no action or extra is inspected first.
        SkipRequestEvent.raise(this.uuid, intent);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}

/*
 * Receives local broadcasts and turns each intent into a SkipRequestEvent, counting receptions for
 * its toString. The static helpers register and unregister any given receiver with
 * LocalBroadcastManager; a null manager or a failing call is logged and reported through
 * ExceptionHandler and is not rethrown to the caller.
 */
package co.syvizo.m.alg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.alg.skip.events.SkipRequestEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;

public class LockscreenBroadcastReceiver extends UybBroadcastReceiver {

    /**
     * Read only by toString, as a debugging aid.
     */
    private int debugReceiveCount;

    public LockscreenBroadcastReceiver() {
        super(LockscreenBroadcastReceiver.class.getSimpleName());
    }

    /**
     * On failure a new IllegalStateException is reported instead of the caught one, so the report
     * carries no cause, and the caller carries on normally.
     */
    public static void registerMe(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, Context context, LLog log) {
        log.v("register( " + broadcastReceiver + " )");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);

        if (broadcastManager == null) {
            log.e("LocalBroadcastManager == NULL");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        } else {
            try {
                broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
            } catch (Exception e) {
                log.e("Could not register");
                ExceptionHandler.logAndSendException(new IllegalStateException());
            }
        }
    }

    /**
     * Mirrors registerMe's failure handling; the receiver passed here must be the same instance
     * that was registered.
     */
    public static void unregisterMe(BroadcastReceiver broadcastReceiver, Context context, LLog log) {
        log.v("unregister( " + broadcastReceiver + " )");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);

        if (broadcastManager == null) {
            log.e("LocalBroadcastManager == NULL");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        } else {
            try {
                broadcastManager.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                log.e("Could not unregister");
                ExceptionHandler.logAndSendException(new IllegalStateException());
            }
        }
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        // Counted before raising, so receptions where raising throws are still counted.
        this.debugReceiveCount++;
        SkipRequestEvent.raise(intent);
    }

    @Override
    public String toString() {
        UybStringBuilder stb = UybStringBuilder.autoNewlines();
        stb.first("LockscreenBroadcastReceiver");
        stb.append("debugReceiveCount", debugReceiveCount);
        return stb.toString();
    }

}

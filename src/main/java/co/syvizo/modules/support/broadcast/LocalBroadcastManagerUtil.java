/*
 * Registers and unregisters a BroadcastReceiver with the app-local LocalBroadcastManager taken
 * from the given Context, one static call each. Both methods check the manager for null and catch
 * any exception the manager throws, logging an error instead, so callers need no error handling of
 * their own.
 */
package co.syvizo.modules.support.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Convenience methods to register & unregister BroadcastReceiver
 */
public class LocalBroadcastManagerUtil {

    private static final LLog LOG = LLogImpl.getLogger(LocalBroadcastManagerUtil.class);

    /**
     * Pass the same receiver object that was registered, since the manager looks receivers up by
     * the object itself; any failure here ends in a log entry rather than an exception.
     */
    public static void unregisterMe(BroadcastReceiver myself, Context hostingActivity) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(hostingActivity);
        if (lbm == null) {
            LOG.e("LocalBroadcastManager == NULL");
        }
        else {
            try {
                lbm.unregisterReceiver(myself);
            }
            catch (Exception e) {
                LOG.e("Could not unregister");
            }
        }
    }

    public static void registerMe(BroadcastReceiver myself, IntentFilter intentFilter, Context hostingActivity) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(hostingActivity);
        if (lbm == null) {
            LOG.e("LocalBroadcastManager == NULL");
        }
        else {
            try {
                lbm.registerReceiver(myself, intentFilter);
            }
            catch (Exception e) {
                LOG.e("Could not unregister");
            }
        }
    }
}

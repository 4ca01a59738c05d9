/*
 * Broadcast receiver that hands InitCallOrigin.WATCHDOG to its UybBroadcastReceiver base. Incoming
 * broadcasts are handled in onReceiveUyb. The static init method is synchronized on the class, so
 * concurrent callers run it one at a time, and initDone is static, so all instances in the process
 * share it.
 */
package co.syvizo.m.application.monitor.watchdog;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.broadcast.UybBroadcastReceiver;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class WatchdogReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(WatchdogReceiver.class, true);

    private static long debugTriggerCountPerVmSession = 0L;

    private static AtomicBoolean initDone = new AtomicBoolean();

    public static synchronized void init(Context context) { }

    private static void schedule(Context context) { }

    public WatchdogReceiver() {
        super(InitCallOrigin.WATCHDOG);
    }

    @Override
    protected void onReceiveUyb(Context context, Intent intent) { }
}

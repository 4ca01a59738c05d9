/*
 * Base for broadcast receivers that first runs the application initialisation for the origin given
 * at construction, then hands each broadcast to a subclass's onReceiveUyb. It times that call and
 * reports any exception instead of letting it escape onReceive.
 */
package co.syvizo.m.application.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;

public abstract class UybBroadcastReceiver extends BroadcastReceiver {

    private InitCallOrigin initCallOrigin;

    public UybBroadcastReceiver(InitCallOrigin initCallOrigin) {
        this.initCallOrigin = initCallOrigin;

        // Each time a receiver is constructed, this installs a process-wide default handler that
        // replaces any earlier one. Uncaught throwables are reported and the process exits with
        // status 2.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
                ExceptionHandler.logAndSendException(paramThrowable);
                System.exit(2);
            }
        });
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.initCallOrigin.initApplication(context);

        try
        {
            LLogImpl.getLogger(getClass(), true).v("onReceive: (" + this.initCallOrigin + ")" + StringUtils.from(intent));
            long startedAt = System.currentTimeMillis();

            onReceiveUyb(context, intent);

            long duration = System.currentTimeMillis() - startedAt;
            // Only the onReceiveUyb call is timed. Over 3000 ms logs a warning and sends a slow
            // event. 1001 to 3000 ms (e.g. 2500) sends a normal event. 1000 ms or less sends
            // nothing.
            if (duration > 3000L) {
                LLogImpl.getLogger(getClass()).w("Overly long broadcast receiver duration: " + TimeValueUtils.createGoodReadStringFromDuration(duration));
                new SlowBroadcastHandlingEvent(this.initCallOrigin, duration).send();
            } else if (duration > 1000L) {
                new BroadcastHandlingEvent(this.initCallOrigin, duration).send();
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }

    }

    protected abstract void onReceiveUyb(Context context, Intent intent);
}

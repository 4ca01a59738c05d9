/*
 * Updates or starts the lock screen service whenever a package broadcast's data string contains
 * this app's own package name.
 */
package co.syvizo.modules.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.exceptions.NullContextException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.alg.lss.misc.LockscreenServiceControl;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Receives a package broadcast to know when the user updated unlock your brain.
 */
public class ApplicationUpdateReceiver extends BroadcastReceiver
{
    private static final LLog LOG = LLogImpl.getLogger(ApplicationUpdateReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A null context is reported rather than thrown, and the broadcast is dropped, because
        // both the package-name check and the service start need a context.
        if (context == null)
        {
            ExceptionHandler.logAndSendException(new NullContextException(ApplicationUpdateReceiver.class));
            return;
        }

        if (intent == null || intent.getDataString() == null)
        {
            // broadcast without data, nothing to check
            return;
        }

        // contains does a substring match, so any data string that includes this package name
        // counts, such as a package URI naming this app.
        if (intent.getDataString().contains(context.getPackageName()))
        {
            LOG.i("SyviZo was updated! Restarting services and check for icon migration. Starting LS Service");
            LockscreenServiceControl.updateOrStartLockScreenService(context);
        }
    }


}

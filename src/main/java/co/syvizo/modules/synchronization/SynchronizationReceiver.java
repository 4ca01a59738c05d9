/*
 * Starts a synchronization that is not forced whenever any broadcast reaches this receiver,
 * whatever its action. A null context is reported as an exception instead, because the service
 * cannot be started without one.
 */
package co.syvizo.modules.synchronization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.exceptions.ContextNullInOnReceiveException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.log.LLogExternal;

public class SynchronizationReceiver extends BroadcastReceiver
{
    private static final LLogExternal LOG = LLogExternal.getLogger(SynchronizationReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent)
    {
        LOG.d("Received synchronization broadcast: " + intent.getAction());
        if (context != null)
        {
            // All four flags are false, so the service's own interval check decides whether
            // anything syncs.
            SynchronizationService.startSynchronizationService(context, false, false, false, false);
        }
        else
        {
            ExceptionHandler.logAndSendException(new ContextNullInOnReceiveException(SynchronizationReceiver.class));
        }
    }
}

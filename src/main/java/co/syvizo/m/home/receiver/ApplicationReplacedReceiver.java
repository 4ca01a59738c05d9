/*
 * Reacts to the package-replaced broadcast for this app by starting or updating the lock screen
 * service. Broadcasts whose data names another package are ignored. If the base class reports the
 * application is not ready, the intent is passed to reschedule.
 */
package co.syvizo.m.home.receiver;

import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ApplicationReplacedReceiver extends UybBroadcastReceiver
{
    private static final LLog LOG = LLogImpl.getLogger(ApplicationReplacedReceiver.class, true);

    
    public ApplicationReplacedReceiver()
    {
        // The simple class name is passed to the base, which receives it as an identifier.
        super(ApplicationReplacedReceiver.class.getSimpleName());
    }


    @Override
    public void onReceiveUyb(Context context, Intent intent)
    {
        // Without a data string there is no package name to compare, so the broadcast is dropped.
        if (intent == null || intent.getDataString() == null)
        {
            return;
        }

        // Matches by substring, so any data string containing this app's package name passes the
        // check.
        if (intent.getDataString().contains(context.getPackageName()))
        {
            if (isApplicationReady())
            {
                LOG.i("SyviZo was updated!" +
                        "Starting LS Service");

                LockScreenService.updateOrStart(context);
            }
            else
            {
                // Handed back to the base to be retried later, instead of starting the service
                // now.
                reschedule(intent);
            }
        }
    }

   
}

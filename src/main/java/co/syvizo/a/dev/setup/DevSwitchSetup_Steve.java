/*
 * Checks whether the running device is KnownDevice.SB and logs the outcome at info or verbose
 * level. It changes no switch either way.
 */
package co.syvizo.a.dev.setup;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.storage.model.LogDevice;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.device.KnownDevice;

public class DevSwitchSetup_Steve
{
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchSetup_Steve.class);

    public static void init(Context context)
    {
        // This is a single-value check, unlike the list-based isThisEnum used by the sibling setup
        // classes.
        if (LogDevice.isThis(KnownDevice.SB, context) )
        {
            LOG.i("LogDevice.isThis(KnownDevice.SB, context) == true");
        }
        else
        {
            LOG.v("No match, returning");
        }
    }
}

/*
 * On one matching device, forces statistics on through the SUCCESS dev switch; on any other device
 * it only logs a verbose message.
 */
package co.syvizo.a.dev.setup;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.storage.model.LogDevice;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.device.KnownDevice;

import java.util.ArrayList;

public class DevSwitchSetup_Kenny
{
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchSetup_Kenny.class);

    public static void init(Context context)
    {
        // A one-element list is built because isThisEnum takes a collection of devices rather than
        // a single value.
        ArrayList<KnownDevice> devices = new ArrayList<KnownDevice>();
        devices.add(KnownDevice.KS);

        if (LogDevice.isThisEnum(devices, context) )
        {
            LOG.i("LogDevice.isThis(KnownDevice.KS, context) == true");
            // This runs only when the local device matches the list.
            DevSwitches.SUCCESS.forceStatistics();
        }
        else
        {
            LOG.v("No match, returning");
        }
    }
}

/*
 * On a device matching KnownDevice.TG, logs the local device and enables auto-execution of the
 * Install_TestPacks content action through the CONTENT dev switch. Any other device gets only a
 * verbose log line.
 */
package co.syvizo.a.dev.setup;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.dev.misc.DevSwitchContentData;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.storage.model.LogDevice;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.device.KnownDevice;

import java.util.ArrayList;

public class DevSwitchSetup_Timo
{
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchSetup_Timo.class);

    public static void init(Context context)
    {
        ArrayList<KnownDevice> devices = new ArrayList<KnownDevice>();
        devices.add(KnownDevice.TG);

        if (LogDevice.isThisEnum(devices, context) )
        {
            // The local device is appended to the log message, so the log shows which device
            // matched.
            LOG.i("LogDevice.isThis(devices, context) == true | " + LogDevice.getLocalDevice(context));

            // This applies a second, single-value check for the same device before the content
            // switch is changed.
            if (LogDevice.isThis(KnownDevice.TG, context) )
            {
                DevSwitches.CONTENT.enableAutoExecute(DevSwitchContentData.Install_TestPacks);
            }
        }
        else
        {
            LOG.v("No match, returning");
        }
    }
}

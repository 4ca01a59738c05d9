/*
 * Logs a fixed info message when called and changes no other state. Unlike the other setup entry
 * points, its init takes no Context.
 */
package co.syvizo.a.dev.setup;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DevSwitchSetup_Testing
{
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchSetup_Testing.class);

    public static void init()
    {
        LOG.i("Detected special device, will adjust app behaviour now");
    }

}

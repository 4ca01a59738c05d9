/*
 * Provides an init entry point that takes a Context but does nothing, beside a class logger.
 */
package co.syvizo.a.dev.setup;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DevSwitchSetup_Chris
{
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchSetup_Chris.class);

    public static void init(Context context)
    {
    }
}

/*
 * Reports whether the device screen is on by asking PowerManager.
 */
package co.syvizo.m.application.util;

import android.content.Context;
import android.os.PowerManager;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class SystemServiceUtils
{
    public static boolean isScreenOn(Context context)
    {
        try
        {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager.isScreenOn())
            {
                return true;
            }
        }
        catch(Exception e)
        {
            ExceptionHandler.logAndSendException(e);
            // When the screen state cannot be read, the method answers true, so callers treat the
            // screen as on.
            return true;
        }

        return false;
    }
}

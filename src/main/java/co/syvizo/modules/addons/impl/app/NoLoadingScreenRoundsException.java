/*
 * Exception whose message names the device model and the launcher that LauncherIssueCheck resolves
 * for the given Context, joined by a comma. The message is built once, in the constructor, from a
 * device part and a launcher part.
 */
package co.syvizo.modules.addons.impl.app;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Build;

import co.syvizo.modules.environment.compability.LauncherIssueCheck;

public class NoLoadingScreenRoundsException extends Exception
{

    public NoLoadingScreenRoundsException(Context context)
    {
        super(createMessage(context));
    }

    private static String createMessage(Context context)
    {
        String launcher = getLauncher(context);
        String device = getDevice(context);
        return device + ", " + launcher;
    }

    /**
     * The context argument is not used; only the model constant from Build goes into the text.
     */
    private static String getDevice(Context context)
    {
        return "Device{Model:" + Build.MODEL + "}";
    }

    private static String getLauncher(Context context)
    {
        final ResolveInfo resolveInfo = LauncherIssueCheck.getLauncher(context);

        // A null lookup result, or one without activity info, gets a fixed text instead, so the
        // message is built without dereferencing null.
        if(resolveInfo != null && resolveInfo.activityInfo != null)
        {
            return "Launcher{Name:" + resolveInfo.activityInfo.name + ",Package:" + resolveInfo.activityInfo.packageName + "}";
        }
        else
        {
            return "Launcher:{No launcher found}";
        }
    }

}

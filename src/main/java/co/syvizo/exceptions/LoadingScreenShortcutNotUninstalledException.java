/*
 * Checked exception whose message pairs the device model with the default launcher, as
 * "Device{Model:X}, Launcher{Name:Y,Package:Z}". The message is built by static helpers because an
 * argument to super cannot call instance methods.
 */
package co.syvizo.exceptions;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Build;

import co.syvizo.m.environment.compability.LauncherIssueCheck;

/**
 * Thrown when the loading screen shortcut was not uninstalled.
 * The message describes the device model and the current launcher.
 */
public class LoadingScreenShortcutNotUninstalledException extends Exception
{

    public LoadingScreenShortcutNotUninstalledException(Context c)
    {
        super(createMessage(c));
    }

    private static String createMessage(Context c)
    {
        String launcher = getLauncher(c);
        String device = getDevice(c);
        return device + ", " + launcher;
    }

    private static String getDevice(Context c)
    {
        return "Device{Model:" + Build.MODEL + "}";
    }

    /**
     * Falls back to a fixed text when LauncherIssueCheck returns no launcher or one without
     * activityInfo, so neither field is dereferenced on null.
     */
    private static String getLauncher(Context c)
    {
        ResolveInfo resolvedLauncher = LauncherIssueCheck.getLauncher(c);
        if (resolvedLauncher != null && resolvedLauncher.activityInfo != null)
        {
            return "Launcher{Name:" + resolvedLauncher.activityInfo.name + ",Package:" + resolvedLauncher.activityInfo.packageName + "}";
        }

        return "Launcher:{No launcher found}";
    }
}

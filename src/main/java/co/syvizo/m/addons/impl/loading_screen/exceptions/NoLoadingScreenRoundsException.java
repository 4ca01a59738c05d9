/*
 * Exception raised when no loading-screen rounds are available. Its message records only the
 * device model and the default launcher, built by static helpers before super is called.
 */
package co.syvizo.m.addons.impl.loading_screen.exceptions;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Build;

import co.syvizo.m.environment.compability.LauncherIssueCheck;

public class NoLoadingScreenRoundsException extends Exception {

    public NoLoadingScreenRoundsException(Context context) {
        super(createMessage(context));
    }

    private static String createMessage(Context context) {
        String launcher = getLauncher(context);
        String device = getDevice(context);

        // For example: "Device{Model:X}, Launcher{Name:...,Package:...}". If no launcher resolves,
        // the fallback text is used.
        return device + ", " + launcher;
    }

    private static String getDevice(Context context) {
        String model = Build.MODEL;
        return "Device{Model:" + model + "}";
    }

    private static String getLauncher(Context context) {

        ResolveInfo launcher = LauncherIssueCheck.getLauncher(context);

        // If either the ResolveInfo or its activityInfo is null, the fallback text is used.
        if (launcher != null && launcher.activityInfo != null) {
            return "Launcher{Name:" + launcher.activityInfo.name + ",Package:" + launcher.activityInfo.packageName + "}";
        } else {
            return "Launcher:{No launcher found}";
        }
    }
}

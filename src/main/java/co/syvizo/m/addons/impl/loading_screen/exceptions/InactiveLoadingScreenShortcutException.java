/*
 * Exception whose message describes the setting in which a loading-screen shortcut was found
 * inactive: device model, default launcher and the item itself. The message is built by static
 * helpers, because the constructor must pass it to super before any instance state exists.
 */
package co.syvizo.m.addons.impl.loading_screen.exceptions;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Build;

import co.syvizo.m.addons.impl.loading_screen.database.ShortcutInfo;
import co.syvizo.m.environment.compability.LauncherIssueCheck;

public class InactiveLoadingScreenShortcutException extends Exception {

    public InactiveLoadingScreenShortcutException(Context context, ShortcutInfo item) {
        super(createMessage(context, item));
    }

    private static String createMessage(Context context, ShortcutInfo item) {
        String launcher = getLauncher(context);
        String device = getDevice();

        // For example: "Device{Model:X}, Launcher{Name:...,Package:...}, " followed by the item's
        // toString.
        return device + ", " + launcher + ", " + item;
    }

    private static String getDevice() {
        String model = Build.MODEL;
        return "Device{Model:" + model + "}";
    }

    private static String getLauncher(Context context) {

        ResolveInfo launcher = LauncherIssueCheck.getLauncher(context);

        // If either the ResolveInfo or its activityInfo is null, a fixed placeholder text is used
        // instead.
        if (launcher != null && launcher.activityInfo != null) {
            return "Launcher{Name:" + launcher.activityInfo.name + ",Package:" + launcher.activityInfo.packageName + "}";
        } else {
            return "Launcher:{No launcher found}";
        }
    }
}

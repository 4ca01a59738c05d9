/*
 * Checks whether any of three fixed package names is installed on the device, saves the result as
 * a boolean preference, and shows an AppOfTheDayDialog when one is found. checkForAppOfTheDay is
 * the only public entry point. It stores the flag before it decides about the dialog, so the
 * preference reflects the latest check even when no dialog appears.
 */
package co.syvizo.a.appoftheday;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import co.syvizo.a.dev.switches.DevSwitchAppOfTheDay;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.appoftheday.AppOfTheDayDialog;

import java.util.List;

public final class AppOfTheDayTools {

    private static final LLog LOG = LLogImpl.getLogger(AppOfTheDayTools.class);

    private static final String APP_TURBO_CANADIAN = "com.appturbo.appturboCA2015";
    private static final String APP_TURBO_APP_OF_THE_DAY = "com.appturbo.appoftheday2015";
    private static final String APP_TURBO_APP_OF_THE_NIGHT = "com.appturbo.appofthenight";

    private AppOfTheDayTools()
    {
    }


    public static void checkForAppOfTheDay(Context context)
    {
        LOG.fCall("checkForAppOfTheDay", context);

        boolean isAppOfTheDayUser = isAppturboUnlockable(context);
        // This is written on every call, so a false result overwrites an earlier true once all
        // three packages have been removed.
        ProxyPreferences.setPreferenceBoolean(DevSwitchAppOfTheDay.CURRENT_AOD_PREF, isAppOfTheDayUser);

        if (isAppOfTheDayUser)
        {
            LOG.i("isAppOfTheDayUser = true!");
            AppOfTheDayDialog.show(context);
        }
        else
        {
            LOG.i("isAppOfTheDayUser = false!");
        }
    }


    /**
     * If one Appturbo Application is installed, the user gets an AppOfTheDayDialog
     */
    private static boolean isAppturboUnlockable(Context context)
    {
        boolean isUnlockable = false;

        PackageManager pm = context.getPackageManager();
        // Flags of 0 request no extra package details, because only packageName is read. The loop
        // stops at the first match: if the second listed package is installed, the scan ends
        // there.
        List<PackageInfo> allInstalledPackages = pm.getInstalledPackages(0);

        for (PackageInfo packageInfo : allInstalledPackages)
        {
            String packageName = packageInfo.packageName;
            if (isAppOfTheDayPackage(packageName, APP_TURBO_CANADIAN) || isAppOfTheDayPackage(packageName, APP_TURBO_APP_OF_THE_DAY) || isAppOfTheDayPackage(packageName, APP_TURBO_APP_OF_THE_NIGHT))
            {
                isUnlockable = true;
                break;
            }
        }

        return isUnlockable;
    }

    private static boolean isAppOfTheDayPackage(String packageName, String appTurboCanadian)
    {
        // The comparison ignores case, and the second argument may be any of the three constants.
        return packageName.equalsIgnoreCase(appTurboCanadian);
    }


}

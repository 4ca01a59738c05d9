/*
 * Decides whether the featured-app dialog should be offered, and shows it while recording in
 * ProxyPreferences that it was shown. shouldShowAppOfTheDay first reads the APPOFTHEDAY_USER_2016
 * flag, which showAppOfTheDayDialog sets to true before displaying, so after one showing it
 * returns false on every later call. Otherwise it scans installed packages for three fixed names,
 * and falls back to an intent query. The second dialog path sets MYAPPFREE_USER_2015 the same way,
 * but its check method returns false for any context.
 */
package co.syvizo.m.appoftheday;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.List;

/**
 * Tools to check which "App - Featured" should be shown
 */
public final class AppFeaturedTools {

    private AppFeaturedTools(){ }

    private final static LLog LOG = LLogImpl.getLogger(AppFeaturedTools.class, true);
    /**
     * Passed to getInstalledPackages so only the basic package fields, such as packageName, are
     * filled in.
     */
    private static final int NO_FLAGS = 0;
    /**
     * Each installed package name is compared against these three names, ignoring case, by
     * isAppturboUnlockable.
     */
    private static final String APPOFDAY_TURBO_APP_OF_THE_DAY = "com.appturbo.appoftheday2015";
    private static final String APPOFDAY_TURBO_APP_OF_THE_NIGHT = "com.appturbo.appofthenight";
    private static final String APPOFDAY_TURBO_CANADIAN = "com.appturbo.appturboCA2015";
    private static final String MY_APP_FREE_PACKAGE = "myappfreesrl.com.myappfree";

    /**
     * Returns false whatever the context or stored preferences are.
     */
    public static boolean shouldShowMyAppFree(Context context) {
        return false;
    }

    /**
     * The flag is written before the dialog is built, so the user counts as shown even if the
     * dialog is dismissed at once. The dialog is returned already showing.
     */
    public static Dialog showMyAppFeeDialog(Context context) {
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.MYAPPFREE_USER_2015, true);
        LOG.i("isMyAppFreeUser = true");
        return MyAppFreeDialog.show(context);
    }

    public static Dialog showAppOfTheDayDialog(Context context) {
        LOG.i("shouldShowAppOfTheDay = true");
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.APPOFTHEDAY_USER_2016, true);
        return AppOfTheDayDialog.show(context);
    }

    public static boolean shouldShowAppOfTheDay(Context context) {
        if (hasAskedUserForAppOfTheDay()) {
            return false;
        } else {
            // Reached only while the flag is false, so the package scan is skipped once the dialog
            // has been shown.
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(NO_FLAGS);
            boolean isAppturboUnlockable = isAppturboUnlockable(installedPackages, context);
            return isAppturboUnlockable;
        }
    }

    private static boolean hasAskedUserForAppOfTheDay() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.APPOFTHEDAY_USER_2016, false);
    }

    /**
     * Returns true if any installed package equals one of the three names, ignoring case, or
     * failing that, if some activity resolves the custom check URI. The loop breaks at the first
     * match, so the intent query runs only when none of the listed packages is installed.
     */
    private static boolean isAppturboUnlockable(List<PackageInfo> installedPackages, Context context) {
        boolean isAppturboApp = false;
        boolean isAppturboUnlockable = false;

        for (PackageInfo pi : installedPackages) {
            String packageName = pi.packageName;

            if (isAppOfTheDayPackage(packageName, APPOFDAY_TURBO_CANADIAN)) {
                isAppturboApp = true;
                break;
            }

            if (isAppOfTheDayPackage(packageName, APPOFDAY_TURBO_APP_OF_THE_DAY)) {
                isAppturboApp = true;
                break;
            }

            if (isAppOfTheDayPackage(packageName, APPOFDAY_TURBO_APP_OF_THE_NIGHT)) {
                isAppturboApp = true;
                break;
            }
        }

        if (!isAppturboApp) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("appturbo://check"));

            // MATCH_DEFAULT_ONLY limits the result to activities declaring the DEFAULT category,
            // the same set startActivity would consider. An empty list leaves isAppturboUnlockable
            // false.
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolveInfos.size() > 0) {
                isAppturboUnlockable = true;
            }

        }
        return isAppturboApp || isAppturboUnlockable;
    }

    private static boolean isAppOfTheDayPackage(String packageName, String appOfDayPackageName) {
        if (packageName.equalsIgnoreCase(appOfDayPackageName)) {
            return true;
        }
        return false;
    }

}

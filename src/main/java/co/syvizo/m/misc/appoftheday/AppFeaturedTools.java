package co.syvizo.m.misc.appoftheday;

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

public final class AppFeaturedTools {

    private static final LLog LOG = LLogImpl.getLogger(AppFeaturedTools.class, true);

    private static final String MY_APP_FREE_PACKAGE = "myappfreesrl.com.myappfree";

    private static final String APPOFDAY_TURBO_CANADIAN = "com.appturbo.appturboCA2015";
    private static final String APPOFDAY_TURBO_APP_OF_THE_DAY = "com.appturbo.appoftheday2015";
    private static final String APPOFDAY_TURBO_APP_OF_THE_NIGHT = "com.appturbo.appofthenight";

    /**
     * Passed to getInstalledPackages, so no extra package details are requested.
     */
    private static final int NO_FLAGS = 0;

    private AppFeaturedTools() {
    }

    /**
     * Case-insensitive match, so "COM.APPTURBO.APPOFTHENIGHT" would also count.
     */
    private static boolean isAppOfTheDayPackage(String packageName, String appPackage) {
        return packageName.equalsIgnoreCase(appPackage);
    }

    private static boolean isAppturboUnlockable(List<PackageInfo> installedPackages, Context callingContext) {

        for (PackageInfo packageInfo : installedPackages) {
            if (isAppOfTheDayPackage(packageInfo.packageName, APPOFDAY_TURBO_CANADIAN)) {
                return true;
            }

            if (isAppOfTheDayPackage(packageInfo.packageName, APPOFDAY_TURBO_APP_OF_THE_DAY)) {
                return true;
            }

            if (isAppOfTheDayPackage(packageInfo.packageName, APPOFDAY_TURBO_APP_OF_THE_NIGHT)) {
                return true;
            }
        }


        // Last resort
        Intent unlockIntent = new Intent(Intent.ACTION_VIEW);
        unlockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String extended = "appturbo://check";
        Uri uri = Uri.parse(extended);
        unlockIntent.setData(uri);
        PackageManager pm = callingContext.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that declare the default category, the ones an
        // implicit startActivity could reach. The Intent is only resolved here, never started.
        List<ResolveInfo> resolved = pm.queryIntentActivities(unlockIntent, PackageManager.MATCH_DEFAULT_ONLY);

        return resolved.size() > 0;
    }

    public static boolean shouldShowAppOfTheDay(Context callingContext) {

        boolean appTurboUnlockable = false;
        // The default of false means a fresh install counts as never shown.
        boolean neverShownAppOfTheDayDialogForUser2016 = !ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.APPOFTHEDAY_USER_2016, false);

        // Skipping the package scan once the flag is set avoids listing installed apps on every
        // call after the dialog has appeared.
        if (neverShownAppOfTheDayDialogForUser2016) {
            PackageManager pm = callingContext.getPackageManager();
            List<PackageInfo> installedPackages = pm.getInstalledPackages(NO_FLAGS);

            appTurboUnlockable = isAppturboUnlockable(installedPackages, callingContext);
        }

        return neverShownAppOfTheDayDialogForUser2016 && appTurboUnlockable;
    }

    public static boolean shouldShowMyAppFree(Context callingContext) {
        return false;
    }

    public static Dialog showAppOfTheDayDialog(Context callingContext) {
        LOG.i("shouldShowAppOfTheDay = true");
        // The flag is written before the dialog shows, so even a dialog dismissed at once counts
        // as shown.
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.APPOFTHEDAY_USER_2016, true);
        AppOfTheDayDialog appOfTheDayDialog = AppOfTheDayDialog.show(callingContext);
        return appOfTheDayDialog;
    }

    public static Dialog showMyAppFeeDialog(Context callingContext) {
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.MYAPPFREE_USER_2015, true);
        LOG.i("isMyAppFreeUser = true");
        MyAppFreeDialog myAppFreeDialog = MyAppFreeDialog.show(callingContext);
        return myAppFreeDialog;
    }
}

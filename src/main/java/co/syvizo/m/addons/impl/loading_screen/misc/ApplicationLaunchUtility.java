/*
 * Static helpers that check whether another app's entry activity can be found and that start it.
 * The implicit path relies on the package manager's launch intent for a package. The explicit path
 * builds a MAIN/LAUNCHER intent aimed at one named component.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ApplicationLaunchUtility {

    private static final LLog LOG = LLogImpl.getLogger(ApplicationLaunchUtility.class);

    /**
     * Resolves the explicit component intent. A null result means no matching activity is
     * installed.
     */
    public static boolean canActivityBeResolved(Context context, String packageName, String activity) {
        Intent appIntent =  getStandard3rdPartyAppIntent(packageName, activity);
        return appIntent.resolveActivityInfo(context.getPackageManager(), 0) != null;
    }

    /**
     * getLaunchIntentForPackage returns null for a package without a launchable entry, so that
     * case is checked before resolving.
     */
    public static boolean canActivityBeResolved(Context context, String packageName) {
        Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return appIntent != null && appIntent.resolveActivityInfo(context.getPackageManager(), 0) != null;
    }

    public static void startApplicationImplicit(Context context, String packageName) throws ActivityNotFoundException {
        LOG.i("startApplicationImplicit( " + packageName + " )");
        Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(appIntent);
    }

    public static void startApplicationExplicit(Context context, String packageName, String activity) throws ActivityNotFoundException {
        LOG.i("startApplicationExplicit( " + packageName + ", " + activity + " )");

        final Intent appIntent = getStandard3rdPartyAppIntent(packageName, activity);
        // setFlags replaces all existing flags with NEW_TASK, which lets callers start the
        // activity from a non-Activity context.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(appIntent);

    }

    /**
     * activity must be a class name inside packageName, because the two together form the
     * ComponentName the intent targets.
     */
    public static Intent getStandard3rdPartyAppIntent(String packageName, String activity) {
        final Intent appIntent = new Intent(Intent.ACTION_MAIN);
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        appIntent.setComponent(new ComponentName(packageName, activity));
        return appIntent;
    }

}

/*
 * Static helpers that check and launch apps through the PackageManager. Each check mirrors one
 * launch method: the implicit path uses the package's own launch intent, and the explicit path
 * uses a MAIN/LAUNCHER intent aimed at one named activity.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LaunchUtils {
    private static final LLog LOG = LLogImpl.getLogger(LaunchUtils.class, true);


    /**
     * Relaunches this app through its own launch intent, with the flags set in
     * startApplicationImplicit.
     */
    public static void bringSemperToFront(Context context){
        startApplicationImplicit(context, context.getPackageName());
    }

    public static boolean canAppBeResolved(Context context, String packageName) {
        // getLaunchIntentForPackage yields null for a package without a launchable activity, so
        // true needs both the intent and its resolved ActivityInfo to be non-null.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            ActivityInfo activityInfo = intent.resolveActivityInfo(context.getPackageManager(), 0);
            if (activityInfo != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static void startApplicationImplicit(Context context, String packageName) throws ActivityNotFoundException {
        LOG.i("startApplicationImplicit( " + packageName + " )");
        Intent implicitApplicationIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and
        // RESET_TASK_IF_NEEDED lets an existing task of that package be brought forward.
        implicitApplicationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        LOG.d("Implicit Intent flags: " + implicitApplicationIntent.getFlags());

        context.startActivity(implicitApplicationIntent);
    }

    /**
     * True only if the exact package/activity pair resolves to an installed activity.
     */
    public static boolean canActivityBeResolved(Context context, String packageName, String activity) {
        return createExplicitIntent(packageName, activity).resolveActivityInfo(context.getPackageManager(), 0) != null;
    }

    public static void startApplicationExplicit(Context context, String packageName, String activity) throws ActivityNotFoundException {
        LOG.i("startApplicationExplicit( " + packageName + ", " + activity + " )");
        Intent intent = createExplicitIntent(packageName, activity);
        // Only NEW_TASK here, so the named activity is started without the task-reset flag used on
        // the implicit path.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shared by canActivityBeResolved and startApplicationExplicit, so the check and the launch
     * resolve the same intent.
     */
    private static Intent createExplicitIntent(String packageName, String activity) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(packageName, activity));
    }
}

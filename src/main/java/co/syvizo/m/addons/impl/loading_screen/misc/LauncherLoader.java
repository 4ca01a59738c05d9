/*
 * Queries the PackageManager for launcher activities and drops those that belong to this app or to
 * the fixed child package. getResolveInfos does the query and the filtering.
 * loadActivityCategoryLauncher unwraps the results to ActivityInfo, and the static variants build
 * a new loader for a single call.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

public final class LauncherLoader {

    private final PackageManager packageManager;
    private final String packageName;
    /**
     * Package excluded alongside this app's own; it is compared by exact equality, unlike the
     * substring check in AppLoader.
     */
    private final String childPackage = "co.syvizo.alias0";

    public LauncherLoader(Context context) {
        this.packageName = context.getPackageName();
        this.packageManager = context.getPackageManager();
    }

    /**
     * Keeps the input order; every entry reaching here has a non-null activityInfo.
     */
    private List<ActivityInfo> getLauncherActivityInfo(List<ResolveInfo> resolveInfos) {
        List<ActivityInfo> list = new ArrayList<ActivityInfo>();

        for (ResolveInfo item : resolveInfos) {
            list.add(item.activityInfo);
        }

        return list;
    }

    /**
     * Convenience form that builds a throwaway loader for each call.
     */
    public static List<ActivityInfo> loadActivityCategoryLauncher(@NonNull Context context) {
        return with(context).loadActivityCategoryLauncher();
    }

    public static LauncherLoader with(Context context) {
        return new LauncherLoader(context);
    }


    /**
     * Launcher activities of other apps, excluding this app and its alias package.
     */
    public List<ResolveInfo> getResolveInfos() {
        List<ResolveInfo> entries = new ArrayList<ResolveInfo>();
        List<ResolveInfo> launcherActivities = null;

        try {
            Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
            queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            launcherActivities = packageManager.queryIntentActivities(queryIntent, 0);

            for (ResolveInfo resolveInfo : launcherActivities) {
                // Results without an activityInfo are skipped before their package name is read.
                if (resolveInfo.activityInfo != null) {
                    if (!(resolveInfo.activityInfo.packageName.equals(this.packageName) || resolveInfo.activityInfo.packageName.equals(this.childPackage))) {
                        entries.add(resolveInfo);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure is reported and the entries gathered so far are returned, so callers may
            // get a partial or empty list but never an exception.
            ExceptionHandler.logAndSendException(e);
        }

        return entries;
    }


    public List<ActivityInfo> loadActivityCategoryLauncher() {
        List<ResolveInfo> resolveInfos = this.getResolveInfos();

        List<ActivityInfo> activityInfos = getLauncherActivityInfo(resolveInfos);
        return activityInfos;
    }
}

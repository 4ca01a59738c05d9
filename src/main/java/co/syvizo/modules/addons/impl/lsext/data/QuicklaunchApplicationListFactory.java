/*
 * Builds a sorted list of launchable apps for the quick-launch picker. getLauncherActivityInfo
 * asks AppLoader for launcher activities and drops those belonging to this application's own
 * package; getApplicationInfo wraps each remaining ActivityInfo in a SemperApplicationInfo and
 * sorts the result.
 */
package co.syvizo.modules.addons.impl.lsext.data;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import co.syvizo.modules.addons.impl.app.misc.AppLoader;
import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QuicklaunchApplicationListFactory {

    /**
     * Static helpers only; no instances.
     */
    private QuicklaunchApplicationListFactory() { }

    public static List<SemperApplicationInfo> getApplicationInfo(Context context) {
        List<SemperApplicationInfo> quickLaunchApplicationInfos = new ArrayList<SemperApplicationInfo>();

        List<ActivityInfo> activities = getLauncherActivityInfo(context);

        PackageManager pManager = context.getPackageManager();
        for (ActivityInfo activityInfo : activities) {
            SemperApplicationInfo item = new SemperApplicationInfo(pManager, activityInfo);
            quickLaunchApplicationInfos.add(item);
        }

        // Sorting relies on SemperApplicationInfo's natural ordering; an empty activity list
        // yields an empty result.
        Collections.sort(quickLaunchApplicationInfos);

        return quickLaunchApplicationInfos;
    }

    private static List<ActivityInfo> getLauncherActivityInfo(Context context) {
        // The application context's package name identifies this app, whose own launcher entries
        // are filtered out below.
        String uybPackageName = context.getApplicationContext().getPackageName();

        List<ActivityInfo> activityInfos = new ArrayList<ActivityInfo>();

        List<ResolveInfo> packageInfos = AppLoader.loadLauncherActivities(context);

        for (ResolveInfo packInfo : packageInfos) {

            if (packInfo.activityInfo.packageName.equals(uybPackageName)) {
                continue; // exclude UYB
            } else {
                activityInfos.add(packInfo.activityInfo);
            }
        }

        return activityInfos;
    }
}

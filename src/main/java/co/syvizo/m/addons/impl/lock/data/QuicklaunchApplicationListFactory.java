/*
 * Builds a list of QuicklaunchApplicationInfo, one for each launcher activity that LauncherLoader
 * reports. Each entry is wrapped with the shared PackageManager so its name and icon can be read,
 * and the list is sorted before it is returned.
 */
package co.syvizo.m.addons.impl.lock.data;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import co.syvizo.m.addons.impl.loading_screen.misc.LauncherLoader;
import co.syvizo.m.addons.impl.lock.QuicklaunchApplicationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QuicklaunchApplicationListFactory
{
    private QuicklaunchApplicationListFactory()
    {
    }

    public static List<QuicklaunchApplicationInfo> getApplicationInfo(Context context)
    {
        List<QuicklaunchApplicationInfo> applications = new ArrayList<QuicklaunchApplicationInfo>();

        Iterable<ActivityInfo> availableMainLauncherActivities = LauncherLoader.loadActivityCategoryLauncher(context);

        PackageManager packageManager = context.getPackageManager();
        for (ActivityInfo applicationInfo : availableMainLauncherActivities)
        {
            applications.add(new QuicklaunchApplicationInfo(packageManager, applicationInfo));
        }

        // Sorting uses QuicklaunchApplicationInfo's natural ordering. The result is a new mutable
        // list, and it is empty when no launcher activities are found.
        Collections.sort(applications);
        return applications;
    }
}

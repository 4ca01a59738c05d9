/*
 * Gathers the activities LauncherLoader reports for the launcher category, wraps each with the
 * PackageManager in a QuicklaunchApplicationInfo and returns them as a new list sorted by label.
 */
package co.syvizo.m.addons.impl.lsext.data;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import co.syvizo.m.addons.impl.loading_screen.misc.LauncherLoader;
import co.syvizo.m.addons.impl.lsext.misc.QuicklaunchApplicationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QuicklaunchApplicationListFactory {

    private QuicklaunchApplicationListFactory() {
    }

    public static List<QuicklaunchApplicationInfo> getApplicationInfo(final Context context) {

        final List<QuicklaunchApplicationInfo> quickLaunchApplicationInfos = new ArrayList<>();

        final List<ActivityInfo> activities = LauncherLoader.loadActivityCategoryLauncher(context);
        final PackageManager pManager = context.getPackageManager();

        for (final ActivityInfo item : activities){
            final QuicklaunchApplicationInfo toInsert = new QuicklaunchApplicationInfo(pManager, item);
            quickLaunchApplicationInfos.add(toInsert);
        }

        // Sorting compares labels case-insensitively, so each entry loads its label from the
        // PackageManager at this point; an empty activity list simply yields an empty list.
        Collections.sort(quickLaunchApplicationInfos);

        return quickLaunchApplicationInfos;
    }

}

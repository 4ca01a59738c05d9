/*
 * Lists installed applications through the PackageManager and turns them into App records.
 * getInstalledApplicationInformation fetches every installed application. filterUnwanted then
 * drops entries that lack a package or process name, as well as this app's own package, and the
 * result is sorted case-insensitively by package name. getInstalledApps and
 * getInstalledWhiteListedApps attach a whitelist priority and a category to each entry, and the
 * second keeps only whitelisted packages. loadLauncherActivities is a separate static launcher
 * query that uses none of this filtering.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppLoader {
    private static final LLog LOG = LLogImpl.getLogger(AppLoader.class, true);

    /**
     * Own package name, used to exclude this app from the results.
     */
    private final String packageNameSemper;
    private final PackageManager packageManger;
    private final AppWhitelist whitelist;
    private final AppCategoryUtil appCategoryUtil;

    /**
     * Uses the application context's PackageManager, and reads the whitelist and category lists
     * from resources once here, so each AppLoader reflects the resources at the time it was
     * constructed.
     */
    public AppLoader(Context context) {
        this.packageNameSemper = context.getPackageName();
        this.packageManger = context.getApplicationContext().getPackageManager();
        this.whitelist = new AppWhitelist(context);
        this.appCategoryUtil = new AppCategoryUtil(context);
    }

    /**
     * Drops entries without package or process name and entries of this app's own package.
     */
    private List<ApplicationInfo> filterUnwanted(List<ApplicationInfo> applicationInfoList) {
        List<ApplicationInfo> validClean = new ArrayList<ApplicationInfo>();

        for (ApplicationInfo applicationInfo : applicationInfoList) {

            if (isAppInfoValid(applicationInfo)) {
                // This is a substring match, not equality, so any package whose name contains this
                // app's package name is dropped too, e.g. one named like the own package plus a
                // suffix.
                if (!applicationInfo.packageName.contains(packageNameSemper)) {
                    validClean.add(applicationInfo);
                }
            }
        }

        return validClean;
    }

    private boolean isAppInfoValid(ApplicationInfo applicationInfo) {

        if (applicationInfo == null) {
            return false;
        }

        if (applicationInfo.packageName == null) {
            LOG.v("Package == null, igonore " + applicationInfo);
            return false;
        }

        if (applicationInfo.processName == null) {
            LOG.v("ProcessName == null, ignore " + applicationInfo);
            return false;
        }

        return true;
    }

    /**
     * Creates a fresh loader on every call, which rereads the resource lists each time.
     */
    public static AppLoader with(Context context) {
        return new AppLoader(context);
    }

    /**
     * Returns every activity that a launcher can start, with no filtering.
     */
    public static List<ResolveInfo> loadLauncherActivities(Context context) {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(launcherIntent, 0);
    }

    /**
     * Returns the filtered installed applications, sorted by package name.
     */
    public List<ApplicationInfo> getInstalledApplicationInformation() {
        List<ApplicationInfo> applicationInfos = packageManger.getInstalledApplications(0);

        List<ApplicationInfo> applicationInfoList = filterUnwanted(applicationInfos);
        // Every entry reaching here has a non-null package name, which AppInfoComp dereferences.
        Collections.sort(applicationInfoList, new AppInfoComp());

        return applicationInfoList;
    }

    public List<App> getInstalledApps() {
        List<ApplicationInfo> applicationInfoList = this.getInstalledApplicationInformation();

        List<App> appList = new ArrayList<App>();

        for (ApplicationInfo applicationInfo : applicationInfoList) {
            // Priority is 0 for packages not in the whitelist; whitelisted ones get the array
            // length minus their index, so of three entries the first gets 3 and the last gets 1.
            int priority = this.whitelist.getPriority(applicationInfo.packageName);
            AppCategory appCategory = this.appCategoryUtil.getCategory(applicationInfo.packageName);

            appList.add(new App(applicationInfo, packageManger, priority, appCategory));
        }

        return appList;
    }

    /**
     * Same as getInstalledApps but keeps only packages with a positive priority, i.e. those in the
     * whitelist; the list stays ordered by package name, not by priority.
     */
    public List<App> getInstalledWhiteListedApps() {
        List<ApplicationInfo> applicationInfoList = this.getInstalledApplicationInformation();

        List<App> appList = new ArrayList<App>();

        for (ApplicationInfo applicationInfo : applicationInfoList) {
            int priority = this.whitelist.getPriority(applicationInfo.packageName);

            if (priority > 0) {
                AppCategory appCategory = this.appCategoryUtil.getCategory(applicationInfo.packageName);
                appList.add(new App(applicationInfo, packageManger, priority, appCategory));
            }
        }

        return appList;
    }


    private static class AppInfoComp implements Comparator<ApplicationInfo> {

        @Override
        public int compare(ApplicationInfo lhs, ApplicationInfo rhs) {
            // Case-insensitive, so e.g. "com.Alpha" sorts before "com.beta".
            int result = lhs.packageName.compareToIgnoreCase(rhs.packageName);
            return result;
        }
    }
}

package co.syvizo.modules.environment.compability;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import co.syvizo.database.dao.IssueAppDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.environment.compability.IssueLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the result of the last app check in static lists shared by all callers. getFoundUnsafeApps
 * therefore reflects whichever of hasGreyListIssue or hasBlackListIssue ran most recently.
 */
public class AppIssueCheck {

    private static final LLog LOG = LLogImpl.getLogger(AppIssueCheck.class);
    private static List<IssueApp> foundUnsafeApps;
    private static List<IssueApp> foundBlacklistedApps;

    /**
     * Creating an instance resets both static lists for every caller, not just this instance.
     */
    public AppIssueCheck() {
        foundUnsafeApps = new ArrayList<>();
        foundBlacklistedApps = new ArrayList<>();
    }

    /**
     * Tests, if there are some apps on the device, which are greylisted.
     *
     * @param context Context
     * @return True, if greylisted apps found.
     */
    public static boolean hasGreyListIssue(Context context) {
        return isAppGreylisted(context);
    }

    /**
     * Tests, if there are some apps on the device, which are blacklisted.
     *
     * @param context Context
     * @return True, if blacklisted apps found.
     */
    public static boolean hasBlackListIssue(Context context) {
        return isAppBlacklisted(context);
    }

    /**
     * Queries the database for greylisted apps. Checks afterwards all the greylisted apps
     * to see, if they are installed.
     *
     * @param context Context
     * @return True for greylisted apps, otherwise false.
     */
    private static boolean isAppGreylisted(Context context) {
        List<IssueApp> unsafeApps = IssueAppDao.getIssueApps(IssueLevel.GREY);
        foundUnsafeApps = new ArrayList<>();
        //THe real check
        if (unsafeApps.size() > 0) { //Makes sense only if there are any apps, which might be a problem
            List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            LOG.i("Apps installed: " + apps);
            // Matching uses exact, case-sensitive package names. Each greylisted app is looked up
            // in this list, so the cost is installed apps times greylisted apps.
            ArrayList<String> appPackageNames = new ArrayList<>();
            for (ApplicationInfo currentApp : apps) {
                appPackageNames.add(currentApp.packageName);
            }

            LOG.v("Total greylisted apps: " + unsafeApps.size());
            for (IssueApp currentApp : unsafeApps) {
                if (appPackageNames.contains(currentApp.getPackageName())) {
                    foundUnsafeApps.add(currentApp);
                } else {
                    LOG.v("Not greylisted: " + currentApp);
                }
            }
        }

        return foundUnsafeApps.isEmpty() == false;
    }

    /**
     * Queries the database for blacklisted apps. Checks afterwards all the blacklisted apps
     * to see, if they are installed.
     *
     * @param context Context
     * @return True for blacklisted apps, otherwise false.
     */
    private static boolean isAppBlacklisted(Context context) {
        List<IssueApp> blacklistedIssueApps = IssueAppDao.getIssueApps(IssueLevel.BLACK);
        // This replaces foundUnsafeApps, so afterwards it holds the blacklisted matches and any
        // greylist results are gone.
        foundUnsafeApps = new ArrayList<>();
        if (blacklistedIssueApps.size() > 0) { // makes sense only if there are any apps, which might be a problem
            List<ApplicationInfo> installedApps = context.getPackageManager()
                    .getInstalledApplications(PackageManager.GET_META_DATA);
            List<String> installedAppPackageNames = new ArrayList<>();
            for (ApplicationInfo curApp : installedApps) {
                installedAppPackageNames.add(curApp.packageName);
            }

            LOG.v("Total blacklisted apps: " + blacklistedIssueApps.size());
            for (IssueApp currentApp : blacklistedIssueApps) {
                if (installedAppPackageNames.contains(currentApp.getPackageName())) {
                    foundUnsafeApps.add(currentApp);
                } else {
                    LOG.v("Not blacklisted: " + currentApp);
                }
            }
        }

        return foundUnsafeApps.size() > 0;
    }

    public static List<IssueApp> getFoundUnsafeApps() {
        return foundUnsafeApps;
    }

    public static List<IssueApp> getFoundBlacklistedApps() {
        return foundBlacklistedApps;
    }
}

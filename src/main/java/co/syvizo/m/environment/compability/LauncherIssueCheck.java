package co.syvizo.m.environment.compability;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.environment.compability.IssueLevel;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.database.dao.IssueLauncherDao;
import co.syvizo.m.application.environment.exceptions.ResolveNullException;

import java.util.List;

/**
 * Check if launcher (default) can have issues on the device
 */
@Deprecated
public final class LauncherIssueCheck {

    /**
     * Static helpers only; the class cannot be instantiated.
     */
    private static final LLog LOG = LLogImpl.getLogger(LauncherIssueCheck.class);

    /**
     * Private constructor
     */
    private LauncherIssueCheck() { }

    /**
     * Get from database and check if in list
     */
    public static boolean hasGreyListIssue(Context context) {
        // Reads the stored GREY entries and matches them against the current home launcher.
        List<IssueLauncher> unsafeLauncher = IssueLauncherDao.getIssueLauncher(IssueLevel.GREY);
        return isLauncherListed(context, unsafeLauncher);
    }

    /**
     * Check if this Launcher is in the given list of "crashy" Launcher
     *
     * @param context
     *          notnull
     * @return
     *          true if Launcher in list and could have issues
     */
    private static boolean isLauncherListed(Context context, List<IssueLauncher> unsafeLauncher) {
        boolean isListed = false;

        // Get current Launcher default
        final ResolveInfo launcherInfo = getLauncher(context);
        if (launcherInfo == null) {
            return isListed;
        }

        // Compare values
        String currentHomePackage = launcherInfo.activityInfo.packageName;
        LOG.i("CurrentHomePackage: " + currentHomePackage);
        logResolveInfo(launcherInfo);

        // Is current Launcher on Issue-List?
        for ( IssueLauncher currentLauncher : unsafeLauncher) {
            // An entry matches either the launcher package name or its activity class name,
            // ignoring case.
            if (compareIssueLauncherToResolveInfo(launcherInfo, currentLauncher.getLauncherName())) {
                isListed = true;
            }
        }

        return isListed;
    }

    @SuppressWarnings("QuestionableName")
    @Nullable
    public static ResolveInfo getLauncher(@NonNull Context c) {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);

        ResolveInfo resolveInfo;
        try {
            // MATCH_DEFAULT_ONLY limits the result to the chosen default launcher, or to the
            // resolver when no default is set.
            resolveInfo = c.getPackageManager().resolveActivity(launcherIntent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (RuntimeException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }

        // A missing result is reported but still returned unchanged.
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            ExceptionHandler.logAndSendException(new ResolveNullException());
        }

        return resolveInfo;
    }


    /**
     * Dereferences activityInfo, so it must only get a result with activityInfo present.
     */
    private static void logResolveInfo(ResolveInfo resolveInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("logResolveInfo( ");
        sb.append("resolvePackageName: " + resolveInfo.resolvePackageName);
        sb.append("targetActivity: " + resolveInfo.activityInfo.targetActivity);
        sb.append("packageName: " + resolveInfo.activityInfo.packageName);
        sb.append("processName: " + resolveInfo.activityInfo.processName);
        sb.append("name: " + resolveInfo.activityInfo.name);

        LOG.v(sb.toString());
    }

    /**
     * Try to compare name with current Launcher name
     * @return
     *      True if app identifies as same
     */
    private static boolean compareIssueLauncherToResolveInfo (ResolveInfo resolveInfo, String listedApp) {
        // listedApp must not be null; the two names are compared independently.
        return  listedApp.equalsIgnoreCase(resolveInfo.activityInfo.packageName) ||
                listedApp.equalsIgnoreCase(resolveInfo.activityInfo.name);
    }

    /**
     * Call this to check if there are any Issues with the launcher class on current device
     *
     * @param context
     *              NonNull to query from database
     * @return
     *          true if Launcher on list and could have issue
     */
    public static boolean hasBlackListIssue(Context context) {
        // Same check as the grey list, but against the BLACK entries.
        List<IssueLauncher> unsafeLauncher = IssueLauncherDao.getIssueLauncher(IssueLevel.BLACK);
        return isLauncherListed(context, unsafeLauncher);
    }
}

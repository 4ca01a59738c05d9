package co.syvizo.modules.environment.compability;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.database.dao.IssueLauncherDao;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.environment.exceptions.ResolveNullException;
import co.syvizo.modules.log.LLog;

import java.util.List;

/**
 * Checks the current home activity against launcher lists stored per level. The class cannot be
 * instantiated.
 */
public final class LauncherIssueCheck {

    private static final LLog LOG = LLog.getLogger(LauncherIssueCheck.class);

    private LauncherIssueCheck() {
        //Never use this
    }

    /**
     * Tests, if the system has default launchers, which are listed in the greylist.
     * Checks the database for the greylisted launchers.
     *
     * @param context Context
     * @return True for discovered greylisted launchers.
     */
    public static boolean hasGreyListIssue(Context context) {
        List<IssueLauncher> unsafeLauncher = IssueLauncherDao.getIssueLauncher(IssueLevel.GREY);
        return isLauncherListed(context, unsafeLauncher);
    }

    public static boolean hasBlackListIssue(Context context) {
        List<IssueLauncher> unsafeLauncher = IssueLauncherDao.getIssueLauncher(IssueLevel.BLACK);
        return isLauncherListed(context, unsafeLauncher);
    }

    /**
     * Searches for a default launcher. If a default launcher could be found, it is searched
     * for in a list.
     *
     * @param context
     * @param unsafeLauncher
     * @return True, if the default launcher is found in the list of unsafe launchers.
     */
    private static boolean isLauncherListed(Context context, List<IssueLauncher> unsafeLauncher) {
        // If no home activity resolves, the result is false whatever the list holds.
        boolean isListed = false;
        ResolveInfo defaultLauncher = getLauncher(context);
        if (defaultLauncher != null) {
            String currentHomePackage = defaultLauncher.activityInfo.packageName;
            LOG.i("CurrentHomePackage: " + currentHomePackage);
            printHomeLauncherInformationToLog(defaultLauncher);

            // The loop does not stop at the first match. The result is true if any entry matches.
            for (IssueLauncher currentLauncher : unsafeLauncher) {
                if (compareIssueLauncherToResolveInfo(defaultLauncher, currentLauncher.getLauncherName())) {
                    isListed = true;
                }

            }

        }
        return isListed;
    }

    /**
     * Resolves the activity handling the HOME intent with MATCH_DEFAULT_ONLY. When no default
     * launcher is set, Android can resolve to its chooser activity instead of a launcher.
     */
    @Nullable
    public static ResolveInfo getLauncher(@NonNull Context context) {
        ResolveInfo retValue = null;

        // Finds home launcher
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        try {
            retValue = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (RuntimeException e) {
            ExceptionHandler.logAndSendException(e);
            return retValue;
        }

        // A null result, or one without activityInfo, is reported but still returned unchanged.
        // Callers must check both.
        boolean success = (retValue != null) && (retValue.activityInfo != null);

        if (!success) {
            ResolveNullException ex = new ResolveNullException();
            ExceptionHandler.logAndSendException(ex);
        }
        return retValue;
    }

    /**
     * Prints various information about the default launcher.
     *
     * @param defaultLauncher A ResolveInfo object representing the home launcher
     */
    private static void printHomeLauncherInformationToLog(ResolveInfo defaultLauncher) {
        LOG.d("Will now print everything I found: ");
        LOG.d(defaultLauncher.resolvePackageName);
        LOG.d(defaultLauncher.activityInfo.targetActivity);
        LOG.d(defaultLauncher.activityInfo.packageName);
        LOG.d(defaultLauncher.activityInfo.processName);
        LOG.d(defaultLauncher.activityInfo.name);
    }

    /**
     * Compares the package and name of the currently active default launcher with the name of
     * of a launcher from the launcher-database.
     *
     * @param defaultLauncher A ResolveInfo object representing the current home launcher
     * @param issueLauncher   The name of a launcher from the database
     * @return True, if the package names match.
     */
    private static boolean compareIssueLauncherToResolveInfo(ResolveInfo defaultLauncher, String issueLauncher) {
        // A list entry can name either the package or the activity class, since both are compared
        // case-insensitively.
        return issueLauncher.equalsIgnoreCase(defaultLauncher.activityInfo.packageName) || issueLauncher.equalsIgnoreCase(defaultLauncher.activityInfo.name);
    }
}

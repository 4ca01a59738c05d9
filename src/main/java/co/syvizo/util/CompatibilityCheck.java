/*
 * Decides whether the running device or the installed apps appear on hard-coded blacklist or
 * greylist tables, and turns the result into alert text and dialogs for the user. Each check
 * rebuilds its tables, reads Build.BRAND and Build.MODEL, and queries the PackageManager for
 * installed packages, so no result is kept between calls. retrieveBlacklistMatches and
 * retrieveGreylistMatches wrap the device verdict and the found apps in a CompatibilityIssues
 * holder, and the boolean checks and parseIssueString all start from these.
 * buildCompatibilityIssuesDialog puts parseIssueString's text into a non-cancelable AlertDialog,
 * and buildNoIssuesFoundDialog is the dialog for the case where nothing matched.
 */
package co.syvizo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.modules.environment.compability.IssueApp;
import co.syvizo.modules.environment.compability.IssueDevice;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.preferences.APP_PREFERENCE;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Holds no instance state: every entry point is static, and the nested enum and holder class
 * describe the inputs and results of those entry points.
 */
public final class CompatibilityCheck implements Serializable{

    /**
     * The TAG for logging.
     */
    private static final LLog LOG = LLogImpl.getLogger(CompatibilityIssues.class);

    private CompatibilityCheck(){}

    /**
     * Builds the alert body for one level in a fixed order: the device section if the device
     * matched, then the launcher note and the alarm-app section if any listed app is installed,
     * then the footer, which is appended in every case. Example for GREYLIST with a device that is
     * not listed and two alarm apps labelled A and B found: the kind-of-app header, then "\n - A\n
     * - B", then "\n" plus the greylist alarms message and a blank line, then the footer.
     */
    public static String parseIssueString(CompatibilityLevel level){
        StringBuilder issueStringBuilder = new StringBuilder();

        // The empty holder is only a placeholder, because the switch handles both enum constants
        // and so always replaces it with a fresh match result. A null level throws
        // NullPointerException at the switch.
        CompatibilityIssues issues = new CompatibilityIssues();
        switch (level){
            case BLACKLIST:
                issues = CompatibilityCheck.retrieveBlacklistMatches();
                break;
            case GREYLIST:
                issues = CompatibilityCheck.retrieveGreylistMatches();
                break;
        }

        Context appContext = UYBApplication.get().getApplicationContext();
        List<IssueApp> unsafeApps = issues.getUnsafeApps();

        // When the device matched, the device header goes first, followed by the level-specific
        // device message and a blank line.
        if (!issues.isDeviceUnproblematic()) {
            issueStringBuilder.append(appContext.getString(R.string.compatibility_check_alert_header_device) + "\n");

            switch (level){
                case BLACKLIST:
                    issueStringBuilder.append(appContext.getString(R.string.compatibility_check_alert_blacklist_device_message) + "\n\n");;
                    break;
                case GREYLIST:
                    issueStringBuilder.append(appContext.getString(R.string.compatibility_check_alert_greylist_device_message) + "\n\n");;
                    break;
            }
        }

        if (unsafeApps.size() > 0){
            List<String> alarmAppNames = new ArrayList<String>();

            // identify issue apps
            PackageManager pm = appContext.getPackageManager();
            // Resolves each found package to its user-visible label so the alert lists readable
            // names rather than package identifiers.
            for (IssueApp unsafeApp : unsafeApps){
                String packageName = unsafeApp.getPackageName();

                String appName = "";
                // If the package cannot be resolved, the exception is reported and the name stays
                // empty, which leaves a bullet line of just " - ".
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                    appName = pm.getApplicationLabel(ai).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    ExceptionHandler.logAndSendException(e);
                }

                // Only ALARM entries are collected for display. Apps of any other kind still count
                // as matches but produce no line in this text.
                switch (unsafeApp.getKindOfApp()){
                    case ALARM:
                        alarmAppNames.add(appName);
                        break;
                    default:
                        break;
                }
            }

            // The launcher note is added only when more than one launcher app is counted and the
            // stored lockscreen launcher state is not 2; if no state is stored,
            // LauncherStateUtility's default is used. Because this check sits inside the
            // found-apps block, the note never appears unless at least one listed app was found.
            int launcherState = PreferenceDao.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_LAUNCHER_STATE,
                    LauncherStateUtility.getDefaultLauncherState());
            if (LauncherStateUtility.countLauncherApps() > 1
                    && launcherState != 2){
                issueStringBuilder.append(appContext.getString(R.string.compatibility_check_alert_message_launchers) + "\n\n");
            }

            // The header is formatted with the alarms label, then one bullet per collected name is
            // added, then the level-specific alarms message.
            if (alarmAppNames.size() > 0){
                issueStringBuilder.append(appContext.getString(
                    R.string.compatibility_check_alert_header_kind_of_app,
                        appContext.getString(R.string.compatibility_check_alert_header_alarms)));
                for (String appName : alarmAppNames){
                    issueStringBuilder.append("\n" + " - " + appName);
                }
                switch (level){
                    case BLACKLIST:
                        issueStringBuilder.append("\n" + appContext.getString(R.string.compatibility_check_alert_blacklist_alarms_message) + "\n\n");
                        break;
                    case GREYLIST:
                        issueStringBuilder.append("\n" + appContext.getString(R.string.compatibility_check_alert_greylist_alarms_message) + "\n\n");
                        break;
                }
            }

        }
        // The footer is appended whether or not any section above was written.
        issueStringBuilder.append(appContext.getString(R.string.compatibility_check_alert_footer_message));

        return issueStringBuilder.toString();
    }

    /**
     * Returns null only when parseIssueString yields an empty string. Otherwise the dialog is
     * created but not shown, so the caller must call show() on it.
     */
    public static AlertDialog buildCompatibilityIssuesDialog(Context context, CompatibilityLevel level, final DialogInterface.OnClickListener onClickListener) {
        String message = parseIssueString(level);
        AlertDialog dialog = null;

        if (message.equals("")){
            dialog = null;
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            switch (level) {
                case BLACKLIST:
                    builder.setTitle(context.getString(R.string.compatibility_check_alert_blacklist_title));
                    break;
                case GREYLIST:
                    builder.setTitle(context.getString(R.string.compatibility_check_alert_greylist_title));
                    break;
            }

            builder.setMessage(message);
            builder.setIcon(R.drawable.ic_stat_notify_warning_sign);

            // Non-cancelable, so back presses and taps outside do not dismiss it, and the positive
            // button is the only way to close it.
            builder.setCancelable(false);
            // A null listener is replaced by a no-op so the OK button is still added. AlertDialog
            // buttons dismiss the dialog after their listener runs, so the no-op still closes it.
            builder.setPositiveButton(R.string.ok,
                    (onClickListener == null)
                            ? new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }
                            : onClickListener);

            dialog = builder.create();

        }

        return dialog;
    }

    /**
     * Uses the same non-cancelable, single-button setup with a fixed title and message. Its
     * listener is a no-op, so the caller gets no callback when the user confirms.
     */
    public static AlertDialog buildNoIssuesFoundDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.compatibility_check_no_issues_title));
        builder.setMessage(context.getString(R.string.compatibility_check_no_issues_message));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.compatibility_check_no_issues_confirm,
                (new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }));

        return builder.create();
    }


    // -----------------------------------
    // COMPATIBILITY CHECK
    // -----------------------------------

    /**
     * Checks if the user's device and/or apps are known to be problematic for unlocking
     */
    public static boolean checkForAllCompatibilityIssues(){
        // Logs the brand and model, the two values that the device tables are matched against.
        LOG.d("My device: BRAND:" + Build.BRAND + " MODEL:" + Build.MODEL);
        // The || short-circuits: when a blacklist issue is found, the greylist is never checked,
        // which also skips a second scan of installed packages.
        return (checkForBlacklistCompatibilityIssues() || checkForGreylistCompatibilityIssues());
    }

    /**
     * Checks if the user's device and/or apps are known to be problematic for unlocking
     */
    public static boolean checkForBlacklistCompatibilityIssues(){
        CompatibilityIssues blacklistIssues = retrieveBlacklistMatches();
        // True when the device matched or at least one listed app is installed.
        return (!blacklistIssues.isDeviceUnproblematic() || blacklistIssues.getUnsafeApps().size() > 0);
    }

    /**
     * Follows the same rule as the blacklist check, but against the greylist tables.
     */
    public static boolean checkForGreylistCompatibilityIssues(){
        CompatibilityIssues greylistIssues = retrieveGreylistMatches();
        return (!greylistIssues.isDeviceUnproblematic() || greylistIssues.getUnsafeApps().size() > 0);
    }


    /**
     * Returns an empty list, so findAppsOnList finds no blacklist apps and returns without
     * querying the PackageManager.
     */
    public static List<IssueApp> retrieveBlacklistApps(){
        ArrayList<IssueApp> blacklistApps = new ArrayList<IssueApp>();

        return blacklistApps;
    }
    /**
     * Each entry pairs a package name with its kind. Every greylist entry is ALARM, the only kind
     * that parseIssueString lists by name.
     */
    public static List<IssueApp> retrieveGreylistApps(){
        ArrayList<IssueApp> greylistApps = new ArrayList<IssueApp>();

        greylistApps.add(new IssueApp("com.alarmclock.xtreme.free", IssueApp.IssueAppKind.ALARM));
        greylistApps.add(new IssueApp("com.vp.alarmClockPlusDock", IssueApp.IssueAppKind.ALARM));
        greylistApps.add(new IssueApp("de.omoco.waketube", IssueApp.IssueAppKind.ALARM));
        greylistApps.add(new IssueApp("com.mindful_app.alarm.natural", IssueApp.IssueAppKind.ALARM));
        greylistApps.add(new IssueApp("com.zdworks.android.zdclock", IssueApp.IssueAppKind.ALARM));
        greylistApps.add(new IssueApp("com.zdworks.android.pad.zdclock", IssueApp.IssueAppKind.ALARM));
        greylistApps.add(new IssueApp("com.adnfxmobile.wakevoice.like", IssueApp.IssueAppKind.ALARM));
        greylistApps.add(new IssueApp("zte.com.cn.alarmclock", IssueApp.IssueAppKind.ALARM));
        greylistApps.add(new IssueApp("org.balau.fakedawn", IssueApp.IssueAppKind.ALARM));

        return greylistApps;
    }




    /**
     * Entries are brand/model pairs that are compared against Build.BRAND and Build.MODEL. A model
     * reported under several brand strings is listed once per brand, because a device is found
     * only when an equal pair is in the list.
     */
    public static List<IssueDevice> retrieveBlacklistDevices(){
        ArrayList<IssueDevice> blacklistDevices = new ArrayList<IssueDevice>();

        blacklistDevices.add(new IssueDevice("SE", "X8"));
        blacklistDevices.add(new IssueDevice("Sony-Ericsson", "X8"));

        blacklistDevices.add(new IssueDevice("alps", "x806"));
        blacklistDevices.add(new IssueDevice("OPPO", "X903"));
        blacklistDevices.add(new IssueDevice("OPPO", "X907"));
        blacklistDevices.add(new IssueDevice("Sony", "Xperia Acro S"));
        blacklistDevices.add(new IssueDevice("SEMC", "Xperia Arc S"));
        blacklistDevices.add(new IssueDevice("Sony", "Xperia Go"));
        blacklistDevices.add(new IssueDevice("Sony", "Xperia J"));
        blacklistDevices.add(new IssueDevice("SEMC", "Xperia Live with Walkman"));
        blacklistDevices.add(new IssueDevice("SEMC", "Xperia Mini"));
        blacklistDevices.add(new IssueDevice("SEMC", "Xperia Mini Pro"));
        blacklistDevices.add(new IssueDevice("SEMC", "Xperia Neo"));
        blacklistDevices.add(new IssueDevice("SEMC", "Xperia Neo V"));
        blacklistDevices.add(new IssueDevice("Sony", "Xperia Neo V"));
        blacklistDevices.add(new IssueDevice("SEMC", "Xperia Ray"));
        blacklistDevices.add(new IssueDevice("Sony", "Xperia S"));
        blacklistDevices.add(new IssueDevice("Sony", "Xperia Sola"));
        blacklistDevices.add(new IssueDevice("Sony", "Xperia T"));
        blacklistDevices.add(new IssueDevice("Sony", "Xperia Tipo"));
        blacklistDevices.add(new IssueDevice("Sony", "Xperia Tipo"));
        blacklistDevices.add(new IssueDevice("Sony", "Xperia U"));
        blacklistDevices.add(new IssueDevice("SEMC", "Xperia X10"));
        blacklistDevices.add(new IssueDevice("Sony Ericsson", "Xperia X10"));
        blacklistDevices.add(new IssueDevice("SEMC", "Xperia X8"));


        blacklistDevices.add(new IssueDevice("RTDACH", "XT910"));
        blacklistDevices.add(new IssueDevice("RTFR", "XT910"));
        blacklistDevices.add(new IssueDevice("motorola", "XT910"));
        blacklistDevices.add(new IssueDevice("RTGB", "XT910"));
        blacklistDevices.add(new IssueDevice("VFFR", "XT910"));
        blacklistDevices.add(new IssueDevice("MOTO", "XT910"));
        blacklistDevices.add(new IssueDevice("AMXMX", "XT910"));
        blacklistDevices.add(new IssueDevice("RETBR", "XT910"));
        blacklistDevices.add(new IssueDevice("RTAE", "XT910"));
        blacklistDevices.add(new IssueDevice("O2DE", "XT910"));
        blacklistDevices.add(new IssueDevice("TIMIT", "XT910"));
        blacklistDevices.add(new IssueDevice("RTCEE", "XT910"));
        blacklistDevices.add(new IssueDevice("RTIT", "XT910"));
        blacklistDevices.add(new IssueDevice("TEFBR", "XT910"));
        blacklistDevices.add(new IssueDevice("RTVFDE", "XT910"));
        blacklistDevices.add(new IssueDevice("RTNORD", "XT910"));
        blacklistDevices.add(new IssueDevice("AMXLA", "XT910"));
        blacklistDevices.add(new IssueDevice("TIMBR", "XT910"));
        blacklistDevices.add(new IssueDevice("AMXBR", "XT910"));
        blacklistDevices.add(new IssueDevice("RTSEAOP", "XT910"));
        blacklistDevices.add(new IssueDevice("PERAR", "XT910"));
        blacklistDevices.add(new IssueDevice("RTIRD", "XT910"));
        blacklistDevices.add(new IssueDevice("RTTR", "XT910"));
        blacklistDevices.add(new IssueDevice("YOIES", "XT910"));
        blacklistDevices.add(new IssueDevice("FDOCA", "XT910"));
        blacklistDevices.add(new IssueDevice("O2GB", "XT910"));
        blacklistDevices.add(new IssueDevice("OPTUS", "XT910"));
        blacklistDevices.add(new IssueDevice("RGSCA", "XT910"));
        blacklistDevices.add(new IssueDevice("rom_miuigermany", "XT910"));
        blacklistDevices.add(new IssueDevice("RTSAF", "XT910"));
        blacklistDevices.add(new IssueDevice("TEFLA", "XT910"));


        blacklistDevices.add(new IssueDevice("Sony", "Arc S"));

        blacklistDevices.add(new IssueDevice("SEMC", "LT18"));
        blacklistDevices.add(new IssueDevice("SEMC", "LT18a"));
        blacklistDevices.add(new IssueDevice("SEMC", "LT18i"));
        blacklistDevices.add(new IssueDevice("Sony Ericsson", "LT18i"));
        blacklistDevices.add(new IssueDevice("SEMC", "LT28i"));
        blacklistDevices.add(new IssueDevice("SEMC", "LT28at"));
        blacklistDevices.add(new IssueDevice("SEMC", "LT28h"));



        blacklistDevices.add(new IssueDevice("samsung", "GT-S7562"));
        blacklistDevices.add(new IssueDevice("lge", "LG-E410i"));


        return blacklistDevices;
    }

    /**
     * Returns an empty list, so deviceIsGreylistUnproblematic is true for every device.
     */
    public static List<IssueDevice> retrieveGreylistDevices(){
        ArrayList<IssueDevice> greylistDevices = new ArrayList<IssueDevice>();
        return greylistDevices;
    }

    /**
     * Builds a fresh app list and a fresh device verdict on each call, so the result reflects the
     * apps installed at that moment.
     */
    public static CompatibilityIssues retrieveBlacklistMatches(){

        List<IssueApp> blacklistApps = retrieveBlacklistApps();
        CompatibilityIssues issues = new CompatibilityIssues(findAppsOnList(blacklistApps),
                deviceIsBlacklistUnproblematic());

        return issues;
    }

    public static CompatibilityIssues retrieveGreylistMatches(){

        List<IssueApp> greylistApps = retrieveGreylistApps();
        CompatibilityIssues issues = new CompatibilityIssues(findAppsOnList(greylistApps),
                deviceIsGreylistUnproblematic());

        return issues;
    }

    /**
     * Checks that the user device's model is on neither the blacklist nor the greylist of devices.
     * @return True if the user device is on none of the lists, false if the device is on a list of known problematic devices
     */
    public static boolean deviceIsUnproblematic(){
        return (deviceIsBlacklistUnproblematic() && deviceIsGreylistUnproblematic());
    }

    private static boolean deviceIsBlacklistUnproblematic(){
        List<IssueDevice> unsafeDevices = retrieveBlacklistDevices();
        // The device is represented with the same brand/model pair shape as the table entries so
        // that it can be searched for directly.
        IssueDevice userDevice = new IssueDevice(Build.BRAND, Build.MODEL);

        // contains compares with IssueDevice.equals, so the matching rule is whatever that method
        // defines.
        return !unsafeDevices.contains(userDevice);
    }

    private static boolean deviceIsGreylistUnproblematic(){
        List<IssueDevice> unsafeDevices = retrieveGreylistDevices();
        IssueDevice userDevice = new IssueDevice(Build.BRAND, Build.MODEL);

        return !unsafeDevices.contains(userDevice);
    }

    /**
     * Checks if any of the user's installed applications matches any entry in the given problematic
     * application-collection.
     *
     * @param issueApps The list of known problematic applications
     * @return The list containing all found problematic applications
     */
    private static List<IssueApp> findAppsOnList(List<IssueApp> issueApps){
        // An empty issue list returns this empty result without touching the PackageManager.
        List<IssueApp> foundUnsafeApps = new ArrayList<IssueApp>();

        if (issueApps.size() > 0){
            PackageManager packageManager = UYBApplication.get().getPackageManager();
            // Only the package names are read from the returned entries.
            List<ApplicationInfo> installedPackages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            List<IssueApp> unsafeApps = issueApps;
            foundUnsafeApps = new ArrayList<IssueApp>();
            List<String> packageNames = new ArrayList<String>();

            // Flattens the installed packages to their names so each issue entry can be looked up
            // by string equality.
            for (ApplicationInfo packageInfo : installedPackages){
                packageNames.add(packageInfo.packageName);
            }

            // The result keeps the order of the issue list, not install order. Each lookup is a
            // linear scan of the names, so the cost grows with installed apps times issue entries.
            for (IssueApp app : unsafeApps){
                if (packageNames.contains(app.getPackageName())) {
                    foundUnsafeApps.add(app);
                }
            }
        }

        return foundUnsafeApps;
    }


    /**
     * Selects which tables a match or a dialog uses. Every switch in this class handles both
     * constants.
     */
    public enum CompatibilityLevel{

        GREYLIST, BLACKLIST
    }

    /**
     * Mutable result holder. The no-arg constructor leaves unsafeApps null and deviceUnproblematic
     * false, so code that calls getUnsafeApps().size() needs an instance built by the two-argument
     * constructor or filled in through the setter.
     */
    public static final class CompatibilityIssues{
        private List<IssueApp> unsafeApps;
        private boolean deviceUnproblematic;

        private CompatibilityIssues(List<IssueApp> unsafeApps, boolean deviceUnproblematic){
            this.unsafeApps = unsafeApps;
            this.deviceUnproblematic = deviceUnproblematic;
        }

        private CompatibilityIssues(){
        }

        public List<IssueApp> getUnsafeApps() {
            return unsafeApps;
        }

        public void setUnsafeApps(List<IssueApp> unsafeApps) {
            this.unsafeApps = unsafeApps;
        }

        public boolean isDeviceUnproblematic() {
            return deviceUnproblematic;
        }

        public void setDeviceUnproblematic(boolean deviceUnproblematic) {
            this.deviceUnproblematic = deviceUnproblematic;
        }
    }

}

/*
 * Turns the device, installed-app and home-launcher checks into one issue level, and builds the
 * warning dialog shown for each kind of issue. hasCompatibilityIssues asks a checker for its
 * blacklist result first and only then for its greylist result, so BLACK wins over GREY.
 * createDialogForIssue builds the message through generateDialogContent and then picks a title by
 * issue kind. Neither reuses an earlier level: each re-runs the checks, so the database and
 * package manager are queried again. The class holds no mutable state and offers only static
 * methods.
 */
package co.syvizo.modules.environment.compability;

import android.app.Activity;
import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.environment.V607_DialogCompatibility;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public final class CompatibilityCheckUtility {

    private static final LLog LOG = LLogImpl.getLogger(CompatibilityCheckUtility.class);

    private static final String DEVICE_UPDATE = "device";
    private static final String LAUNCHER_UPDATE = "launcher";
    private static final String APP_UPDATE = "app";

    /**
     * The private constructor keeps this a static-only utility.
     */
    private CompatibilityCheckUtility(){}

    /**
     * This method is for checking the three different compatibility issue types.
     * @param context
     * @return NONE if no compatibility issue was found, GREY for minor issues. BLACK if UYB
     * should not be started.
     */
    public static IssueLevel hasCompatibilityIssues(Context context, IssueToCheck issueToCheck) {
        LOG.v("hasCompatibilityIssues(" + issueToCheck + ")");
        IssueLevel hasCompatibiltyIssues;
        // Each branch tests the blacklist before the greylist. For example, an app present in both
        // lists yields BLACK, and the greylist query is never run.
        switch (issueToCheck) {
            case DEVICE_ISSUE:
                // The device check takes no context because it compares stored rows against the
                // build's brand and model.
                if (DeviceIssueCheck.hasBlackListIssue()) {
                    hasCompatibiltyIssues = IssueLevel.BLACK;
                } else {
                    if (DeviceIssueCheck.hasGreyListIssue()) {
                        hasCompatibiltyIssues = IssueLevel.GREY;
                    } else {
                        hasCompatibiltyIssues = IssueLevel.NONE;
                    }
                }
                break;
            case APP_ISSUE:
                // Each call re-reads the listed apps and the installed packages. The blacklist
                // call also replaces the found-app list that getFoundUnsafeApps returns.
                if (AppIssueCheck.hasBlackListIssue(context)) {
                    hasCompatibiltyIssues = IssueLevel.BLACK;
                } else {
                    if (AppIssueCheck.hasGreyListIssue(context)) {
                        hasCompatibiltyIssues = IssueLevel.GREY;
                    } else {
                        hasCompatibiltyIssues = IssueLevel.NONE;
                    }
                }
                break;
            case LAUNCHER_ISSUE:
                // The launcher check compares each listed name, ignoring case, with the package
                // and the activity class name of the resolved home activity.
                if (LauncherIssueCheck.hasBlackListIssue(context)) {
                    hasCompatibiltyIssues = IssueLevel.BLACK;
                } else {
                    if (LauncherIssueCheck.hasGreyListIssue(context)) {
                        hasCompatibiltyIssues = IssueLevel.GREY;
                    } else {
                        hasCompatibiltyIssues = IssueLevel.NONE;
                    }
                }
                break;
            // The three declared constants are all handled above. Any other value is logged and
            // treated as no issue.
            default:
                LOG.e("Compatibility check for an unkown type.");
                hasCompatibiltyIssues = IssueLevel.NONE;
                break;
        }
        return hasCompatibiltyIssues;
    }

    /**
     * For each of the three compatibility types - device model, launcher and third-party apps - a
     * different dialog message is displayed. This methods creates both, the dialog and its message.
     * @param context Activity from which we want to display the dialog.
     * @param issueToCheck App, Device or Launchers
     * @return Dialog with title and message
     */
    public static V607_DialogCompatibility createDialogForIssue(Activity context,
                                                                IssueToCheck issueToCheck) {
        // The dialog is built with the activity itself, while the message strings are resolved
        // through the application context in generateDialogContent.
        V607_DialogCompatibility alert = new V607_DialogCompatibility(context);

        // The message is built first. For app issues this runs the greylist check and leaves its
        // matches in the shared found-app list.
        String dialogMessage = generateDialogContent(issueToCheck, context);


        switch (issueToCheck) {
            case DEVICE_ISSUE:
                // The device title follows a fresh blacklist query, the same test
                // generateDialogContent used to choose its header.
                alert.setTitle(context.getString(DeviceIssueCheck.hasBlackListIssue()
                        ? R.string.s554_compatibility_check_alert_blacklist_title
                        : R.string.s550_compatibility_check_alert_greylist_title));
                break;
            case APP_ISSUE:
                // App issues always get the greylist title, matching a message that lists only
                // greylist matches.
                alert.setTitle(context.getString(R.string.s550_compatibility_check_alert_greylist_title));
                break;
            case LAUNCHER_ISSUE:
                // Launcher dialogs use one launcher header as the title for both levels.
                alert.setTitle(context.getString(R.string.s870_compatibility_check_alert_header_launcher));
                break;
            // Any other kind leaves the title unset.
            default:
                break;
        }

        alert.setMessage(dialogMessage);

        return alert;
    }



    /**
     * Builds the message body for one issue kind. For device and launcher issues it uses the
     * blacklist text if that list matches, else the greylist text, else the fixed English string
     * "No issues detected.".
     */
    private static String generateDialogContent(IssueToCheck issueToCheck, Context context) {
        StringBuilder compatibilityStringBuilder = new StringBuilder();
        Context appContext = context.getApplicationContext();
        switch (issueToCheck) {
            case DEVICE_ISSUE:
                if (DeviceIssueCheck.hasBlackListIssue()) {
                    // The blacklisted device message is a header line followed by the blacklist
                    // text, each ending in a newline.
                    compatibilityStringBuilder
                            .append(appContext.getString(R.string.s545_compatibility_check_alert_header_device))
                            .append('\n')
                            .append(appContext.getString(R.string.s555_compatibility_check_alert_blacklist_device_message))
                            .append('\n');
                } else {
                    if (DeviceIssueCheck.hasGreyListIssue()) {
                        // The greylisted device text ends with a blank line, from its two
                        // newlines.
                        compatibilityStringBuilder
                                .append(appContext.getString(R.string.s551_compatibility_check_alert_greylist_device_message))
                                .append('\n').append('\n');
                    } else {
                        compatibilityStringBuilder.append("No issues detected.");
                    }
                }
                break;
            case APP_ISSUE:
                // This helper appends in place. If no greylisted app is installed, nothing is
                // appended and the dialog message is empty.
                buildAppIssueDialogMessage(context, compatibilityStringBuilder);
            break;
            case LAUNCHER_ISSUE:
                if (LauncherIssueCheck.hasBlackListIssue(context)) {
                    compatibilityStringBuilder
                            .append(appContext.getString(R.string.s871_compatibility_check_alert_blacklist_launcher_message))
                            .append('\n');
                } else {
                    if (LauncherIssueCheck.hasGreyListIssue(context)) {
                        compatibilityStringBuilder
                                .append(appContext.getString(R.string.s872_compatibility_check_alert_greylist_launcher_message))
                                .append('\n');

                    } else {
                        compatibilityStringBuilder.append("No issues detected.");
                    }
                }
            break;
            default:
                break;
        }
        return compatibilityStringBuilder.toString();
    }

    /**
     * Splits the greylist matches by app type into an alarm section and an other section. Each
     * section has a header, one "- package" line per app and a closing advice string. Apps of type
     * LAUNCHER pass neither test, so they are left out.
     */
    private static void buildAppIssueDialogMessage(Context context, StringBuilder stringBuilder) {
        List<IssueApp> alarmList = new ArrayList<>();
        List<IssueApp> otherList = new ArrayList<>();
        Context appContext = context.getApplicationContext();
        // This call refills the static found-app list, so getFoundUnsafeApps has to be read after
        // it, not before.
        if (AppIssueCheck.hasGreyListIssue(context)) {
            List<IssueApp> appsWithIssue = AppIssueCheck.getFoundUnsafeApps();
            //Sort everything
            for (IssueApp currentApp : appsWithIssue) {
                // The two tests are independent, but an app has a single type, so it lands in at
                // most one list.
                if (currentApp.getIssueAppType() == IssueApp.TypeOfAppIssue.ALARM) {
                    alarmList.add(currentApp);
                }
                if (currentApp.getIssueAppType() == IssueApp.TypeOfAppIssue.OTHER) {
                    otherList.add(currentApp);
                }
            }

            // Example with alarm apps a.b and c.d: header, newline, "\n- a.b", "\n- c.d", then a
            // blank line and the alarm advice.
            if (alarmList.size() > 0) {
                // The header comes from a kind-of-app template, formatted with the alarm label as
                // its argument.
                String header =  appContext.getString(R.string.s546_compatibility_check_alert_header_kind_of_app,
                        appContext.getString(R.string.s549_compatibility_check_alert_header_alarms));

                stringBuilder
                        .append(header)
                        .append('\n');
                for (IssueApp curApp : alarmList) {
                    stringBuilder
                            .append('\n')
                            .append("- ")
                            .append(curApp.getPackageName());
                }
                stringBuilder.append('\n').append('\n').append(
                        appContext.getString(R.string.s553_compatibility_check_alert_greylist_alarms_message));
            }
            if (otherList.size() > 0) {
                String header =  appContext.getString(R.string.s546_compatibility_check_alert_header_kind_of_app,
                        appContext.getString(R.string.s564c_compatibility_check_alert_header_other));

                // The leading blank line separates this section from the alarm section. When there
                // are no alarm apps, the message starts with two newlines.
                stringBuilder
                        .append('\n')
                        .append('\n')
                        .append(header)
                        .append('\n');
                for (IssueApp curIssueApp : otherList) {
                    stringBuilder
                            .append('\n')
                            .append("- ")
                            .append(curIssueApp.getPackageName());
                }
                stringBuilder.
                        append('\n').
                        append('\n').
                        append(appContext.getString(R.string.s564b_compatibility_check_alert_greylist_other_message));
            }
        }
    }

    /**
     * The three possible issue types.
     */
    public enum IssueToCheck {
        /**
         * Selects which checker hasCompatibilityIssues and the dialog builders consult.
         */
        DEVICE_ISSUE, APP_ISSUE, LAUNCHER_ISSUE
    }

    /**
     * Represents the different issue levels of the issue.
     */
    public enum IssueLevel {
        /**
         * Result levels of hasCompatibilityIssues. NONE means neither list matched.
         */
        NONE, GREY, BLACK
    }


}

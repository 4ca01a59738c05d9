/*
 * Records loading-screen add-on activity as database analytics entries. These cover shortcut and
 * alias installs, icon and creation failures, monitoring problems, alias parsing results, variant
 * choices and switches, and the user's choices in the troubleshooting guide. Every public method
 * calls getDbAnalytics().createAndStore with the LOAD category, a LoadAction, an EventLabel and
 * optional detail values, and none goes through doRaise. Callers reach the methods through the
 * shared object returned by get(). The exception methods also report the exception through
 * ExceptionHandler before storing.
 */
package co.syvizo.m.analytics.events;

import android.os.Build;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenVariant;
import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
import co.syvizo.m.addons.impl.loading_screen.database.ShortcutInfo;
import co.syvizo.m.addons.impl.loading_screen.misc.ShortcutAnalyticsInfo;
import co.syvizo.m.addons.impl.loading_screen.misc.ShortcutSourceParser;
import co.syvizo.m.addons.impl.loading_screen.ui.guide.ShortcutTroubleshootAnalytics;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.actions.LoadAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.AnalyticsInfoFull;

public class LoadingScreenEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenEvent.class, true);
    private static final EventCategory LOADING_SCREEN = EventCategory.LOAD;
    /**
     * Created eagerly during class initialization, so get() never returns null and all callers
     * share this one object; the class keeps no per-instance fields.
     */
    private static LoadingScreenEvent instance = new LoadingScreenEvent();


    public static LoadingScreenEvent get() {
        return instance;
    }


    public void logSelectRecreateSemperfied() {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.RECREATE_SEMPERFIED, EventLabel.INFO);
    }

    public void logSelectRestoreOriginal() {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.RESTORE_ORIGINAL, EventLabel.INFO);
    }

    public void logSelectEverythingOk() {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.EVERYTHING_OK, EventLabel.INFO);
    }

    public void logSelectFeedback() {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.FEEDBACK, EventLabel.INFO);
    }

    public void logInstallAddonCustom() {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.ADDON_INSTALL, EventLabel.INFO);
    }

    public void logUninstallAddonCustom() {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.ADDON_UNINSTALL, EventLabel.INFO);
    }


    public void logOpenTroubleOptionsByUser() {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.OPEN_TROUBLE_OPTIONS_BY_USER, EventLabel.INFO);
    }

    /**
     * activityIdentifier must be non-null, since its name() is read. The screen name goes in as
     * the detail value under the CANCELED label.
     */
    public void logGuide_CancelOnScreen(ActivityIdentifier activityIdentifier) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.GUIDE, EventLabel.CANCELED, activityIdentifier.name());
    }

    /**
     * Stores the chosen troubleshooting option by enum constant name under the DECISION label.
     */
    public void logGuideButtonAnalytics(ShortcutTroubleshootAnalytics analytics) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.GUIDE, EventLabel.DECISION, analytics.name());
    }

    /**
     * Concatenating with "" turns the info into its toString text, and a null argument into the
     * text "null" rather than an exception. The same holds for the alias and shortcut methods
     * below.
     */
    public void logNoIconForOriginalLauncher(ShortcutInfo shortcutInfo) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.NO_ICON_ORGINAL_SHORTCUT, EventLabel.FAIL,
                "" + shortcutInfo);
    }

    public void logNoIconForSempferfiedLauncher(ShortcutInfo shortcutInfo) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.NO_ICON_SEMPERFIED_SHORTCUT, EventLabel.FAIL,
                "" + shortcutInfo);
    }

    /**
     * An alias failure is filed under the same NO_ICON_SEMPERFIED_SHORTCUT action as the shortcut
     * case, so the two are told apart only by the detail text.
     */
    public void logNoIconForSempferfiedAlias(Alias alias) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.NO_ICON_SEMPERFIED_SHORTCUT, EventLabel.FAIL,
                "" + alias);
    }

    /**
     * Sends the exception through ExceptionHandler first, then stores an entry whose detail is a
     * ShortcutAnalyticsInfo built from the shortcut and the exception.
     */
    public void logExceptionWhileCreate(ShortcutInfo shortcutInfo, Exception e) {
        ShortcutAnalyticsInfo analyticsInfo = new ShortcutAnalyticsInfo(shortcutInfo, e);
        ExceptionHandler.logAndSendException(e);
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.ERROR_ON_CREATE, EventLabel.ERROR,
                analyticsInfo);
    }

    /**
     * Unlike the shortcut overload, the detail comes from the alias alone via toAnalyticInfo, and
     * the exception is not part of it. Because toAnalyticInfo runs first, a null alias throws
     * before ExceptionHandler sees the exception.
     */
    public void logExceptionWhileCreate(Alias alias, Exception e) {
        AnalyticsInfoFull analyticsInfo = alias.toAnalyticInfo();
        ExceptionHandler.logAndSendException(e);
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.ERROR_ON_CREATE, EventLabel.ERROR,
                analyticsInfo);
    }

    public void logInstallShortcut(Shortcut shortcut) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.INSTALL_SHORTCUT, EventLabel.INFO,
                "" + shortcut);
    }

    public void logUninstallShortcut(Shortcut shortcut) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.UNINSTALL_SHORTCUT, EventLabel.INFO,
                "" + shortcut);
    }

    public void logInstallShortButNotUninstalled(Shortcut shortcut) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.INSTALL_SHORTCUT_NOT_UNINSTALLED, EventLabel.INFO,
                "" + shortcut);
    }

    public void logUninstallShortcutButNotInstalled(Shortcut shortcut) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.UNINSTALL_SHORTCUT_NOT_INSTALLED, EventLabel.INFO,
                "" + shortcut);
    }

    public void logServiceStartedWhileNotInstalled() {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.MONITORING_START_BUT_ADDON_NOT_INSTALLED, EventLabel.FAIL);
    }

    /**
     * Stores the device's Android API level from Build.VERSION.SDK_INT as an integer detail.
     */
    public void logNoSupportedDectionThread() {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.NO_PROCESS_THREAD_SUPPORT, EventLabel.FAIL, android.os.Build.VERSION.SDK_INT);
    }

    public void logMonitoringThreadCrashed() {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.MONITORING_THREAD_CRASH, EventLabel.INFO);
    }

    /**
     * Stores three details in this order: the package to launch, the device text from getDevice,
     * then the app name.
     */
    public void logDisabledItem(String appName, String packageToLaunch) {
        String device = getDevice();
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.DISABLED_SHORTCUT_CLICK, EventLabel.INFO, packageToLaunch, device, appName);
    }

    /**
     * Builds text such as "Device{Model:ABC-1}" when Build.MODEL is "ABC-1".
     */
    private static String getDevice() {
        return "Device{" + "Model:" + android.os.Build.MODEL + "}";
    }

    public void setActiveVariant(LoadingScreenVariant variant) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.SET_VARIANT, EventLabel.INFO, variant.getNameAnalytics());
    }

    /**
     * Shares the SET_VARIANT action with both setActiveVariant overloads, so a clear can be
     * recognised only by the literal detail "cleared".
     */
    public void clearActiveVariant() {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.SET_VARIANT, EventLabel.INFO, "cleared");
    }

    public void logDetectedOwnClassAsAlias(ShortcutSourceParser.ParseMethod method) {
        LOG.i("Alias className parse fail, detected own class from : " + method.name());
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.OWN_CLASS_AS_ALIAS, EventLabel.ERROR, method.name());
    }

    /**
     * Replaces an unusable result with a readable marker before logging. Null becomes "was null",
     * "" becomes "was empty", and any other text, such as "a.b.C", is kept. Null is checked first
     * because isEmpty on null would throw. The same marker goes to both the log line and the
     * stored entry.
     */
    public void logParseAliasClassMethodFail(ShortcutSourceParser.ParseMethod method, String resolvedResult) {
        if (resolvedResult == null) {
            resolvedResult = "was null";
        } else if (resolvedResult.isEmpty()) {
            resolvedResult = "was empty";
        }

        LOG.i("Alias className parse fail, resolvedResult: " + resolvedResult);
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.ALIAS_CLASS_PARSE_FAIL, EventLabel.ERROR, method.name(), resolvedResult);
    }

    /**
     * Both strings are stored as details under the ERROR label.
     */
    public void logDifferentComponentName(String trimmed_param, String shortcutName) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.ALIAS_CLASS_DIFFERENCE, EventLabel.ERROR, trimmed_param, shortcutName);
    }

    public void logBestVariant(LoadingScreenVariant loadingScreenVariant) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.BEST_VARIANT, EventLabel.INFO, loadingScreenVariant.getNameAnalytics());

    }

    /**
     * Overload for the LoadingScreenVariants type. Like the LoadingScreenVariant form, it stores
     * getNameAnalytics under SET_VARIANT.
     */
    public void setActiveVariant(LoadingScreenVariants variant) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.SET_VARIANT, EventLabel.INFO, variant.getNameAnalytics());
    }

    /**
     * Takes the LoadingScreenVariant from the variant package, a different type from the imported
     * one, and stores the analytics name of its identifier.
     */
    public void logVariantInit(co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariant variant) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.VARIANT_INIT, EventLabel.INFO, variant.getIdentifier().getNameAnalytics());
    }

    public void logVariantSwitch(String from, String to) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.VARIANT_SWITCH, EventLabel.INFO, from, to);
    }

    /**
     * Stores the same from and to details as logVariantSwitch, but under VARIANT_SWICH_ROLLBACK
     * and the ERROR label.
     */
    public void logSwitchRollback(String from, String to) {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.VARIANT_SWICH_ROLLBACK, EventLabel.ERROR, from, to);
    }

    public void logIssueNotificationShow() {
        this.getDbAnalytics().createAndStore(LOADING_SCREEN,
                LoadAction.ISSUE_NOTIFICATION_SHOWN, EventLabel.INFO);
    }
}

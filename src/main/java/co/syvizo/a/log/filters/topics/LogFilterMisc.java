/*
 * Groups miscellaneous classes into named LogSet topics and sets the log limits used when this
 * topic filter is applied. The static block fills each topic set once, when the class is
 * initialized, and merges most of them into the umbrella ALL set. The constructor then narrows
 * logging: first for the global set, then for two quick-launch classes, then for the Milu ALG set.
 * Because the sets are static and filled in the initializer, a set read through this class already
 * holds its members.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.m.application.activities.UybPlainActivity;
import co.syvizo.a.advertisement.data.UserPresentReceiver;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.bugtracking.UybBugTracking;
import co.syvizo.m.application.dev.DevSwitchAdapter;
import co.syvizo.m.application.dev.DevSwitchExecutableProvider;
import co.syvizo.m.application.dev.DevSwitchView;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.a.dev.setup.DevSwitchSetup_Chris;
import co.syvizo.a.dev.setup.DevSwitchSetup_Kenny;
import co.syvizo.a.dev.setup.DevSwitchSetup_Steve;
import co.syvizo.a.dev.setup.DevSwitchSetup_Testing;
import co.syvizo.a.dev.setup.DevSwitchSetup_Timo;
import co.syvizo.a.dev.switches.DevSwitchAddons;
import co.syvizo.m.application.dev.switches.DevSwitchBoarding;
import co.syvizo.a.dev.switches.DevSwitchBulletin;
import co.syvizo.m.application.dev.switches.DevSwitchCheckpoints;
import co.syvizo.m.application.dev.switches.DevSwitchContent;
import co.syvizo.a.dev.switches.DevSwitchLearnOMeter;
import co.syvizo.a.dev.switches.DevSwitchMilu;
import co.syvizo.m.application.dev.switches.DevSwitchMisc;
import co.syvizo.a.dev.switches.DevSwitchSync;
import co.syvizo.a.dev.switches.DevSwitchViral;
import co.syvizo.m.gcm.GcmController;
import co.syvizo.m.application.intents.IntentPackableSet;
import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.a.sharing.utils.ShareLinkFactory;
import co.syvizo.a.sharing.utils.SharePackIntentFactory;
import co.syvizo.m.bottombar.listeners.OutsideGestureListener;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchControllerBase;
import co.syvizo.alg.shoutbar.ShoutbarItemFactory;
import co.syvizo.m.accounts.activities.A17_Accounts;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchDao;
import co.syvizo.m.analytics.events.DeepLinkAnalyticsEvent;
import co.syvizo.m.analytics.events.navigation.MenuShareAnalyticsEvent;
import co.syvizo.m.addons.impl.loading_screen.ui.guide.UybCustomViewPager;
import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.database.dao.IssueLauncherDao;
import co.syvizo.m.application.database.dao.LanguageSelectionDao;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.database.model.LanguageSelection;
import co.syvizo.m.application.database.model.ObjectChangeMonitor;
import co.syvizo.m.deeplinking.A98_PacksDeepLinkHandlerActivity;
import co.syvizo.m.deeplinking.A99_InviteDeepLinkingHandlerActivity;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.environment.compability.IssueLauncher;
import co.syvizo.m.application.environment.compability.IssueType;
import co.syvizo.m.environment.compability.LauncherIssueCheck;
import co.syvizo.m.environment.compability.delete_me.IssueLevel;
import co.syvizo.m.application.environment.compability.delete_me.IssueToCheck;
import co.syvizo.m.getpacks.data.api.GetPacksRequest;
import co.syvizo.m.home.activities.A01_WelcomeActivity;
import co.syvizo.m.home.fragments.F01_WelcomeFragment;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.languages.SourceLanguageAdapter;
import co.syvizo.m.languages.SourceLanguageController;

import com.j256.ormlite.table.TableUtils;

public class LogFilterMisc extends LogFilter_Base {

    /**
     * Each LogSet field is a final reference made by LogSet.create(). Members are only added in
     * the static block below, so the reference never changes but its contents are filled at class
     * initialization.
     */
    public static final LogSet DB_BASE = LogSet.create();
    public static final LogSet CORE_SUPPORT = LogSet.create();

    /**
     * Dev-switch classes are split into BASE, which holds the adapter, tools, view and DevSwitches
     * entries, and IMPL, which holds the concrete switch and setup classes. DEV_SWITCHES_ALL is
     * built as the union of the two.
     */
    public static final LogSet DEV_SWITCHES_BASE = LogSet.create();
    public static final LogSet DEV_SWITCHES_IMPL = LogSet.create();
    public static final LogSet DEV_SWITCHES_ALL = LogSet.create();

    public static final LogSet SHOUTBAR = LogSet.create();
    public static final LogSet LANG = LogSet.create();
    public static final LogSet LAUNCHER = LogSet.create();
    public static final LogSet APPS = LogSet.create();
    public static final LogSet DEVICES = LogSet.create();
    public static final LogSet RELATED = LogSet.create();

    public static final LogSet DEEPLINKS_ACTIVITIES = LogSet.create();
    public static final LogSet DEEPLINKS_EVENTS = LogSet.create();
    public static final LogSet DEEPLINKS_PACK_SHARING = LogSet.create();

    /**
     * ALL is the umbrella set for this topic. Most topic sets are merged into it in the static
     * block, but SHOUTBAR and DEEPLINKS_PACK_SHARING are filled without being merged.
     */
    public static final LogSet ALL = LogSet.create();
    static {
        // ObjectChangeMonitor goes into ALL directly through the support-level-2 call, not through
        // a topic set.
        ALL.addSupport_L2(ObjectChangeMonitor.class);

        DEV_SWITCHES_IMPL.add(DevSwitchAddons.class);
        DEV_SWITCHES_IMPL.add(DevSwitchBoarding.class);
        DEV_SWITCHES_IMPL.add(DevSwitchBulletin.class);
        DEV_SWITCHES_IMPL.add(DevSwitchCheckpoints.class);
        DEV_SWITCHES_IMPL.add(DevSwitchContent.class);
        DEV_SWITCHES_IMPL.add(DevSwitchLearnOMeter.class);
        DEV_SWITCHES_IMPL.add(DevSwitchMilu.class);
        DEV_SWITCHES_IMPL.add(DevSwitchSync.class);
        DEV_SWITCHES_IMPL.add(DevSwitchMisc.class);
        DEV_SWITCHES_IMPL.add(DevSwitchViral.class);

        // The setup classes join the same implementation set as the switch classes above, so they
        // appear wherever DEV_SWITCHES_IMPL or DEV_SWITCHES_ALL is used.
        DEV_SWITCHES_IMPL.add(DevSwitchSetup_Chris.class);
        DEV_SWITCHES_IMPL.add(DevSwitchSetup_Kenny.class);
        DEV_SWITCHES_IMPL.add(DevSwitchSetup_Timo.class);
        DEV_SWITCHES_IMPL.add(DevSwitchSetup_Steve.class);
        DEV_SWITCHES_IMPL.add(DevSwitchSetup_Testing.class);

        DEV_SWITCHES_BASE.add(DevSwitchAdapter.class);
        DEV_SWITCHES_BASE.add(DevSwitchExecutableProvider.Tools.class);
        DEV_SWITCHES_BASE.add(DevSwitchView.class);

        DEV_SWITCHES_BASE.add(DevSwitches.class);

        // BASE and IMPL are filled before this union is built, and the union is filled before it
        // is merged into ALL. Moving these addAll calls above the add calls would hand over sets
        // that are still empty whenever addAll reads members at call time.
        DEV_SWITCHES_ALL.addAll(DEV_SWITCHES_BASE);
        DEV_SWITCHES_ALL.addAll(DEV_SWITCHES_IMPL);
        ALL.addAll(DEV_SWITCHES_ALL);

        // Deeplinking
        DEEPLINKS_ACTIVITIES.add(A98_PacksDeepLinkHandlerActivity.class);
        DEEPLINKS_ACTIVITIES.add(A99_InviteDeepLinkingHandlerActivity.class);
        // Each deep-link set is merged into ALL right after it is filled, following the
        // fill-then-merge order used throughout this block.
        ALL.addAll(DEEPLINKS_ACTIVITIES);

        DEEPLINKS_EVENTS.add(DeepLinkAnalyticsEvent.class);
        DEEPLINKS_EVENTS.add(MenuShareAnalyticsEvent.class);
        ALL.addAll(DEEPLINKS_EVENTS);

        // The pack-sharing factories are grouped here but, unlike the other deep-link sets, are
        // not merged into ALL.
        DEEPLINKS_PACK_SHARING.add(SharePackIntentFactory.class);
        DEEPLINKS_PACK_SHARING.add(ShareLinkFactory.class);

        // Launcher
        LAUNCHER.add(IssueLauncher.class);
        LAUNCHER.add(IssueLauncherDao.class);
        LAUNCHER.add(LauncherIssueCheck.class);
        ALL.addAll(LAUNCHER);

        // Apps
        ALL.addAll(APPS);
        // The accounts activity is added to ALL on its own through addActivity, not through a
        // topic set.
        ALL.addActivity(A17_Accounts.class);
        ALL.addAll(DEVICES);

        // Related
        RELATED.add(IssueLevel.class);
        RELATED.add(IssueToCheck.class);
        RELATED.add(IssueType.class);
        ALL.addAll(RELATED);

        // Languages
        LANG.add(ApplicationLanguageController.class);
        LANG.add(SourceLanguageController.class);
        LANG.add(SourceLanguageAdapter.class);
        LANG.add(LanguageSelectionDao.class);
        LANG.add(LanguageSelection.class);
        ALL.addAll(LANG);

        // SHOUTBAR is filled but, like the pack-sharing set, is not merged into ALL here.
        SHOUTBAR.add(ShoutbarItemFactory.class);
        SHOUTBAR.add(GetPacksRequest.class);

        // Core Support
        CORE_SUPPORT.add(PreferenceDao.class);
        CORE_SUPPORT.add(ApplicationInitHelper.class);
        CORE_SUPPORT.add(UserPresentReceiver.class);
        CORE_SUPPORT.add(UybBugTracking.class);
        CORE_SUPPORT.add(IntentPackableSet.class);

        // UybPlainActivity is registered through addActivity rather than add, so CORE_SUPPORT
        // mixes plain entries with an activity entry before it is merged into ALL.
        CORE_SUPPORT.addActivity(UybPlainActivity.class);

        ALL.addAll(CORE_SUPPORT);

        // Database
        DB_BASE.add(SemperDao.class);
        // TableUtils is the ORMLite library class itself; it is listed next to TableUtilsWrapper
        // so both land in the database set.
        DB_BASE.add(TableUtils.class);
        DB_BASE.add(TableUtilsWrapper.class);
        DB_BASE.add(DaoManager.class);
        ALL.addAll(DB_BASE);

        // DeviceController and GcmController are added straight to ALL, with no topic set of their
        // own.
        ALL.add(DeviceController.class);
        ALL.add(GcmController.class);

        // Views
        ALL.addViewRelated(UybCustomViewPager.class);
        ALL.addViewRelated(OutsideGestureListener.class);

        // Fragments
        ALL.addFragment(F01_WelcomeFragment.class);
        ALL.addFragment(A01_WelcomeActivity.class);
    }

    /**
     * The calls run from the broadest set to single classes. First the global set from
     * LogFilter_All gets the warn-and-error limit, then the same limit goes to two quick-launch
     * classes, and finally the Milu ALG set gets a threshold of 5.
     */
    public LogFilterMisc() {
        limitToWarnAndError(LogFilter_All.ALL);
        limitToWarnAndError(QuicklaunchDao.class);
        limitToWarnAndError(QuicklaunchControllerBase.class);

        limitToLogAboveAndIncluding(LogFilterMilu.ALG, 5);
    }

    /**
     * Returns a fresh LogFilterMisc, so each call gets its own filter with the constructor's
     * limits already applied.
     */
    public static LogFilter_Base createTts() { return new LogFilterMisc(); }

}

/*
 * Builds a developer menu section of miscellaneous tools and holds one home-widget testing mode.
 * doInit first turns a fixed list of debug activities into launch entries. It then wraps one-off
 * actions as named runnables: showing the progress of the most learned section, exporting the
 * database, triggering pack updates, forcing a crash, logging pack history, and showing the share
 * and rate notifications. The cram mode activity is added between these runnables. Each runnable
 * captures the Context given to doInit and uses it only when run, while the home-widget mode is
 * set through adjust and read through its getters independently of doInit.
 */
package co.syvizo.a.dev.switches;

import android.content.Context;

import co.syvizo.a.dev.DevSwitchExecutableBase;
import co.syvizo.a.dev.DevSwitchExecuteable;
import co.syvizo.a.dev.activities.A87_DebugBuildActivity;
import co.syvizo.a.dev.activities.mixed.A50_SplashTestActivity;
import co.syvizo.a.dev.activities.mixed.A901_HintDebug;
import co.syvizo.a.dev.activities.mixed.A903_ActivityList;
import co.syvizo.a.dev.activities.mixed.A905_DaoOverview;
import co.syvizo.a.dev.activities.mixed.A906_DebugMacros;
import co.syvizo.a.dev.activities.mixed.A908_LocAndActInfo;
import co.syvizo.a.dev.activities.mixed.A909_GetPacksTests;
import co.syvizo.a.dev.activities.mixed.A910_DbUpdateTests;
import co.syvizo.a.dev.activities.mixed.A912_DialogTests;
import co.syvizo.a.dev.activities.mixed.A913_ProgressbarTests;
import co.syvizo.a.dev.activities.mixed.A915_PreferenceActivity;
import co.syvizo.a.dev.activities.mixed.TagManagerTestActivity;
import co.syvizo.a.dev.exceptions.FabricTestException;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.notification.ToastCreator;
import co.syvizo.a.notification.rate_app.RateAppNotification;
import co.syvizo.a.notification.share_app.ShareAppNotification;
import co.syvizo.a.util.DbExportUtil;
import co.syvizo.alg.SectionDao;
import co.syvizo.alg.shoutbar.test.A917_ShoutbarTests;
import co.syvizo.m.crammode.activities.A23_CramModeActivity;
import co.syvizo.m.getpacks.data.dao.PackHistoryDao;
import co.syvizo.m.synchronization.misc.SynchronizationService;
import co.syvizo.test.UiAspectRatioTestActivity;

public class DevSwitchMisc extends DevSwitchExecutableBase {
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchMisc.class);

    /**
     * Starts in normal operation, so hasHomeWidgetAdjustment stays false until adjust is called
     * with another value.
     */
    private HomeWidgetAdjustment homeWidgetAdjustment = HomeWidgetAdjustment.None_NormalOperation;

    public DevSwitchMisc() {
        super("Various Items", "All which does not clearly fit in any of the above categories", false);
    }

    /**
     * Replaces the mode outright, and passing None_NormalOperation turns the adjustment off again.
     * Nothing checks for null, and a null value would make hasHomeWidgetAdjustment return true.
     */
    public void adjust(HomeWidgetAdjustment hints) {
        this.homeWidgetAdjustment = hints;
    }

    /**
     * True for any mode other than None_NormalOperation, which with the current enum means only
     * Testing_RotateHints.
     */
    public boolean hasHomeWidgetAdjustment() {
        return homeWidgetAdjustment != HomeWidgetAdjustment.None_NormalOperation;
    }

    public HomeWidgetAdjustment getHomeWidgetAdjustment() {
        return homeWidgetAdjustment;
    }

    @Override
    public void doInit(final Context context) {
        // Activity launch entries are handed to add first and in this order, each built with the
        // same Context.
        add(DevSwitchExecuteable.forActivity(A915_PreferenceActivity.class, context));
        add(DevSwitchExecuteable.forActivity(A901_HintDebug.class, context));
        add(DevSwitchExecuteable.forActivity(A903_ActivityList.class, context));
        add(DevSwitchExecuteable.forActivity(A50_SplashTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(A912_DialogTests.class, context));
        add(DevSwitchExecuteable.forActivity(TagManagerTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(A913_ProgressbarTests.class, context));
        add(DevSwitchExecuteable.forActivity(A910_DbUpdateTests.class, context));
        add(DevSwitchExecuteable.forActivity(A909_GetPacksTests.class, context));
        add(DevSwitchExecuteable.forActivity(A908_LocAndActInfo.class, context));
        add(DevSwitchExecuteable.forActivity(A906_DebugMacros.class, context));
        add(DevSwitchExecuteable.forActivity(A905_DaoOverview.class, context));
        add(DevSwitchExecuteable.forActivity(UiAspectRatioTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(A917_ShoutbarTests.class, context));
        add(DevSwitchExecuteable.forActivity(A87_DebugBuildActivity.class, context));

        // Kept in a local because it is only handed to add further down, after the progress entry.
        // It calls DbExportUtil with its flag set to true.
        Runnable exportDatabase = new Runnable() {
            @Override
            public void run() {
                DbExportUtil.exportDatabase(context, true);
            }
        };

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                // The raw float is shown in a short toast, so a progress of 0.5 reads "Highest
                // Progress: 0.5".
                float progress = SectionDao.getProgressOfMostLearnedSection();
                ToastCreator.showShortToast("Highest Progress: " + progress, context);
            }
        }, "getProgressOfMostLearnedSection"));

        add(DevSwitchExecuteable.forRunnable(exportDatabase, "Export Database"));

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                SynchronizationService.executePackUpdates(context, 0);
            }
        }, "triggerUpdateCheck"));

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                // Throws from run on purpose, so choosing "CRASH App" ends in an exception that
                // nothing here catches.
                throw new FabricTestException();
            }
        }, "CRASH App"));

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                PackHistoryDao.logAll();
            }
        }, "logPackHistory"));

        // The cram mode activity is added after the runnables above, not with the activity block
        // at the top.
        add(DevSwitchExecuteable.forActivity(A23_CramModeActivity.class, context));

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                // A new notification object is created from the captured Context on every run and
                // then sent.
                ShareAppNotification.create(context).sendNotification();
            }
        }, "Show ShareApp Notification"));

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                RateAppNotification.create(context).sendNotification();
            }
        }, "Show RateApp Notification"));

    }

    /**
     * Only Testing_RotateHints counts as an adjustment, and None_NormalOperation is the default.
     */
    public enum HomeWidgetAdjustment {
        None_NormalOperation,
        Testing_RotateHints
    }
}

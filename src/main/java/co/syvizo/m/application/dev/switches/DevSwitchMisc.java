/*
 * Builds the miscellaneous developer menu group: doInit fills it with entries, each either a
 * labelled Runnable or a launcher for one test activity class made by
 * DevSwitchExecuteable.forActivity with the given context. The Runnables close over that context
 * to export or reset database state, flip premium state, rewrite share preferences, show a stored
 * progress value, schedule pack updates or deliberately crash. Some entries change process-wide
 * state, such as the static ConstantsPayment.DISABLE_PREMIUM field and stored preferences, so
 * their effects reach beyond this menu.
 */
package co.syvizo.m.application.dev.switches;

import android.content.Context;

import co.syvizo.m.addons.impl.loading_screen.service.SnackbarTestActivity;
import co.syvizo.m.advertisement.activities.InterstitialAdTestActivity;
import co.syvizo.m.application.activities.AnimatedRecyclerViewTest;
import co.syvizo.m.application.activities.AppIconCrawlerActivity;
import co.syvizo.m.application.activities.DebugMacroOverviewActivity;
import co.syvizo.m.application.activities.DevDatabaseReplacerActivity;
import co.syvizo.m.application.activities.DevRouteTestActivity;
import co.syvizo.m.application.activities.DialogTestActivity;
import co.syvizo.m.application.activities.HintTestActivity;
import co.syvizo.m.application.activities.ImageFactoryTestActivity;
import co.syvizo.m.application.activities.MigrationVersionSetActivity;
import co.syvizo.m.application.activities.NodeStartTestActivity;
import co.syvizo.m.application.activities.PreferenceListActivity;
import co.syvizo.m.application.activities.ScopeItemTestInsertActivity;
import co.syvizo.m.application.activities.SemperImageViewTestActivity;
import co.syvizo.m.application.activities.TagManagerTestActivity;
import co.syvizo.m.application.activities.TestOverviewActivity;
import co.syvizo.m.application.database.DatabaseUpdateManager;
import co.syvizo.m.application.dev.DevSwitchExecutableBase;
import co.syvizo.m.application.dev.DevSwitchExecuteable;
import co.syvizo.m.application.dev.exceptions.FabricTestException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.notification.test.NotificationTestActivity;
import co.syvizo.m.application.test.UiAspectRatioTestActivity;
import co.syvizo.m.application.test.activities.EmphasizeTestActivity;
import co.syvizo.m.application.util.DbExportUtil;
import co.syvizo.m.checkpoints.activities.CheckpointShareActivity;
import co.syvizo.m.classroom.test.activities.ClassUiTestActivity;
import co.syvizo.m.getpacks.data.dao.PackHistoryDao;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.learnometer.activites.LearnOMeterDevSwitch;
import co.syvizo.m.lockscreen.tutorial.activities.LockscreenTutorialActivity_MultipleStepA;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.payment.ConstantsPayment;
import co.syvizo.m.payment.events.DisablePremiumEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.Set;

/**
 * Misc Tests
 */
public class DevSwitchMisc extends DevSwitchExecutableBase {

    /**
     * Used only by the update-check entry below, which logs once per scheduled pack.
     */
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchMisc.class, false);

    public DevSwitchMisc() {
        super("C) Various Items",
                "All which does not clearly fit in any of the above categories",
                false);
    }

    /**
     * Entries are added in the order written; the context parameter is final because the anonymous
     * Runnables capture it and use it whenever they run later, not only during this call.
     */
    @Override
    public void doInit(final Context context) {

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                DbExportUtil.exportDatabase(context, true);
            }
        }, "Database Export"));

        add(DevSwitchExecuteable.forActivity(DevDatabaseReplacerActivity.class, context));
        add(DevSwitchExecuteable.forActivity(DevRouteTestActivity.class, context));

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                // The toast comes after reset returns, so it confirms only that the call finished
                // without throwing, not what value was stored.
                DatabaseUpdateManager.reset();
                ToastCreator.showShortToast(context, "Reset crash version.");
            }
        }, "Reset db crash version to 0."));

        add(DevSwitchExecuteable.forActivity(MigrationVersionSetActivity.class, context));

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                // Toggles a static field, so each run flips the state for the whole process:
                // starting from false, the first run sets true and toasts "true", the second sets
                // false and toasts "false".
                ConstantsPayment.DISABLE_PREMIUM = !ConstantsPayment.DISABLE_PREMIUM;
                ToastCreator.showShortToast(context, String.valueOf(ConstantsPayment.DISABLE_PREMIUM));

                // Only the change to disabled sends DisablePremiumEvent; turning premium back on
                // sends no event.
                if(ConstantsPayment.DISABLE_PREMIUM) {
                    DisablePremiumEvent.sendEvent();
                }
            }
        }, "Disable Payment switch"));

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                PackHistoryDao.logAll();
            }
        }, "Pack history log"));

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                // Two independent writes, always this pair: the user-shared marker goes to false
                // and SHARE_OPTION_AB_TEST_ENABLED to true, whatever they held before.
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.SHARE_OPTION_USER_SHARED, false);
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.SHARE_OPTION_AB_TEST_ENABLED, true);
            }
        }, "Share option - clear memory"));

        add(DevSwitchExecuteable.forActivity(UiAspectRatioTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(TestOverviewActivity.class, context));

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                // The float is joined to the text by string concatenation, so a value of 0.75f
                // shows as "Highest Progress: 0.75".
                float progressOfMostLearnedSection = SectionDao.getProgressOfMostLearnedSection();
                ToastCreator.showShortToast(context, "Highest Progress: " + progressOfMostLearnedSection);
            }
        }, "getProgressOfMostLearnedSection"));

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                // 48 hours in milliseconds
                long ageFilter = 172800000L;
                // The value 172,800,000 is 48 × 3,600,000 ms and is passed straight to the DAO,
                // which decides how the age is applied; an empty result schedules nothing and logs
                // nothing.
                Set<Integer> downloadedPackIds = PackHistoryDao.getAllPendingPackUpdates(ageFilter);
                for(Integer packId : downloadedPackIds) {
                    // The message does not include packId, so several pending packs give identical
                    // lines, one per executeUpdate call.
                    LOG.d("Schedule pack update");
                    PackDownloadService.executeUpdate(context, packId);
                }
            }
        }, "triggerUpdateCheck"));

        add(DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                // Runnable.run declares no checked exceptions, so FabricTestException must be
                // unchecked; it propagates to whatever invokes this entry and, if nothing there
                // catches it, ends the app.
                throw new FabricTestException();
            }
        }, "CRASH App"));


        // The remaining entries each wrap one activity class with the same context; their order
        // here is the order in which they are added.
        add(DevSwitchExecuteable.forActivity(PreferenceListActivity.class, context));

        add(DevSwitchExecuteable.forActivity(NotificationTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(HintTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(TagManagerTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(NodeStartTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(DebugMacroOverviewActivity.class, context));
        add(DevSwitchExecuteable.forActivity(CheckpointShareActivity.class, context));
        add(DevSwitchExecuteable.forActivity(AppIconCrawlerActivity.class, context));
        add(DevSwitchExecuteable.forActivity(ImageFactoryTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(LearnOMeterDevSwitch.class, context));
        add(DevSwitchExecuteable.forActivity(SemperImageViewTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(EmphasizeTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(DialogTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(ClassUiTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(LockscreenTutorialActivity_MultipleStepA.class, context));
        add(DevSwitchExecuteable.forActivity(AnimatedRecyclerViewTest.class, context));
        add(DevSwitchExecuteable.forActivity(ScopeItemTestInsertActivity.class, context));
        add(DevSwitchExecuteable.forActivity(SnackbarTestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(InterstitialAdTestActivity.class, context));
    }
}

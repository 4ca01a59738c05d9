/*
 * Drives app start-up. Crash reporting and the uncaught exception handler come first, then the
 * database, then either a migration or the full app initialization. A failed database update is
 * read from DatabaseUpdateManager after each DB step and stops the sequence. The test entry point
 * runs the same DB steps but skips migration, request scheduling and AppUpdate.
 */
package co.syvizo.m.application.init;

import android.content.Context;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.UybBugTracking;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DatabaseUpdateManager;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.migration.MigrationManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

/**
 * Contains all things, that need to be done, to start the application
 *
 */
public final class AppStartManager
{

    private static final LLog LOG = LLogImpl.getLogger(AppStartManager.class, false);

    private AppStartManager()
    {
        /** Do nothing here */
    }

    /**
     * Runs initialization, scheduling, install steps and update in this order, then refreshes the
     * analytics memory buffer.
     */
    private static void initApplication(Context context)
    {
        AppInitialization.initialize(context);
        AppSpiceScheduler.init(context);
        AppInstallation.install(context);
        AppUpdate.update();

        AnswersEventBase.updateMemoryBuffer();
    }

    private static void initDb(Context context)
    {
        LOG.v("initDb()");
        DbSingleton.init(context);

        // A failed DB update (here or before) skips bug-tracking prefs and defaults, which would
        // open the DB and rerun the update. Callers check the flag again themselves.
        if (DatabaseUpdateManager.lastUpdatedFailed())
        {
            return;
        }

        UybBugTracking.initPreferences(context);
        AppDefaultPreferences.init();
    }

    private static void initExceptionHandler()
    {
        LOG.d("initExceptionHandler()");
        // Any uncaught exception on any thread is logged and sent, then the process exits with
        // status 2. Being set after Fabric.with, it replaces whatever default handler was in place
        // before.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e)
            {
                ExceptionHandler.logAndSendException(e);
                System.exit(2);
            }
        });
    }

    private static void initFabric(Context context)
    {
        Fabric.with(context, new Crashlytics(), new Answers());
        initExceptionHandler();
        UybBugTracking.setUserIdentifier(DeviceController.getPrefixedAndroidId(context));
    }

    /**
     * Test variant of initApplication without request scheduling and AppUpdate.
     */
    private static void initInTest(Context context)
    {
        AppInitialization.initialize(context);
        AppInstallation.install(context);

        AnswersEventBase.updateMemoryBuffer();
    }

    public static void startApp(Context context)
    {
        initFabric(context);
        LOG.i("Fabric initialized.");

        initDb(context);

        // Checked again because initDb returns early on failure without telling its caller.
        if (false == DatabaseUpdateManager.lastUpdatedFailed())
        {
            LOG.i("Database initialized.");

            // When a migration is needed, initApplication is not run in this call.
            if (MigrationManager.isMigrationNeeded())
            {
                MigrationManager.startMigration(context);
            }
            else
            {
                initApplication(context);
                LOG.i("Application initialized.");
            }

        }
        else
        {
            LOG.e("Can't start migration, db update failed!");
        }

    }

    public static void startInAndroidTest(Context context)
    {
        initFabric(context);

        // Checked before initDb too, so a failure already recorded stops the test start before the
        // DB is opened.
        if (DatabaseUpdateManager.lastUpdatedFailed())
        {
            return;
        }

        initDb(context);

        if (DatabaseUpdateManager.lastUpdatedFailed())
        {
            return;
        }

        initInTest(context);
    }

}

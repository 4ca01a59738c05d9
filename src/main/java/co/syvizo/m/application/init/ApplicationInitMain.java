/*
 * Runs the application's start-up sequence for one InitCallOrigin, whose flags choose which
 * optional parts run. The method is static synchronized, so concurrent callers run the sequence
 * one after another on the class lock. The database comes first and the Spice manager last. Spice
 * init is called before schedule, because schedule refuses to run until init has started the
 * manager.
 */
package co.syvizo.m.application.init;

import android.content.Context;

import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.m.analytics.tags.UybTagManager;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.device.DeviceIdentity;
import co.syvizo.m.application.init.arguments.InitAnalytics;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.init.arguments.InitTagManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.TraceEntryCreator;
import co.syvizo.m.application.monitor.watchdog.WatchdogReceiver;

public class ApplicationInitMain {

    private static final LLog LOG = LLogImpl.getLogger(ApplicationInitMain.class, true);

    public static synchronized void initApplication(Context contextArg, InitCallOrigin initCallOrigin) {
        LOG.i("initApplication( " + initCallOrigin + " )");

        // Derived once so that every Context-taking call below receives the same application-wide
        // context, whichever component contextArg came from.
        final Context appContext = contextArg.getApplicationContext();

        // ----------------------------------------------
        // Global Initialization
        // ----------------------------------------------

        // Db
        DbSingleton.init(appContext);


        WatchdogReceiver.init(appContext);

        // Tag Manager
        if (initCallOrigin.initTagManager == InitTagManager.YES) {
            // Runs only when the origin's initTagManager flag is YES. Analytics below follows the
            // same pattern with its own flag.
            UybTagManager.init(appContext);
        }

        // ---------------------------------------------
        // Google Analytics
        // ---------------------------------------------
        if (initCallOrigin.initAnalytics == InitAnalytics.YES) {
            ProductAnalytics.init(appContext);
        }

        InitHelperAddons.init(appContext, initCallOrigin);
        InitHelperDebug.init(appContext, initCallOrigin);
        InitHelperOther.init(appContext, initCallOrigin);
        InitHelperTts.init(appContext, initCallOrigin);


        // Monitor Init

        TraceEntryCreator.traceOncePerVmSessionAfterInit();

        TraceEntryCreator.logTraceSettings();

        // Runs after the helpers and traces. It reads the Android ID and fills DeviceIdentity's
        // cache if no earlier call has done so.
        DeviceIdentity.checkForDevelopmentDevices(appContext, initCallOrigin);

        // ----------------------------------------------
        // Spice Manager
        // ----------------------------------------------

        ApplicationInitSpice.init(appContext, initCallOrigin);
        // If the Spice manager was never started, schedule with YES logs an error and queues
        // nothing.
        ApplicationInitSpice.schedule(initCallOrigin);

    }


}

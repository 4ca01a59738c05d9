/*
 * Starts the RoboSpice request managers once and, in a separate call, queues the startup
 * background requests once. Both init and schedule are synchronized on the class and share two
 * volatile fields that record which origin did each job. The schedule step requires init to have
 * run: if init has not run, schedule only logs an error and leaves scheduleDoneBy null so a later
 * call can retry. Each origin's initRobospice and scheduleRobospice flags decide whether it may
 * trigger either step.
 */
package co.syvizo.m.application.init;

import android.content.Context;

import co.syvizo.m.addons.impl.loading_screen.companion.CompanionInstallRequest;
import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenAppFillRequest;
import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenFillRequest;
import co.syvizo.m.addons.impl.loading_screen.misc.ManifestActivityAliasFillRequest;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.init.arguments.InitRobospice;
import co.syvizo.m.application.init.arguments.ScheduleRobospice;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.application.requests.AuthorContentKindFixRequest;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.comm.rest.api.register.request.AnonRegisterSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.install.SectionCleanupRequest;
import co.syvizo.m.languages.spice.LanguageDownloadRequest;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;
import co.syvizo.m.practice.study.requests.StudyInitRequest;

public class InitHelperSpice {

    private static final LLog LOG = LLogImpl.getLogger(InitHelperSpice.class, true);

    /**
     * Set by init once UybSpiceManager.startAll returns; schedule reads it as its precondition.
     */
    private static volatile InitCallOrigin initDoneBy = null;
    /**
     * Set only after every startup request has been queued, which makes schedule run once.
     */
    private static volatile InitCallOrigin scheduleDoneBy = null;

    public synchronized static void init( Context appContext, InitCallOrigin initCallOrigin) {
        if (initCallOrigin.initRobospice == InitRobospice.YES) {
            if (initDoneBy != null) {
                LOG.d("Duplicated init, last init call was: " + initDoneBy);
            } else {
                // The trace covers only startAll and is closed by finishWithUniqueCheck; if
                // startAll throws, the trace stays open and initDoneBy stays null, so the next
                // eligible call starts again.
                SimpleTrace.START_ROBOSPICE.start();

                UybSpiceManager.startAll(appContext);

                SimpleTrace.START_ROBOSPICE.finishWithUniqueCheck();

                initDoneBy = initCallOrigin;
            }
        }
    }

    public static synchronized void schedule(Context appContext, InitCallOrigin initCallOrigin) {

        if (initCallOrigin.scheduleRobospice == ScheduleRobospice.YES) {
            if (scheduleDoneBy != null) {
                LOG.d("Duplicated execute, last execute call was: " + scheduleDoneBy);
            } else {
                // Example: an origin whose scheduleRobospice is YES, calling schedule before any
                // init, lands here, logs an error and returns with nothing queued.
                if (initDoneBy == null) {
                    LOG.e("initDoneBy == NULL, schedule can not be called with YES if init was never called before");
                } else {

                    SimpleTrace.SCHEDULE_ROBOSPICE.start();

                    // Wall-clock start, used only for the duration shown in the final log line.
                    long startedAt = System.currentTimeMillis();

                    // Fill manifest alias table
                    UybSpiceManager.scheduleOffline(new ManifestActivityAliasFillRequest());

                    // Fill loading screen cache
                    UybSpiceManager.scheduleOffline(new LoadingScreenFillRequest());

                    // Fill loading screen app cache from user apps
                    UybSpiceManager.scheduleOffline(new LoadingScreenAppFillRequest());

                    // Install companion apps for all packs the user has installed
                    UybSpiceManager.scheduleOffline(new CompanionInstallRequest());

                    // Cleanup / verify installed sections
                    UybSpiceManager.scheduleOffline(new SectionCleanupRequest());

                    //Fill StudyModeItem Database
                    UybSpiceManager.scheduleOffline(new StudyInitRequest());

                    // Ensure that we have an anon uuid
                    UybSpiceManager.schedule(new AnonRegisterSpiceRequest());

                    // Like the anonymous registration request above, these go through schedule
                    // rather than scheduleOffline, unlike the six fill, install, cleanup and study
                    // requests.
                    UybSpiceManager.schedule(new PaymentPurchaseSyncRequest());

                    UybSpiceManager.schedule(new LanguageDownloadRequest());

                    UybSpiceManager.schedule(new AuthorContentKindFixRequest());

                    SimpleTrace.SCHEDULE_ROBOSPICE.finishWithUniqueCheck();

                    LOG.i("schedule done within " + TimeValueUtils.createGoodReadStringFromDuration(System.currentTimeMillis() - startedAt) + " by " + initCallOrigin);
                    // Recorded last, so an exception while queuing leaves it null and the next
                    // eligible call queues every request again, including any already queued.
                    scheduleDoneBy = initCallOrigin;
                }
            }
        }
    }
}

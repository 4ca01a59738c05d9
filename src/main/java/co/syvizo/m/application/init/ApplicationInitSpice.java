/*
 * Starts the Spice request manager at most once while the class is loaded, then queues a fixed set
 * of start-up requests once. Each step is gated by a flag on the InitCallOrigin. The two volatile
 * fields record which origin first completed each step. Both methods are static synchronized, so
 * the check and the assignment of these fields cannot interleave across threads. A repeated call
 * with the flag set is only logged. A schedule call before a successful init logs an error and
 * leaves the schedule step open for a later call.
 */
package co.syvizo.m.application.init;

import android.content.Context;

import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenFillRequest;
import co.syvizo.m.addons.impl.loading_screen.misc.ManifestActivityAliasFillRequest;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.init.arguments.InitRobospice;
import co.syvizo.m.application.init.arguments.ScheduleRobospice;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.application.requests.AuthorContentKindFixRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.install.SectionCleanupRequest;
import co.syvizo.m.languages.spice.LanguageDownloadRequest;
import co.syvizo.m.study.requests.StudyInitRequest;
import co.syvizo.m.synchronization.spice.AnonRegisterSpiceRequest;

public class ApplicationInitSpice {

    private static final LLog LOG = LLogImpl.getLogger(ApplicationInitSpice.class, true);
    /**
     * Set only after startAll returns. If startAll throws, the field stays null and a later call
     * tries again.
     */
    private static volatile InitCallOrigin initDoneBy;

    /**
     * Null until schedule has queued every request. schedule also reads initDoneBy so that it
     * refuses to run before init.
     */
    private static volatile InitCallOrigin scheduleDoneBy;

    public static synchronized void init(Context context, InitCallOrigin callOrigin) {

        if (callOrigin.initRobospice == InitRobospice.YES) {

            if (initDoneBy != null) {

                LOG.d("Duplicated init, last init call was: " + initDoneBy);

            } else {
                // The trace wraps exactly the startAll call.
                SimpleTrace.START_ROBOSPICE.start();
                UybSpiceManager.startAll(context);
                SimpleTrace.START_ROBOSPICE.finishWithUniqueCheck();

                initDoneBy = callOrigin;
            }
        }
    }

    /**
     * MUST be called after init
     */
    public static synchronized void schedule(InitCallOrigin callOrigin) {

        if (callOrigin.scheduleRobospice == ScheduleRobospice.YES) {

            if (scheduleDoneBy != null) {
                LOG.d("Duplicated execute, last execute call was: " + scheduleDoneBy);

            } else {
                // For example, an origin with initRobospice NO and scheduleRobospice YES arriving
                // first ends here. scheduleDoneBy stays null, so a later origin can still schedule
                // once init has run.
                if (initDoneBy == null) {
                    LOG.e("initDoneBy == NULL, schedule can not be called with YES if init was never called before");
                } else {

                    SimpleTrace.SCHEDULE_ROBOSPICE.start();

                    // LoadingScreens
                    UybSpiceManager.scheduleOffline(new ManifestActivityAliasFillRequest());
                    UybSpiceManager.scheduleOffline(new LoadingScreenFillRequest());


                    // MustBeDone-Requests
                    UybSpiceManager.scheduleOffline(new SectionCleanupRequest());
                    UybSpiceManager.scheduleOffline(new StudyInitRequest());

                    // From here on, requests go through schedule instead of scheduleOffline, which
                    // the four requests above use. All are queued in the order written.
                    UybSpiceManager.schedule(new AnonRegisterSpiceRequest());

                    // Language Resources
                    UybSpiceManager.schedule(new LanguageDownloadRequest());

                    // Content Kinds Sanity Check
                    UybSpiceManager.schedule(new AuthorContentKindFixRequest());

                    SimpleTrace.SCHEDULE_ROBOSPICE.finishWithUniqueCheck();
                    // Recorded only after every request is queued. If queuing throws, the step
                    // stays open, and a later call queues all of the requests again, including
                    // those already queued.
                    scheduleDoneBy = callOrigin;
                }
            }
        }
    }


}

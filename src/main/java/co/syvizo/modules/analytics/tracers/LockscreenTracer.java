/*
 * Measures lock screen timings by recording timestamps in static fields as puzzle events arrive.
 * Each PRE event stores the current time, and the matching POST event turns it into a duration. A
 * finish event measures the time from the last onCreate start to the finish. Request events are
 * only logged, and sendEvent routes a skipped action into the finish path. The fields are shared
 * by the whole process and hold only the latest run.
 */
package co.syvizo.modules.analytics.tracers;

import co.syvizo.m.analytics.tracers.misc.actions.LockscreenAction;
import co.syvizo.modules.lockscreen.FinishParameters;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.analytics.events_checked.PuzzleEvent;

public class LockscreenTracer {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenTracer.class);

    /**
     * Time of the latest screenOnLs() call, in epoch milliseconds.
     */
    private static long screenOnLs;
    /**
     * Each _preTime field holds the epoch millisecond of the last PRE event, and each _Duration
     * field holds the milliseconds until its POST. A later PRE overwrites the earlier one.
     */
    private static long activity_onCreate_preTime;
    private static long activity_onCreate_Duration;
    private static long puzzle_getRound_preTime;
    private static long puzzle_getRound_Duration;
    private static long puzzle_attachRound_preTime;
    private static long puzzle_attachRound_Duration;
    /**
     * Milliseconds from the latest ON_CREATE_PRE to a finish event.
     */
    private static long createToFinishDuration;

    public static void logEvent(PuzzleEvent tag) {
        switch (tag) {

            // ########## REQUEST LOGIC ##########

            case REQUEST_BY_LSS_SHOW_START:
                LOG.v("Starting decision logic");
                break;

            case REQUEST_BY_LSS_SHOW_ABORT_MIGRATION:
                LOG.i("Migration required, starting migrate lockscreen");
                break;

            case REQUEST_BY_LSS_SHOW_ABORT_PAUSE:
                LOG.i("No lockscreen due to actice pause setting");
                break;

            case REQUEST_BY_LSS_SHOW_ABORT_DISABLED:
                LOG.i("Not showing lockscreen, currently disabled");
                break;

            // ########## LOCKSCREEN ACTIVITY ##########

            case ON_CREATE_PRE:
                LOG.v("ON_CREATE_PRE");
                activity_onCreate_preTime = System.currentTimeMillis();
                break;

            case ON_CREATE_POST:
                LOG.v("ON_CREATE_POST");
                // Example: a PRE at 1000 and a POST at 1250 give 250.
                activity_onCreate_Duration = System.currentTimeMillis() - activity_onCreate_preTime;
                break;

            // ########## PUZZLE ##########

            case PUZZLE_GETROUND_PRE:
                LOG.v("PUZZLE_GETROUND_PRE");
                puzzle_getRound_preTime = System.currentTimeMillis();
                break;

            case PUZZLE_GETROUND_POST:
                LOG.v("PUZZLE_GETROUND_POST");
                puzzle_getRound_Duration = System.currentTimeMillis() - puzzle_getRound_preTime;
                break;

            case PUZZLE_ATTACH_PRE:
                LOG.v("PUZZLE_ATTACH_PRE");
                puzzle_attachRound_preTime = System.currentTimeMillis();
                break;

            case PUZZLE_ATTACH_POST:
                LOG.v("PUZZLE_ATTACH_POST");
                puzzle_attachRound_Duration = System.currentTimeMillis() - puzzle_attachRound_preTime;
                break;

            case FINISH_LOCKSCREEN_BY_EVENT_HIDEREQUEST:
            case FINISH_LOCKSCREEN_BY_EVENT_PAUSE:
            case FINISH_LOCKSCREEN_RVSCREEN_DISMISS:
            case FINISH_LOCKSCREEN_SKIP:
                LOG.v(tag.name());
                // Measured from the activity's onCreate start, not from screen-on, so it spans
                // from creation to finish.
                createToFinishDuration = System.currentTimeMillis() - activity_onCreate_preTime;
                // No break follows, so control falls into default, which only breaks.
                tryLogTimings(tag.name());

            default:
                break;
        }
    }

    private static void tryLogTimings(String finishCase) {
    }

    public static void doFinish(FinishParameters finishedBy) {
    }

    public static void sendEvent(LockscreenAction genericAction) {
        // Only a skipped lock screen is forwarded, as FINISH_LOCKSCREEN_SKIP; all other actions
        // are ignored.
        if (genericAction == LockscreenAction.LOCKSCREEN_SKIPPED) {
            logEvent(PuzzleEvent.FINISH_LOCKSCREEN_SKIP);
        }
    }

    public static void screenOnLs() {
        screenOnLs = System.currentTimeMillis();
        LOG.i("screenOnLs: " + TimeValueUtils.createShortDateTimeString(screenOnLs));
    }

    /**
     * The only instance method; it logs at info level through the shared class logger.
     */
    public void log(String message) {
        LOG.i(message);
    }
}

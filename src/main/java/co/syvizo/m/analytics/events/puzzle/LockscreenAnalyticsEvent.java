/*
 * Tracks lock-screen lifecycle and puzzle events. logEvent stamps start times and durations in
 * static fields for the activity onCreate, round fetching and round attaching, and on any finish
 * case measures the time since onCreate began. Puzzle generation timings and function errors go to
 * createAndStore and then to static helpers. The timing helper is capped by a persisted counter,
 * and both helpers end in a static doRaise overload that only writes a log line. get() returns one
 * shared instance, while create() builds new ones; the timing fields are static, so every instance
 * shares them.
 */
package co.syvizo.m.analytics.events.puzzle;

import co.syvizo.m.application.flags.FixedFlagKey;
import co.syvizo.a.flags.StaticFlagHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.events.PuzzleFinishedEvent;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.LockscreenAction;
import co.syvizo.m.analytics.tracers.misc.actions.LockscreenFeatureAction;
import co.syvizo.m.analytics.tracers.misc.actions.PuzzleAction;

public class LockscreenAnalyticsEvent extends AnalyticsEventBase {
    private static final LLog LOG = LLogImpl.getLogger(LockscreenAnalyticsEvent.class);

    /**
     * The check is strictly greater-than, so a stored count equal to 10 still lets a timing
     * through before the counter moves past it.
     */
    static final long MAX_PUZZLE_LOG_PER_VERSION = 10;
    private static final EventCategory PUZZLE_CATEGORY = EventCategory.PUZZLE;
    private static LockscreenAnalyticsEvent instance = new LockscreenAnalyticsEvent();

    private LockscreenAnalyticsEvent() { }

    public static LockscreenAnalyticsEvent create() {
        return new LockscreenAnalyticsEvent();
    }

    public void doFinish(PuzzleFinishedEvent.Source finishedBy) {

    }

    public enum EventType {
        REQUEST_BY_LSS_SHOW_START, REQUEST_BY_LSS_SHOW_ABORT_OTHER, REQUEST_BY_LSS_SHOW_ABORT_DISABLED, REQUEST_BY_LSS_SHOW_ABORT_PAUSE, REQUEST_BY_LSS_SHOW_ABORT_MIGRATION,
        REQUEST_BY_LSS_SHOW_FINISH_PRE_ACT_START, REQUEST_BY_LSS_SHOW_FINISH_POST_ACT_START,
        ON_CREATE_PRE, ON_CREATE_POST,
        FINISH_LOCKSCREEN_SKIP, FINISH_LOCKSCREEN_BY_EVENT_PAUSE, FINISH_LOCKSCREEN_BY_EVENT_HIDEREQUEST, FINISH_LOCKSCREEN_RVSCREEN_DISMISS,
        PUZZLE_GETROUND_POST, PUZZLE_GETROUND_PRE, PUZZLE_ATTACH_POST, PUZZLE_ATTACH_PRE

    }

    /**
     * Timestamps and durations are in milliseconds from System.currentTimeMillis and are shared by
     * all instances. A duration is meaningful only if its PRE event was logged before its POST
     * event; otherwise the start time is still 0 and the difference equals the whole clock value.
     */
    private static long createToFinishDuration;
    private static long activity_onCreate_preTime;
    private static long activity_onCreate_Duration;
    private static long puzzle_getRound_preTime;
    private static long puzzle_getRound_Duration;
    private static long puzzle_attachRound_preTime;
    private static long puzzle_attachRound_Duration;
    private static long screenOnLs;

    public void logEvent(EventType tag) {
        // A null tag throws here. REQUEST_BY_LSS_SHOW_ABORT_OTHER has no case and falls through
        // doing nothing.
        switch (tag) {
            case REQUEST_BY_LSS_SHOW_START:
                String logEntry = "Starting decision logic";
                LOG.v(logEntry);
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
            case ON_CREATE_PRE:
                LOG.v("ON_CREATE_PRE");
                activity_onCreate_preTime = System.currentTimeMillis();
                break;
            case ON_CREATE_POST:
                LOG.v("ON_CREATE_POST");
                activity_onCreate_Duration = (System.currentTimeMillis() - activity_onCreate_preTime);
                break;
            case PUZZLE_GETROUND_PRE:
                LOG.v("PUZZLE_GETROUND_PRE");
                puzzle_getRound_preTime = System.currentTimeMillis();
                break;
            case PUZZLE_GETROUND_POST:
                LOG.v("PUZZLE_GETROUND_POST");
                puzzle_getRound_Duration = (System.currentTimeMillis() - puzzle_getRound_preTime);
                break;
            case PUZZLE_ATTACH_PRE:
                LOG.v("PUZZLE_ATTACH_PRE");
                puzzle_attachRound_preTime = System.currentTimeMillis();
                break;
            case PUZZLE_ATTACH_POST:
                LOG.v("PUZZLE_ATTACH_POST");
                puzzle_attachRound_Duration = (System.currentTimeMillis() - puzzle_attachRound_preTime);
                break;
            case REQUEST_BY_LSS_SHOW_FINISH_PRE_ACT_START:
                break;
            case REQUEST_BY_LSS_SHOW_FINISH_POST_ACT_START:
                break;
            case FINISH_LOCKSCREEN_SKIP:
            case FINISH_LOCKSCREEN_BY_EVENT_PAUSE:
            case FINISH_LOCKSCREEN_BY_EVENT_HIDEREQUEST:
            case FINISH_LOCKSCREEN_RVSCREEN_DISMISS:
                LOG.v(tag.name());
                // Measured from ON_CREATE_PRE rather than ON_CREATE_POST, so it includes onCreate
                // itself: a start at 1000 and a finish at 4500 give 3500.
                createToFinishDuration = (System.currentTimeMillis() - activity_onCreate_preTime);
                tryLogTimings(tag.name());
                break;
        }
    }

    private void tryLogTimings(String finishCase) {
    }

    public void sendEvent(LockscreenAction genericAction) {
        // Only LOCKSCREEN_SKIPPED is acted on, and it maps to the FINISH_LOCKSCREEN_SKIP timing
        // path; every other action is ignored.
        if (genericAction == LockscreenAction.LOCKSCREEN_SKIPPED) {
            this.logEvent(EventType.FINISH_LOCKSCREEN_SKIP);
        }
    }

    public void trackGenerationDuration(PuzzleType puzzle_type, PuzzleMode where, long duration) {
        // puzzle_type and where must be non-null, since their names are read before trackTiming
        // gets a chance to handle a null type.
        createAndStore(PUZZLE_CATEGORY, PuzzleAction.TIMING_GENERATION_MATH,
                EventLabel.DEBUG, puzzle_type.name(), where.name(), duration);
        trackTiming(duration, puzzle_type);
    }

    public static void trackTiming(long duration, PuzzleType puzzleType) {
        // The count is read from the Puzzle_Timing_Log flag, and setOrInc below bumps that same
        // flag, so the cap holds across calls and instances.
        long alreadyTracked = StaticFlagHelper.getCount(FixedFlagKey.Puzzle_Timing_Log, 770);

        if (alreadyTracked > MAX_PUZZLE_LOG_PER_VERSION) {
            LOG.v("Abort tracking, alreadyTracked > " + MAX_PUZZLE_LOG_PER_VERSION + " | Value: " + alreadyTracked);
            return;
        } else {
            StaticFlagHelper.setOrInc(FixedFlagKey.Puzzle_Timing_Log, 770);
        }

        // A null type is reported under the label "NULL" rather than failing.
        String typeString = "NULL";
        if (puzzleType != null) {
            typeString = puzzleType.name();
        }
        LOG.i("TimeTracking, duration was: " + duration);
        doRaise(LsAction.TIMING_PUZZLE, typeString, duration);
    }

    /**
     * trackTiming and trackError call this static overload, which only writes a log line, so
     * nothing beyond that line leaves these two helpers.
     */
    private static void doRaise(LsAction timingPuzzle, String typeString, long duration) {
       LOG.i("do Raise does nothing at the moment, plan is no GoogleAnalytics for milu.");
    }

    public void trackFunctionError(long startTime, FuncTrack func, FuncProblem problem) {
        // startTime has to be a System.currentTimeMillis value for this difference to be an
        // elapsed time.
        long duration = System.currentTimeMillis() - startTime;
        createAndStore(PUZZLE_CATEGORY, PuzzleAction.OTHER_ERROR, EventLabel.ERROR,
                func.name(), problem.name(), duration);
        trackError(duration, func, problem);
    }

    public static void trackError(long duration, FuncTrack func, FuncProblem problem) {
        // The label joins the function and the problem, for example "deleteOption_SqlException". A
        // null function gives just "SqlException", and both null give an empty label.
        String errorString = "";

        if (func != null) {
            errorString += func.name() + "_";
        }

        if (problem != null) {
            errorString += problem.name();
        }

        doRaise(LsAction.TIMING_PUZZLE, errorString, duration);
    }

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.LockScreen;
    }

    public void executeShortcut(LockscreenFeatureAction.BottomBarShortcut shortcut) {
        // The shortcut's enum name is the label, so shortcut must be non-null.
        createAndStore(EventCategory.LOCKSCREEN, LockscreenFeatureAction.LS_shortcut, shortcut.name());
    }

    private boolean isNotSkipShortcut(LockscreenFeatureAction.BottomBarShortcut shortcut) {
        // Gives true for any shortcut other than Skip; a null shortcut throws.
        return !(shortcut.equals(LockscreenFeatureAction.BottomBarShortcut.Skip));
    }

    public void executeQuicklaunch(Quicklaunch itemData) {
        // The quick-launch position's name and the item name are stored together, so both
        // getPosition and its value must be non-null.
        QuicklaunchPosition position = itemData.getPosition();
        createAndStore(EventCategory.LOCKSCREEN, LockscreenFeatureAction.LS_quicklaunch,
                position.name(), itemData.getName());
    }

    enum LsAction {
      LOCKSCREEN_NO_CONTENT, TIMING_PUZZLE, ERROR_PUZZLE;
    }

    public enum FuncProblem {
            NoFurtherOptions, NoOptions, SqlException, RuntimeException
    }

    public enum FuncTrack {
            deleteOptionsWithoutItems, buildMultipleOptionsList, pickOptionsForPuzzle, pickOptionIdsByDoubleProbability, getOptionPoolResultList, buildOptionsPoolQuery, deleteOption
    }

    /**
     * Returns the eagerly built shared instance, unlike create(), which gives a fresh one on each
     * call.
     */
    public static LockscreenAnalyticsEvent get() {
        return instance;
    }
}

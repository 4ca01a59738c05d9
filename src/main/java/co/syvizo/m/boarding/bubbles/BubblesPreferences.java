/*
 * Tracks progress through the onboarding bubbles flow in app preferences, storing the current step
 * as its integer id and writing start and finish details only once each. Activities report each
 * step through onStart and onStop; a START stores that step as current, and every call sends a
 * flow event. setupPreferences decides whether the flow applies, based on whether a round was
 * played before, and records a start type and, when it does not apply, an immediate finish.
 * storeFinish always moves the current step to the last step, and isBubblesRunning reads the
 * current step's marksFinished flag.
 */
package co.syvizo.m.boarding.bubbles;

import android.support.v7.app.AppCompatActivity;

import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.application.bugtracking.exceptions.EarlyAccessException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.boarding.bubbles.events.BubblesFlowEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesMilestoneEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesStartEvent;
import co.syvizo.m.classroom.activities.helper.ClassJoinFromOutSideFlowHelper;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class BubblesPreferences {

    private static final LLog LOG = LLogImpl.getLogger(BubblesPreferences.class, true);

    public static BubblesStep getCurrentStep() {

        // Before the database is ready, preferences are not read; the early access is reported and
        // the first step is returned so callers still get a usable step.
        if (DbSingleton.isNotReady()) {
            LOG.e("DbSingleton.isNotReady()");
            ExceptionHandler.logException(new EarlyAccessException());
            return BubblesStep.FIRST_STEP;
        }

        // A missing preference defaults to the first step's id; an id no constant carries is
        // reported by byId, which also falls back to the first step.
        int stepIndex = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, BubblesStep.FIRST_STEP.getEnumId());
        LOG.v("stepIndex == " + stepIndex);
        BubblesStep step = BubblesStep.byId(stepIndex);
        LOG.d("getCurrentStep == " + step);
        return step;
    }

    /**
     * Resets the current flow to browsing and counts the failure.
     */
    public static void handleFailedDetails() {
        LOG.w("Will reset current flow to browsing...");
        // BROWSING has id 3, so the next getCurrentStep returns the marketplace step; the error
        // count rises by one on each call.
        setAsCurrent(BubblesStep.BROWSING);
        ProxyPreferences.incIntPreference(APP_PREFERENCE.BUBBLES_DETAILS_ERROR_COUNT);
    }

    private static void handleFlow(EventLabel eventLabel, BubblesStep step, AppCompatActivity activity) {

        // STOP leaves the stored step unchanged and only START stores one; any other label is
        // reported as unexpected, yet the flow event below is still sent.
        switch (eventLabel) {
            case STOP:
                break;
            case START:
                new BubblesStartEvent(step).send();
                LOG.i("START - Storing: " + step);
                setAsCurrent(step);
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalStateException());
                break;
        }

        new BubblesFlowEvent(step, eventLabel).send();
    }

    public static boolean hasClassShareCode() {
        return ClassJoinFromOutSideFlowHelper.hasPendingClassJoin();
    }

    public static boolean isBubblesRunning() {
        BubblesStep currentStep = BubblesPreferences.getCurrentStep();
        LOG.v("currentStep == " + currentStep.name() + ".marksFinish == " + currentStep.marksFinished);
        // Only START_STUDY and FINISHED set marksFinished, so the flow counts as running on
        // WELCOME through SET_GOAL.
        return !currentStep.marksFinished;
    }

    public static void onStart(BubblesStep step, AppCompatActivity activity) {
        LOG.v("onStart - " + step + " | " + activity.getClass().getSimpleName());
        handleFlow(EventLabel.START, step, activity);
    }

    public static void onStop(BubblesStep step, AppCompatActivity activity) {
        LOG.v("onStop - " + step + " | " + activity.getClass().getSimpleName());
        handleFlow(EventLabel.STOP, step, activity);
    }

    /**
     * The finish is stored first, which makes FINISHED current, before the usual STOP event for
     * the given step.
     */
    public static void onStop(BubblesStep step, AppCompatActivity activity, Finish finish) {
        storeFinish(finish);
        onStop(step, activity);
    }

    public static void setAsCurrent(BubblesStep step) {
        LOG.d("setAsCurrent(): " + step.name());
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, step.getEnumId());
    }

    public static void setupPreferences() {
        // Once FINISHED is stored, no start or finish data is written again.
        if (BubblesPreferences.getCurrentStep() == BubblesStep.FINISHED) {
            LOG.v("isBubblesFinished(context) == true -> RETURN");
            return;
        }

        // FINISHED has already returned above, so this is false only on START_STUDY, the other
        // step with marksFinished.
        if (BubblesPreferences.isBubblesRunning()) {
            LOG.v("isBubblesRunning(context) == true");
            if (RoundDao.hasPlayedBefore()) {
                LOG.i("RoundDao.hasPlayedBefore() == true, skipping bubbles");

                // Users who played before get start NotRelevant, which stores a started-at of 0,
                // so storeFinish then logs an immediate finish and stores no duration.
                BubblesPreferences.writeStartToPreferences(Start.NotRelevant);
                storeFinish(Finish.NotRelevant);
            } else {
                LOG.i("RoundDao.hasPlayedBefore() == false, starting bubbles");
                BubblesPreferences.writeStartToPreferences(Start.Relevant);
            }
        }
    }

    private static void storeFinish(Finish finish) {
        LOG.i("storeFinish( finish: " + finish + " )");

        // The current step is set to FINISHED on every call, even though the finish type and time
        // below are kept from the first call.
        setAsCurrent(BubblesStep.LAST_STEP);
        new BubblesMilestoneEvent(BubblesStep.LAST_STEP, finish).send();

        // The first finish type wins; later calls with another Finish leave it unchanged.
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.BUBBLES_FINISHED_TYPE)) {
            ProxyPreferences.setPreferenceString(
                    APP_PREFERENCE.BUBBLES_FINISHED_TYPE,
                    finish.name());
        }

        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.BUBBLES_FINISHED_AT)) {
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.BUBBLES_FINISHED_AT, System.currentTimeMillis());

            Long bubblesStartingAt = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.BUBBLES_STARTED_AT);
            // A started-at of 0 means the start was not relevant; e.g. started at 1000 and
            // finishing at 61000 stores a duration of 60000 ms.
            if (bubblesStartingAt > 0) {
                long duration = System.currentTimeMillis() - bubblesStartingAt;
                LOG.i("Bubbles finished after: " + TimeValueUtils.createSpacedDurationString(duration));
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.BUBBLES_FINISHED_AFTER, duration);
            } else {
                LOG.i("Bubbles finished immediately, not relevant to user");
            }
        }

        AddOn.writeAllToPreferences();
    }

    private static void writeStartToPreferences(Start start) {

        // The first start type is kept, but the milestone event below is sent on every call.
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.BUBBLES_START_TYPE)) {
            ProxyPreferences.setPreferenceString(
                    APP_PREFERENCE.BUBBLES_START_TYPE,
                    start.name());
        }

        new BubblesMilestoneEvent(BubblesStep.FIRST_STEP, start).send();

        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.BUBBLES_STARTED_AT)) {
            // Only the first call stores a start time, and NotRelevant stores 0 so storeFinish
            // skips the duration.
            switch (start) {
                case NotRelevant:
                    ProxyPreferences.setPreferenceLong(APP_PREFERENCE.BUBBLES_STARTED_AT, 0L);
                    break;
                case Relevant:
                    ProxyPreferences.setPreferenceLong(APP_PREFERENCE.BUBBLES_STARTED_AT, System.currentTimeMillis());
                    break;
                default:
                    LOG.e("Missed case: " + start);
                    ExceptionHandler.logAndSendException(new IllegalStateException());
                    break;

            }
        }

    }

    /* ================================================================================================================================================
     * Inner Classes
	 * ================================================================================================================================================
	 */

    public enum Finish {
        Dormant,
        LoadingScreen,
        LockscreenMc,
        LockscreenFlash,
        NotRelevant,

        Skipped
    }

    public enum Start {
        Relevant,
        NotRelevant
    }
}

/*
 * Keeps the state of the bubbles onboarding flow in app preferences through ProxyPreferences and
 * reports each change as an analytics event. Activities call onStart and onStop around each step:
 * starting a step stores it as the current step, and every start or stop sends a flow event and,
 * except for the first step, schedules an up-sync request. The gender, pupil and
 * parent-notification setters only ever set flags and send a conflict event once both opposing
 * flags are set. setupPreferences and storeFinish write the start and finish type and time only
 * while those keys are absent, and getCurrentStep reads the stored step back, redirecting early
 * steps to pack details when an auto-install pack id is set.
 */
package co.syvizo.m.boarding.bubbles.utils;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.EarlyAccessException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.boarding.BoardingAnalyticsEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesAttemptEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesConflictEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesFlowEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesGenderEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesMilestoneEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesParentsEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesParentsMailEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesPupilEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesResetEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesStartEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesStopEvent;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Will handle all logic around the bubbles boarding
 */
public class BubblesPreferences {

    /**
     * Used for tracing state reads and writes.
     */
    private final static LLog LOG = LLogImpl.getLogger(BubblesPreferences.class, true);
    /**
     * Used for logging user decisions; it is obtained with the same arguments as LOG.
     */
    private final static LLog LOG_DECISIONS = LLogImpl.getLogger(BubblesPreferences.class, true);

    /**
     * The running duration is passed on, but only the STOP branch of handleFlow uses it.
     */
    public static void onStart(BubblesStep bubblesStep, UybActivity parentActivity) {
        LOG.v("onStart - " + bubblesStep + " | " + parentActivity.getClass().getSimpleName());
        handleFlow(EventLabel.START, bubblesStep, parentActivity.getTotalRunningDuration());
    }

    public static void onStart(BubblesStep bubblesStep, UybAppCompatActivity parentActivity) {
        LOG.v("onStart - " + bubblesStep + " | " + parentActivity.getClass().getSimpleName());
        handleFlow(EventLabel.START, bubblesStep, parentActivity.getTotalRunningDuration());
    }

    public static void onStop(BubblesStep bubblesStep, UybActivity parentActivity) {
        LOG.v("onStop - " + bubblesStep + " | " + parentActivity.getClass().getSimpleName());
        handleFlow(EventLabel.STOP, bubblesStep, parentActivity.getTotalRunningDuration());
    }

    public static void onStop(BubblesStep bubblesStep, UybAppCompatActivity parentActivity) {
        LOG.v("onStop - " + bubblesStep + " | " + parentActivity.getClass().getSimpleName());
        handleFlow(EventLabel.STOP, bubblesStep, parentActivity.getTotalRunningDuration());
    }

    /**
     * Storing the finish first means the preferences already hold LAST_STEP and the finish type by
     * the time the stop handling schedules its up-sync request.
     */
    public static void onStop(BubblesStep bubblesStep, UybAppCompatActivity parentActivity, Finish finish) {
        storeFinish(finish);
        onStop(bubblesStep, parentActivity);
    }

    public static void onStop(BubblesStep bubblesStep, UybActivity parentActivity, Finish finish) {
        storeFinish(finish);
        onStop(bubblesStep, parentActivity);
    }

    private static void handleFlow(EventLabel label, BubblesStep bubblesStep, long runningDuration) {
        switch (label) {
            case START:
                new BubblesStartEvent(bubblesStep).send();
                LOG.i("START - Storing: " + bubblesStep);
                // Only START persists the step, so the stored current step is the last one
                // started, not the last one stopped.
                ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, bubblesStep.getEnumId());
                break;
            case STOP:
                new BubblesStopEvent(bubblesStep, runningDuration).send();
                break;
            default:
                // An unexpected label is only reported; the flow event and up-sync below still
                // run.
                ExceptionHandler.logAndSendException(new IllegalStateException());
        }

        new BubblesFlowEvent(bubblesStep, label).send();

        // The first step never schedules an up-sync; every other step schedules one on both start
        // and stop.
        if (bubblesStep != BubblesStep.FIRST_STEP) {
            UybSpiceManager.schedule(new BubblesUpSyncRequest());
        }
    }

    public static boolean isParentsMailPresent() {
        // Checks only that the key exists, not that the stored value is a usable address.
        return ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.BUBBLES_PARENTS_EMAIL);
    }

    public static void storeParentsMail(String mail) {
        LOG_DECISIONS.i("storeParentsMail() | mail = " + mail);

        // When a mail was stored before, the change is reported with the old value before it is
        // overwritten; a first store sends only the ValidMail event.
        if (isParentsMailPresent()) {
            String oldMail = ProxyPreferences.getPreferenceString(APP_PREFERENCE.BUBBLES_PARENTS_EMAIL);
            new BubblesParentsMailEvent(BubblesParentsMailEvent.Type.ChangedMail, oldMail).send();
            BoardingAnalyticsEvent.get().trackParentMailChange(oldMail, mail);
        }

        ProxyPreferences.setPreferenceString(APP_PREFERENCE.BUBBLES_PARENTS_EMAIL, mail);
        new BubblesParentsMailEvent(BubblesParentsMailEvent.Type.ValidMail, mail).send();
    }

    public static String getParentsEMail() {
        // Gives an empty string rather than null when no mail has been stored.
        String email = ProxyPreferences.getPreferenceString(APP_PREFERENCE.BUBBLES_PARENTS_EMAIL, "");
        return email;
    }

    public static void noteInvalidParents(String value) {
        LOG_DECISIONS.i("noteInvalidParents() | mail = " + value);

        // Null and empty values are reported as NoMail, anything else as InvalidMail; nothing is
        // stored in either case.
        if (StringUtils.nullOrEmpty(value)) {
            new BubblesParentsMailEvent(BubblesParentsMailEvent.Type.NoMail, value).send();
        } else {
            new BubblesParentsMailEvent(BubblesParentsMailEvent.Type.InvalidMail, value).send();
        }
    }

    public static void noteErrorOnRegistration(ServerError error) {
        // Setting the failure flag is what makes isAnonRegisterAllowed return true afterwards.
        BubblesPreferences.setRegisterState(RegisterState.Failure);
        BoardingAnalyticsEvent.get().noteErrorOnRegistration(error);
    }

    /**
     * Any of the three states in the RegisterState enum (Attempt, Success & Failure)
     * counts as a done registration.
     */
    public static boolean isRegistrationDone() {
        boolean registrationDone = false;

        String resultMessage;

        // The flags are checked as success, attempt, failure, and the first one set picks the log
        // text; any of the three gives true, so the order only changes what is logged.
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_REGISTER_SUCCESS, false)) {
            resultMessage = "isRegistrationDone() == true, because: BUBBLES_REGISTER_SUCCESS == true";
            LOG.i(resultMessage);
            registrationDone = true;
        } else if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_REGISTER_ATTEMPT, false)) {
            resultMessage = "isRegistrationDone() == true, because: BUBBLES_REGISTER_ATTEMPT == true, attempt counts as success, would allow anon anyway";
            LOG.i(resultMessage);
            registrationDone = true;
        } else if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_REGISTER_FAILURE, false)) {
            resultMessage = "isRegistrationDone() == true, because: BUBBLES_REGISTER_FAILURE == true, failed also would allow anon";
            LOG.i(resultMessage);
            registrationDone = true;
        } else {
            resultMessage = "isRegistrationDone() == false, no valid registration, fails or attempts detected";
            LOG.d(resultMessage);
        }

        return registrationDone;
    }

    public static void setRegisterSuccess(RegistrationType registrationType) {

        // The success flag is added next to any earlier attempt or failure flag; none of them is
        // cleared.
        BubblesPreferences.setRegisterState(RegisterState.Success);

        BoardingAnalyticsEvent.get().noteRegistrationSuccess(registrationType);
    }

    /**
     * Will reset bubbles flow state to browsing and count the details error
     */
    public static void handleFailedDetails() {
        LOG.w("Will reset current flow to browsing...");

        // The next getCurrentStep resumes at BROWSING, subject to the auto-install pack redirect
        // there, and the error count grows by one on each call.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, BubblesStep.BROWSING.getEnumId());
        ProxyPreferences.incIntPreference(APP_PREFERENCE.BUBBLES_DETAILS_ERROR_COUNT);
    }

    public static void markMale() {
        LOG_DECISIONS.i("markMale()");

        // Only the male flag is set and the female flag is left as it was, so an earlier female
        // choice leaves both set and sendGenderEvent reports a conflict.
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_MALE, true);
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_NO_GENDER, false);

        sendGenderEvent();
    }

    public static void markFemale() {
        LOG_DECISIONS.i("markFemale()");

        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_FEMALE, true);
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_NO_GENDER, false);

        sendGenderEvent();
    }

    private static void sendGenderEvent() {
        // Both flags are read back from preferences, so the event carries the accumulated state
        // rather than just the latest choice.
        boolean isMale = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_MALE, false);
        boolean isFemale = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_FEMALE, false);
        new BubblesGenderEvent(isMale, isFemale).send();

        if (isMale && isFemale) {
            new BubblesConflictEvent(BubblesConflictEvent.Type.Gender).send();
        }
    }

    public static boolean isAnonRegisterAllowed() {
        // Only the failure flag allows anonymous registration; an attempt or success alone gives
        // false, even though isRegistrationDone treats all three alike.
        boolean anonAllowed = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_REGISTER_FAILURE, false);
        LOG.v("isAnonRegisterAllowed() == " + anonAllowed);
        return anonAllowed;
    }

    public static void setRegisterState(RegisterState registerState) {
        LOG_DECISIONS.i("setRegisterState() | registerState == " + registerState);
        // The event is sent before the flag is written, for every state including an unexpected
        // one.
        new BubblesAttemptEvent(registerState).send();

        switch (registerState) {
            case Attempt:
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_REGISTER_ATTEMPT, true);
                LOG.v("setPreferenceBoolean() BUBBLES_REGISTER_ATTEMPT == true");
                break;
            case Success:
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_REGISTER_SUCCESS, true);
                LOG.v("setPreferenceBoolean() BUBBLES_REGISTER_SUCCESS == true");
                break;
            case Failure:
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_REGISTER_FAILURE, true);
                LOG.v("setPreferenceBoolean() BUBBLES_REGISTER_FAILURE == true");
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalStateException());
        }

    }

    public static void setIsPupil(IsPupil isPupil) {
        LOG_DECISIONS.i("setIsPupil() | isPupil == " + isPupil);
        new BubblesPupilEvent(isPupil).send();

        switch (isPupil) {
            case GoesToSchool:
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_PUPIL, true);
                LOG.v("setPreferenceBoolean() BUBBLES_IS_PUPIL == true");
                break;
            case NotInSchool:
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_NOT_PUPIL, true);
                LOG.v("setPreferenceBoolean() BUBBLES_IS_NOT_PUPIL == true");
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalStateException());
        }

        // Neither flag is ever cleared, so choosing GoesToSchool and later NotInSchool leaves both
        // true and sends the conflict event on that and every later call.
        boolean isPupilBool = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_PUPIL, false);
        boolean isNotPupilBool = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_NOT_PUPIL, false);

        if (isPupilBool && isNotPupilBool) {
            new BubblesConflictEvent(BubblesConflictEvent.Type.PupilOrNot).send();
        }

    }

    public static void setInformParents(InformParents informParents) {
        LOG_DECISIONS.i("setInformParents() | informParents == " + informParents);
        new BubblesParentsEvent(informParents).send();

        switch (informParents) {
            case Inform:
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_DO_INFORM_PARENTS, true);
                // BUBBLES_INFORM_PARENTS holds the latest choice and is overwritten each time,
                // while the DO and DO_NOT flags only accumulate and feed the conflict check below.
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_INFORM_PARENTS, true);
                LOG.v("setPreferenceBoolean() BUBBLES_DO_INFORM_PARENTS == true");
                break;
            case DoNotInform:
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_DO_NOT_INFORM_PARENTS, true);
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_INFORM_PARENTS, false);
                LOG.v("setPreferenceBoolean() BUBBLES_DO_NOT_INFORM_PARENTS == true");
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalStateException());
        }

        boolean doInform = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_DO_INFORM_PARENTS, false);
        boolean doNotInform = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_DO_NOT_INFORM_PARENTS, false);

        if (doInform && doNotInform) {
            new BubblesConflictEvent(BubblesConflictEvent.Type.InformParents).send();
        }
    }

    public static int getParentsEmailFirstBoxTextResId() {
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.BUBBLES_INFORM_PARENTS)) {
            // A missing decision is reported but does not stop the call.
            ExceptionHandler.logAndSendException(new IllegalStateException("This getter should only be called after decision, check logic"));
        }

        // With no decision stored, the default true picks the will-inform text, after the
        // exception above has been logged.
        boolean informParents = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_INFORM_PARENTS, true);

        int willInformId = R.string.activity_parents_mail_willInformText_firstBox;
        int willNotInformId = R.string.activity_parents_mail_willNotInformText_firstBox;

        int returnId;

        if (informParents) {
            LOG.v("getParentsEmailFirstBoxTextResId == willInformId");
            returnId = willInformId;
        } else {
            LOG.v("getParentsEmailFirstBoxTextResId == willNotInformId");
            returnId = willNotInformId;
        }

        return returnId;
    }

    public static int getParentsEmailHeaderTextResId() {
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.BUBBLES_INFORM_PARENTS)) {
            // Same precondition and default as the first-box getter: no stored decision logs an
            // exception and yields the will-inform header.
            ExceptionHandler.logAndSendException(new IllegalStateException("This getter should only be called after decision, check logic"));
        }

        boolean informParents = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_INFORM_PARENTS, true);

        int willInformId = R.string.activity_parents_mail_willInformText_headText;
        int willNotInformId = R.string.activity_parents_mail_willNotInformText_headText;

        int returnId;

        if (informParents) {
            LOG.v("getParentsEmailHeaderTextResId == willInformId");
            returnId = willInformId;
        } else {
            LOG.v("getParentsEmailHeaderTextResId == willNotInformId");
            returnId = willNotInformId;
        }

        return returnId;
    }

    // ############################################
    // # Reload relevant state
    // ############################################

    public static void setupPreferences() {
        LOG.i("BubblesPreferences.setupPreferences() - gets called once for new installs, not for updates");

        // No-gender is set only when the key is absent, so an existing gender choice survives.
        if (ProxyPreferences.hasPreferenceNotPresent(APP_PREFERENCE.BUBBLES_IS_NO_GENDER)) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_NO_GENDER, true);
        }

        // A finished flow needs no start milestone, so nothing more is written.
        if (BubblesPreferences.getCurrentStep() == BubblesStep.FINISHED) {
            LOG.v("isBubblesFinished(context) == true -> RETURN");
        } else {
            if (BubblesPreferences.isBubblesRunning()) {
                LOG.v("isBubblesRunning(context) == true");
                // Users who have played rounds before get a NotRelevant start and finish, which
                // also moves the stored step to LAST_STEP through storeFinish.
                if (RoundDao.hasPlayedBefore()) {
                    LOG.i("RoundDao.hasPlayedBefore() == true, skipping bubbles");
                    writeStartToPreferences(Start.NotRelevant);
                    storeFinish(Finish.NotRelevant);
                } else {
                    LOG.i("RoundDao.hasPlayedBefore() == false, starting bubbles");
                    writeStartToPreferences(Start.Relevant);
                }
            }
        }

    }

    private static void writeStartToPreferences(Start started) {
        // The start type is kept from the first call, while the milestone event below is sent on
        // every call.
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.BUBBLES_START_TYPE)) {
            ProxyPreferences.setPreferenceString(APP_PREFERENCE.BUBBLES_START_TYPE, started.name());
        }

        new BubblesMilestoneEvent(BubblesStep.FIRST_STEP, started).send();

        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.BUBBLES_STARTED_AT)) {
            // A NotRelevant start stores 0 so that storeFinish skips the duration; a Relevant
            // start at 1,000 ms finished at 61,000 ms stores a duration of 60,000 ms.
            switch (started) {
                case NotRelevant:
                    ProxyPreferences.setPreferenceLong(APP_PREFERENCE.BUBBLES_STARTED_AT, 0);
                    break;
                case Relevant:
                    ProxyPreferences.setPreferenceLong(APP_PREFERENCE.BUBBLES_STARTED_AT, System.currentTimeMillis());
                    break;
                default:
                    LOG.e("Missed case: " + started);
                    ExceptionHandler.logAndSendException(new IllegalStateException());
            }
        }
    }

    public static void noteFinish(Finish finished) {
        storeFinish(finished);
    }

    private static void storeFinish(Finish finished) {
        LOG.i("storeFinish( finish: " + finished + " )");
        // setAsFallbackPoint refuses only CHOICE, so this always moves the stored step to
        // LAST_STEP, even when the finish was recorded before.
        BubblesPreferences.setAsFallbackPoint(BubblesStep.LAST_STEP);

        new BubblesMilestoneEvent(BubblesStep.LAST_STEP, finished).send();

        // Only the first finish type is kept; later calls still send a milestone event with their
        // own type.
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.BUBBLES_FINISHED_TYPE)) {
            ProxyPreferences.setPreferenceString(APP_PREFERENCE.BUBBLES_FINISHED_TYPE, finished.name());
        }

        // The finish time and duration are written only on the first finish, so later calls cannot
        // move them.
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.BUBBLES_FINISHED_AT)) {
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.BUBBLES_FINISHED_AT, System.currentTimeMillis());

            Long startedAt = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.BUBBLES_STARTED_AT);
            if (startedAt > 0) {
                // The clock is read again here, so the duration ends a few milliseconds after the
                // stored finish time.
                long duration = System.currentTimeMillis() - startedAt;
                LOG.i("Bubbles finished after: " + TimeValueUtils.createSpacedDurationString(duration));
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.BUBBLES_FINISHED_AFTER, duration);
            } else {
                LOG.i("Bubbles finished immediately, not relevant to user");
            }
        }

        // Runs on every call, not only on the first finish.
        AddOn.writeAllToPreferences();
    }

    // ############################################
    // # Get states
    // ############################################

    public static boolean isBubblesRunning() {
        boolean running = false;

        // The raw stored int is checked first, so values accepted by
        // BubblesStep.isOldFinishedValue count as not running without being mapped through
        // getCurrentStep.
        int enumValue = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, BubblesStep.FIRST_STEP.getEnumId());
        if (BubblesStep.isOldFinishedValue(enumValue)) {
            LOG.v("isOldFinished() == true | value == " + enumValue);
            running = false;
        } else {
            BubblesStep currentStep = getCurrentStep();
            LOG.v("currentStep == " + currentStep.name() + ".marksFinish == " + currentStep.marksFinished);
            // The result follows the step getCurrentStep returns, so a pack-details redirect or an
            // override decides it too.
            running = !currentStep.marksFinished;
        }

        return running;
    }

    public static BubblesStep getCurrentStep() {
        BubblesStep returnStep;

        // An override, when present, wins over both the database check and the stored step.
        BubblesStep developOverride = tryGetDevelopOverride();

        if (null != developOverride) {
            returnStep = developOverride;
        } else if (DbSingleton.isNotReady()) {
            LOG.e("DbSingleton.isNotReady()");
            ExceptionHandler.logException(new EarlyAccessException());
            returnStep = BubblesStep.FIRST_STEP;
        } else {
            int enumIndex = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, BubblesStep.FIRST_STEP.getEnumId());
            // The reset applies only to this call's result; the stored value is not rewritten, so
            // the reset event and warning repeat on every later read until a new step is stored.
            if (BubblesStep.isNotFinishedOld(enumIndex)) {
                LOG.w("User was in one of the duplicated early steps of old bubbles while updating, reset bubbles flow to first step");
                new BubblesResetEvent().send();
                ExceptionHandler.logAndSendException(new WarnException());
                returnStep = BubblesStep.FIRST_STEP;
            } else {
                LOG.v("stepIndex == " + enumIndex);
                BubblesStep bubblesStep = BubblesStep.fromInt(enumIndex);
                LOG.d("getCurrentStep == " + bubblesStep);

                // a preset pack id before the pack details step jumps straight to the pack details
                if (bubblesStep.orderIndex < BubblesStep.PACK_DETAILS.orderIndex) {
                    // The check uses orderIndex, the flow order, not the enum id, so it applies to
                    // every step before PACK_DETAILS; a pack id of 0 or below means no redirect.
                    int packId = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.BUBBLES_AUTO_INSTALL_PACK_ID);
                    if (packId > 0) {
                        LOG.i("BUBBLES_AUTO_INSTALL_PACK_ID is set, will return PACK_DETAILS with the pack ID encoded");
                        PackIdList packIdList = PackIdList.forId(packId);
                        // Returns early with a PACK_DETAILS step carrying the pack id; the stored
                        // step is unchanged, so the redirect repeats while the stored step stays
                        // before pack details and the pack id stays positive.
                        returnStep = BubblesStep.PACK_DETAILS.addArgument(packIdList);
                        return returnStep;
                    }
                }

                returnStep = bubblesStep;
            }

        }

        return returnStep;
    }

    public static void setAsFallbackPoint(BubblesStep newStep) {
        // Setting CHOICE with no packs stored is reported and leaves the stored step as it was;
        // every other step is written.
        if ((PackDao.countAll() == 0) && (newStep == BubblesStep.CHOICE)) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Try to set choice without pack"));
        } else {
            ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, newStep.getEnumId());
        }
    }

    /**
     * Can occasionally be used for developers
     *
     * @return
     *  null not intended to override
     */
    private static BubblesStep tryGetDevelopOverride() {
        // Returning null makes getCurrentStep fall through to the database and preference checks.
        return null;
    }

    /**
     * Finish names are stored as strings through name(), so renaming a constant changes the stored
     * finish type.
     */
    public static enum Finish {
        Dormant, LoadingScreen, LockscreenMc, LockscreenFlash, NotRelevant, Skipped
    }

    /**
     * Start names are stored as strings through name() in writeStartToPreferences, so renaming a
     * constant changes the stored value.
     */
    public static enum Start {
        Relevant, NotRelevant
    }

    public static enum InformParents {
        Inform, DoNotInform
    }

    public static enum IsPupil {
        GoesToSchool, NotInSchool
    }

    /**
     * setRegisterState maps each state to its own boolean flag, and isRegistrationDone accepts any
     * of them.
     */
    public static enum RegisterState {
        Attempt, Success, Failure
    }
}

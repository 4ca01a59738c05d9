/*
 * Enumerates the onboarding steps, each pairing a persisted integer id, a deprecated order index,
 * a finished flag and the activity class that shows it. Steps are restored from stored ids with
 * fromInt, passed between screens in intents through putInto and tryExtractFrom, and turned into
 * launch intents by getIntent, which also packs any argument attached earlier with addArgument.
 * Two static checks sort integer values from an older step numbering into finished and unfinished.
 */
package co.syvizo.m.boarding.bubbles.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.boarding.bubbles.events.BubblesEventStep;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.activities.BubblesAddOnTutorialActivity;
import co.syvizo.m.boarding.bubbles.activities.BubblesBrowsingActivity;
import co.syvizo.m.boarding.bubbles.activities.BubblesChoiceActivity;
import co.syvizo.m.boarding.bubbles.activities.BubblesChoiceAdjustActivity;
import co.syvizo.m.boarding.bubbles.activities.BubblesGetPackActivity;
import co.syvizo.m.boarding.bubbles.activities.BubblesWelcomeActivity;
import co.syvizo.m.boarding.pupils.activities.ParentsMailActivity;
import co.syvizo.m.boarding.pupils.activities.PupilDecideActivity;
import co.syvizo.m.boarding.pupils.activities.PupilOrTeacherLoginActivity;
import co.syvizo.m.boarding.pupils.activities.TeacherQuestionActivity;
import co.syvizo.m.boarding.pupils.activities.UserDecideActivity;
import co.syvizo.m.boarding.pupils.activities.UserWelcomeActivity;
import co.syvizo.m.home.activities.WelcomeActivity;

public enum BubblesStep implements IntEnum, IntentPackable, BubblesEventStep {

    /**
     * Arguments are id, order index, finished flag and activity; the ids are what fromInt matches
     * and do not follow declaration order, and a duplicated id would make fromInt return only the
     * first declared constant carrying it.
     */
    USER_WELCOME(20, 10, false, UserWelcomeActivity.class),
    USER_DECIDE(25, 10, false, UserDecideActivity.class),
    TEACHER_QUESTION(30, 10, false, TeacherQuestionActivity.class),
    PUPIL_DECIDE(35, 10, false, PupilDecideActivity.class),
    PARENTS_MAIL(40, 10, false, ParentsMailActivity.class),
    PUPIL_OR_TEACHER_LOGIN(45, 10, false, PupilOrTeacherLoginActivity.class),


    WELCOME(4, 40, false, BubblesWelcomeActivity.class),
    BROWSING(5, 50, false, BubblesBrowsingActivity.class),
    PACK_DETAILS(7, 60, false, BubblesGetPackActivity.class),
    CHOICE(15, 70, false, BubblesChoiceActivity.class),
    CHOICE_ADJUST(11, 80, false, BubblesChoiceAdjustActivity.class),

    // Need to be flagged as finished
    FINISHED(13, 110, true, WelcomeActivity.class),

    // Extra Path
    ADD_ON_TUTORIAL(14, 105, false, BubblesAddOnTutorialActivity.class) ;

    /**
     * Step values from an older numbering, matched as raw ints only by the two static classifiers
     * below and never turned into constants.
     */
    private static final int OLD_FINISHED_LOGIN_OVERLAY = 10;
    private static final int OLD_FINISHED_STEP_9 = 9;
    private static final int OLD_FINISHED_STEP_2 = 2;
    private static final int OLD_FINISHED_STEP_WIZZARD = 8;
    private static final int OLD_FINISHED_OLD = 14;
    private static final int OLD_UNFINISHED_LOGIN_OR_CONTINUE = 1;
    private static final int OLD_UNFINISHED_BUBBLES_WELCOME = 3;

    private static final LLog LOG = LLogImpl.getLogger(BubblesStep.class, true);

    /**
     * The flow starts at WELCOME, not at the first declared constant USER_WELCOME, and ends at
     * FINISHED, the only constant whose marksFinished is true.
     */
    public static final BubblesStep FIRST_STEP = WELCOME;
    public static final BubblesStep LAST_STEP = FINISHED;

    private final int enumId;

    @Deprecated
    public final int orderIndex;

    public final boolean marksFinished;

    private final Class<? extends Activity> intentClass ;
    /**
     * Not final and set at runtime by addArgument; since each enum constant is a single shared
     * instance, the value is seen by every holder of that step.
     */
    private IntentPackable intentPackable;

    /**
     * Returns true only for 10, 9, 2, 8 and 14, logging which old constant matched; any other
     * value, including the unfinished values 1 and 3, yields false.
     */
    public static boolean isOldFinishedValue(int oldValue) {
        if (oldValue == OLD_FINISHED_LOGIN_OVERLAY) {
            LOG.v("true | OLD_FINISHED_LOGIN_OVERLAY");
            return true;
        }
        else if (oldValue == OLD_FINISHED_STEP_9) {
            LOG.v("true | OLD_FINISHED_STEP_9");
            return true;
        }
        else if (oldValue == OLD_FINISHED_STEP_2) {
            LOG.v("true | OLD_FINISHED_STEP_2");
            return true;
        }
        else if (oldValue == OLD_FINISHED_STEP_WIZZARD) {
            LOG.v("true | OLD_FINISHED_STEP_WIZZARD");
            return true;
        }
        else if (oldValue == OLD_FINISHED_OLD) {
            LOG.v("true | OLD_FINISHED_OLD");
            return true;
        }

        return false;
    }

    /**
     * True only for 1 and 3; a value such as 5 is false both here and in isOldFinishedValue, so
     * callers must handle that third case themselves.
     */
    public static boolean isNotFinishedOld(int oldValue) {

        if (oldValue == OLD_UNFINISHED_LOGIN_OR_CONTINUE) {
            LOG.v("true | OLD_UNFINISHED_LOGIN_OR_CONTINUE");
            return true;
        }

        else if (oldValue == OLD_UNFINISHED_BUBBLES_WELCOME) {
            LOG.v("true | OLD_UNFINISHED_BUBBLES_WELCOME");
            return true;
        }

        return false;
    }

    BubblesStep(int enumId, int orderIndex, boolean marksFinished, Class<? extends Activity> intentClass) {
        this.enumId = enumId;
        this.orderIndex = orderIndex;
        this.marksFinished = marksFinished;
        this.intentClass = intentClass;
    }

    /**
     * Scans all constants for a matching id, so 7 returns PACK_DETAILS; an unknown id such as 99
     * is reported through ExceptionHandler and falls back to USER_WELCOME instead of throwing or
     * returning null.
     */
    public static BubblesStep fromInt(int intValue) {

        for (BubblesStep currentStep : BubblesStep.values()) {
            if (currentStep.getEnumId() == intValue) {
                return currentStep;
            }
        }

        ExceptionHandler.logAndSendException(new IllegalArgumentException("Value " + intValue));
        return BubblesStep.USER_WELCOME;
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    /**
     * Wraps IntentPackableHelper's lookup in an anonymous TolerantFactory and runs it through that
     * factory's tryExtractFrom.
     */
    public static BubblesStep tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<BubblesStep>() {
            @Override
            public BubblesStep tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, BubblesStep.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    /**
     * Builds an explicit intent for this step's activity and, when addArgument has set a packable,
     * lets it write its extras into the intent; without one the intent carries no extras.
     */
    public Intent getIntent(Context context) {

        Intent intent = new Intent(context, intentClass);

        if (intentPackable != null) {
            LOG.v("intentPackable == " + intentPackable.getClass().getSimpleName());
            intentPackable.putInto(intent);
        }

        return intent;
    }

    @Override
    public String toString() {
        // For example WELCOME gives "WELCOME ID: 4 | intentClass: BubblesWelcomeActivity".
        return name() + " ID: " + enumId + " | intentClass: " + intentClass.getSimpleName();
    }

    /**
     * Abbreviates three names, PUPIL_OR_TEACHER_LOGIN, TEACHER_QUESTION and CHOICE_ADJUST; every
     * other step returns its constant name unchanged.
     */
    public String getShortName() {
        switch (this) {

            case PUPIL_OR_TEACHER_LOGIN: return "POT_LOGIN";
            case TEACHER_QUESTION: return "T_QUEST";
            case CHOICE_ADJUST: return "C_ADJUST";
            default: return name();
        }
    }

    /**
     * Returns this same constant so the call can be chained into getIntent; the packable stays
     * attached and is applied on every later getIntent for this step until another call replaces
     * it, and passing null removes it.
     */
    public BubblesStep addArgument(IntentPackable intentPackable) {
        this.intentPackable = intentPackable;
        return this;
    }
}

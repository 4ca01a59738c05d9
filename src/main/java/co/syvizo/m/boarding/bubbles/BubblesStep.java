/*
 * Maps each onboarding step to a fixed integer id, the activity that shows it, and whether
 * reaching it counts as finished. The ids are what BubblesPreferences stores, and byId turns a
 * stored id back into a constant. getIntent builds an Intent for the step's activity and packs in
 * every argument added with addArgument. The step itself can be packed into an Intent and read
 * back through IntentPackableHelper.
 */
package co.syvizo.m.boarding.bubbles;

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
import co.syvizo.m.boarding.bubbles.activities.BubblesSetGoalFallbackActivity;
import co.syvizo.m.boarding.bubbles.activities.BubblesStartStudyActivity;
import co.syvizo.m.boarding.bubbles.activities.BubblesWelcomeActivity;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.home.quizlet.auth.QuizletEmailAuthActivity;
import co.syvizo.m.home.quizlet.marketplace.QuizletMarketPlaceActivity;
import co.syvizo.m.home.quizlet.marketplace.QuizletSetDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Just to visualise the bubbles flow:
 *
 * {@link co.syvizo.m.boarding.bubbles.activities.BubblesWelcomeActivity} // #1
 *
 * {@link QuizletEmailAuthActivity}  // #2
 *
 * {@link QuizletMarketPlaceActivity}   // #3
 *
 * {@link QuizletSetDetailsActivity} // #4
 *
 * {@link BubblesSetGoalFallbackActivity} // #5
 *
 * {@link BubblesStartStudyActivity}    // #6
 *
 */
public enum BubblesStep implements IntEnum, IntentPackable, BubblesEventStep {

    /** Needs to be first starting point ID (according to {@link IntEnum#getEnumId()}) ! */
    WELCOME(1, false, BubblesWelcomeActivity.class),
    LOG_IN(2, false, QuizletEmailAuthActivity.class),
    BROWSING(3, false, QuizletMarketPlaceActivity.class),
    PACK_DETAILS(4, false, QuizletSetDetailsActivity.class),
    SET_GOAL(5, false, BubblesSetGoalFallbackActivity.class),
    /**
     * START_STUDY already marks the flow finished, though FINISHED follows it.
     */
    START_STUDY(6, true, BubblesStartStudyActivity.class),

    /** Needs to be last enum ID (according to {@link IntEnum#getEnumId()}) ! */
    FINISHED(7, true, WelcomeActivity.class);

    /* ================================================================================================================================================
     * Nested Instance Data
     * ================================================================================================================================================
     */

    public static final BubblesStep FIRST_STEP = WELCOME;
    /**
     * storeFinish stores this step as current whenever a finish is recorded.
     */
    public static final BubblesStep LAST_STEP = FINISHED;

    private static final LLog LOG = LLogImpl.getLogger(BubblesStep.class, true);

    /**
     * isBubblesRunning returns the negation of this flag for the current step.
     */
    public final boolean marksFinished;

    private final int enumId;
    private final Class<? extends Activity> intentClass;
    /**
     * Each constant is one shared instance, so arguments added to it remain for every later
     * getIntent call on that step, until a later argument of the same class replaces them.
     */
    private List<IntentPackable> intentPackable = new ArrayList<IntentPackable>();

    /* ================================================================================================================================================
     * Constructor
     * ================================================================================================================================================
     */

    BubblesStep(int enumId, boolean marksFinished, Class<? extends Activity> intentClass) {
        this.enumId = enumId;
        this.marksFinished = marksFinished;
        this.intentClass = intentClass;
    }

    /* ================================================================================================================================================
     * Static
     * ================================================================================================================================================
     */

    public static BubblesStep byId(int id) {
        // Ids are unique, so at most one constant matches; an unknown id such as 0 or 8 is
        // reported and falls back to WELCOME rather than throwing.
        for (BubblesStep bubblesStep : BubblesStep.values()) {
            if (bubblesStep.getEnumId() == id) {
                return bubblesStep;
            }
        }

        ExceptionHandler.logAndSendException(new IllegalArgumentException("Id " + id));
        return FIRST_STEP;
    }

    public static BubblesStep tryExtractFrom(Intent intent) {
        // The factory only delegates to IntentPackableHelper for the BubblesStep class; what an
        // intent without a step yields is decided there.
        IntentPackable.TolerantFactory<BubblesStep> providedInstanceFactory = new IntentPackable.TolerantFactory<BubblesStep>() {
            @Override
            public BubblesStep tryExtractFrom(Intent intent) {
                BubblesStep extractedBubblesStep = IntentPackableHelper.tryExtractFrom(intent, BubblesStep.class);
                return extractedBubblesStep;
            }
        };

        return providedInstanceFactory.tryExtractFrom(intent);
    }

    /* ================================================================================================================================================
     * Methods
     * ================================================================================================================================================
     */

    public BubblesStep addArgument(IntentPackable intentPackable) {
        // Walking backwards lets removal at i leave unvisited entries in place; every entry of the
        // same runtime class is dropped, and the new one is appended, so each class appears at
        // most once.
        for (int i = this.intentPackable.size() - 1; i >= 0; i--) {
            if (this.intentPackable.get(i).getClass() == intentPackable.getClass()) {
                this.intentPackable.remove(i);
            }
        }
        this.intentPackable.add(intentPackable);
        // Returning the constant allows chaining, e.g. step.addArgument(a).getIntent(context).
        return this;
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, intentClass);
        // Arguments are packed in insertion order, and a replaced argument moves to the end.
        for (IntentPackable packable : intentPackable) {
            LOG.v("intentPackable == " + packable.getClass().getSimpleName());
            packable.putInto(intent);
        }
        return intent;
    }

    public String getShortName() {
        return name();
    }

    @Override
    public Intent putInto(Intent intent) {
        // Packs the step itself so the started activity can read it back with tryExtractFrom.
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public String toString() {
        // E.g. "BROWSING ID: 3 | intentClass: QuizletMarketPlaceActivity".
        return name() + " ID: " + enumId + " | intentClass: " + intentClass.getSimpleName();
    }
}

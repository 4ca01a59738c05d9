/*
 * Builds explicit intents for either the vocabulary or the math results activity. Each carries the
 * extras of the practice intent so the practice can be restarted from the results screen. Math
 * intents also carry a puzzle type. tryExtractFromBundle uses the presence of that extra to
 * rebuild the right variant from an activity's incoming intent. getRestartBundle and
 * tryMathPuzzleType then read the stored extras back.
 */
package co.syvizo.modules.ccc.intents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.ccc.intents.simple.Show_A30_PracticeWith;
import co.syvizo.modules.home.exceptions.NullIntentException;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.practice.activities.A31_VocabResults;
import co.syvizo.modules.practice.activities.A32_MathResults;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;

/**
 * Intent to open the practice results, either
 * {@link co.syvizo.modules.practice.activities.A31_VocabResults} or
 * {@link co.syvizo.modules.practice.activities.A32_MathResults}
 */
public class ShowPracticeResultsFor extends Intent {

    private static final LLog LOG = LLog.getLogger(ShowPracticeResultsFor.class);

    /**
     * Prefixed with the class name so the key cannot clash with extras from other senders; its
     * presence marks an intent as the math variant.
     */
    private static final String typeKeyMath = ShowPracticeResultsFor.class.getName() + "_typeKeyMath";
    public static final String EXTRA_RESTART_BUNDLE = ShowPracticeResultsFor.class.getName() + "_restartBundle";

    /**
     * Method to open A32_MathResults
     * with given bundle for restarting
     */
    public static ShowPracticeResultsFor math(PUZZLE_TYPE puzzleType, Show_A30_PracticeWith practiceWith, Context context) {
        return ShowPracticeResultsFor.math(puzzleType, practiceWith.getExtras(), context);
    }

    /**
     * Method to open A31_VocabResults
     * with given bundle for restarting
     */
    public static ShowPracticeResultsFor vocab(Show_A30_PracticeWith practiceWith, Context context) {
        return ShowPracticeResultsFor.vocab(practiceWith.getExtras(), context);
    }

    /**
     * Method to open A32_MathResults
     * with given bundle for restarting
     */
    private static ShowPracticeResultsFor math(PUZZLE_TYPE puzzleType, Bundle practiceBundle, Context context) {
        // A null type is only logged; the intent is still built with it.
        if (puzzleType == null) {
            LOG.e("puzzleType NULL");
        }

        ShowPracticeResultsFor i = new ShowPracticeResultsFor(A32_MathResults.class, context);
        i.putExtra(typeKeyMath, puzzleType);
        i.putExtra(EXTRA_RESTART_BUNDLE, practiceBundle);
        return i;
    }

    /**
     * Method to open A31_VocabResults
     * with given bundle for restarting
     */
    private static ShowPracticeResultsFor vocab(Bundle practiceBundle, Context context) {
        ShowPracticeResultsFor i = new ShowPracticeResultsFor(A31_VocabResults.class, context);
        i.putExtra(EXTRA_RESTART_BUNDLE, practiceBundle);
        return i;
    }

    private ShowPracticeResultsFor(Class activity, Context context) {
        super(context, activity);
    }

    public static ShowPracticeResultsFor tryExtractFromBundle(Activity activity) {
        ShowPracticeResultsFor sprf = null;

        // A missing intent is reported through the exception handler, while missing extras only
        // log a warning; both cases return null.
        if(activity.getIntent() == null) {
            ExceptionHandler.logAndSendException(new NullIntentException(activity));
        }
        else {
            Bundle b = activity.getIntent().getExtras();
            if (b == null) {
                LOG.w("getExtras() returned null");
            }
            else {
                // May be null when no restart extras were sent; it is passed on unchanged.
                Bundle restartBundle = b.getParcelable(EXTRA_RESTART_BUNDLE);
                // An intent built by math with ADDITION has this key set and comes back as a math
                // intent with ADDITION; one built by vocab lacks the key and comes back as a vocab
                // intent.
                if (b.get(typeKeyMath) != null) {
                    PUZZLE_TYPE puzzleType = (PUZZLE_TYPE) b.get(typeKeyMath);
                    sprf = math(puzzleType, restartBundle, activity);
                }
                else {
                    sprf = vocab(restartBundle, activity);
                }
            }
        }

        return sprf;
    }

    public Bundle getRestartBundle() {
        // Returns null when the extra is absent.
        return this.getBundleExtra(EXTRA_RESTART_BUNDLE);
    }

    public PUZZLE_TYPE tryMathPuzzleType() {
        PUZZLE_TYPE type;

        // Falls back to ADDITION when no type was stored, as on a vocab intent, so callers get a
        // non-null value unless a null type was stored.
        if (!this.hasExtra(typeKeyMath)) {
            LOG.e("No Math type set!");
            type = PUZZLE_TYPE.ADDITION;;
        }
        else {
            type     = (PUZZLE_TYPE) this.getExtras().get(typeKeyMath);
        }

        return type;
    }
}

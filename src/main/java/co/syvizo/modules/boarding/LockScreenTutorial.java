/*
 * Picks and launches the first screen of the lock screen tutorial, either the flashcard or the
 * multiple choice variant, from a given context. The automatic start counts packs to choose, while
 * a deprecated overload takes the variant explicitly; both build their intents through the two
 * private helpers.
 */
package co.syvizo.modules.boarding;

import android.content.Context;
import android.content.Intent;

import co.syvizo.database.dao.PackDao;
import co.syvizo.database.model.Manner;
import co.syvizo.modules.boarding.activities.A61_LockScreenTutorialFirstStepMultipleChoice;
import co.syvizo.modules.boarding.activities.LockScreenTutorialFirstStepFlashcard;
import co.syvizo.modules.log.LLog;

public class LockScreenTutorial {

    private static final LLog LOG = LLog.getLogger(LockScreenTutorial.class);

    public enum TutorialType {
        multiplyChoice,
        flashcard;
    }

    private Context context;

    // ////////////////////////////////////////////////////////////////////////////////////////
    // Constructor:

    public LockScreenTutorial(Context context)
    {
        this.context = context;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // Public:

    public void start() {
        // Flashcard is chosen only when every pack is a flashcard pack, including when there are
        // none: 5 total with 5 flashcard gives 0 and the flashcard step, while 5 total with 3
        // flashcard gives 2 and the multiple choice step.
        long flashcardPacks = PackDao.countPacks(Manner.FLASHCARD);
        long totalPacks = PackDao.count();

        if (totalPacks - flashcardPacks == 0) {
            LOG.d("Start flashcard tutorial!");
            context.startActivity(firstStepFlashcard());
        } else {
            LOG.d("Start multiple choice tutorial!");
            context.startActivity(firstStepMultiChoice());
        }
    }

    @Deprecated
    public void start(TutorialType tutorialType) {
        Intent tutorialIntent = null;

        // A null tutorialType makes the switch throw NullPointerException; the
        // IllegalStateException below fires only for an enum constant that has no case.
        switch(tutorialType) {
            case multiplyChoice:
                tutorialIntent = firstStepMultiChoice();
                break;
            case flashcard:
                tutorialIntent = firstStepFlashcard();
                break;
        }

        if(tutorialIntent == null) {
            throw new IllegalStateException("No tutorial found for type: " + tutorialType + "!");
        }

        context.startActivity(tutorialIntent);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // Private:

    private Intent firstStepFlashcard() {
        Intent firstStep = new Intent(context, LockScreenTutorialFirstStepFlashcard.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, and the stored context may be any kind.
        firstStep.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return firstStep;
    }

    private Intent firstStepMultiChoice() {
        Intent firstStep = new Intent(context, A61_LockScreenTutorialFirstStepMultipleChoice.class);
        firstStep.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return firstStep;
    }


}

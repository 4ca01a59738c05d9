/*
 * Maps each kind of lock screen to the layout it inflates, the puzzle type it starts with and the
 * LockScreen subclass that runs it, so callers pick a constant and then get a fresh screen object
 * through getLockScreen.
 */
package co.syvizo.view.lockscreen;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.PuzzleTypeAddition;
import co.syvizo.puzzle.PuzzleTypeSurvey;
import co.syvizo.puzzle.PuzzleTypeSync;
import co.syvizo.puzzle.PuzzleTypeVocabulary;

public enum LockScreenType {

    VOCABULARY(
            R.layout.activity_vocabulary_lock_screen,
            PuzzleTypeVocabulary.getInstance(),
            LockScreenVocabulary.class
    ),

    MATH(
            R.layout.activity_math_lock_screen,
            PuzzleTypeAddition.getInstance(),
            LockScreenMath.class
    ),

    /**
     * Shares the layout, puzzle type and screen class with VOCABULARY, so only the constant itself
     * tells the tutorial apart.
     */
    VOCABULARY_TUTORIAL(
            R.layout.activity_vocabulary_lock_screen,
            PuzzleTypeVocabulary.getInstance(),
            LockScreenVocabulary.class
    ),

    SURVEY(
            R.layout.activity_survey_lock_screen,
            PuzzleTypeSurvey.getInstance(),
            LockScreenSurvey.class
    ),

    /**
     * Reuses the vocabulary layout but pairs it with the sync puzzle type and LockScreenSync.
     */
    SYNC_ONGOING(
            R.layout.activity_vocabulary_lock_screen,
            PuzzleTypeSync.getInstance(),
            LockScreenSync.class
    );

    private int                        layoutResId;
    private PuzzleType                 defaultPuzzleType;
    private Class<? extends LockScreen> lockscreen;

    LockScreenType(int layoutResId, PuzzleType defaultPuzzleType, Class<? extends LockScreen> lockscreen ) {
        this.layoutResId        = layoutResId;
        this.defaultPuzzleType  = defaultPuzzleType;
        this.lockscreen         = lockscreen;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public PuzzleType getDefaultPuzzleType() {
        return defaultPuzzleType;
    }

    /**
     * @return Instance for this Lockscreen
     */
    public LockScreen getLockScreen() {
        // Each call builds a new object through the class's public no-argument constructor. On
        // InstantiationException or IllegalAccessException the error is reported and null is
        // returned, so callers must handle null.
        try {
            return lockscreen.newInstance();
        } catch (InstantiationException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (IllegalAccessException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }
}

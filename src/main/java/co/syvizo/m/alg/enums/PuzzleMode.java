/*
 * Names the contexts in which a puzzle is shown. Each context maps to an int id, an Intent extra,
 * a summary string resource, shoutbar support and a text-to-speech client identifier. fromInt and
 * getEnumId convert to and from ints, while putInto and tryExtractFrom move a mode through an
 * Intent via IntentPackableHelper. Several helpers switch on only some constants and, for the
 * others, report an exception and return a fallback.
 */
package co.syvizo.m.alg.enums;

import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsClientIdentifier;

import java.util.EnumSet;

public enum PuzzleMode implements IntEnum, IntentPackable {

    /**
     * NONE shares id 6 with LISTEN, and TYPE_IN shares id 5 with TUTORIAL. fromInt returns the
     * constant declared earlier, so 6 maps to NONE and 5 maps to TYPE_IN, and LISTEN and TUTORIAL
     * never come back from an int.
     */
    NONE(6),

    /**
     * Puzzle is displayed during lockscreen!
     */
    LOCK_SCREEN(1),

    /**
     * Puzzle is displayed while training is running.
     */
    PRACTICE(2),

    /**
     * Puzzle is displayed during loading process of an app.
     */
    LOADING_SCREEN(3),
    CHECK_POINT(4),

    TYPE_IN(5),

    /**
     * This PuzzleMode could be used when the user listens to puzzle,
     * after the speech output is over, the user could then type the answer
     */
    LISTEN(6),

    @Deprecated
    TUTORIAL(5);

    private final static LLog LOG = LLogImpl.getLogger(PuzzleMode.class);

    private final int id;

    public static PuzzleMode fromInt(int value) {
        for (PuzzleMode puzzleMode : PuzzleMode.values()) {
            if (puzzleMode.getEnumId() == value) {
                return puzzleMode;
            }
        }

        // An unmatched int, such as 0, is reported and mapped to NONE instead of throwing.
        String message = "Can't map integer " + value + " to " + PuzzleMode.class.getSimpleName();
        ExceptionHandler.logAndSendException(new IllegalArgumentException(message));
        return PuzzleMode.NONE;
    }

    public static PuzzleMode tryExtractFrom(Intent intent)
    {
        // Extraction goes through an anonymous TolerantFactory to IntentPackableHelper, keyed by
        // the PuzzleMode class; that helper decides the result for an Intent without a mode.
        PuzzleMode.TolerantFactory<PuzzleMode> factory = new PuzzleMode.TolerantFactory<PuzzleMode>() {
            @Override
            public PuzzleMode tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, PuzzleMode.class);
            }
        };

        return factory.tryExtractFrom(intent);
    }

    public static int getConcatenatedStringResId(boolean isLockscreenPuzzleMode, boolean isLoadingScreenPuzzleMode, boolean isTrainingPuzzleMode) {

        int shortcutfullCase =  R.string.puzzle_mode_concat_string_allOff;

        // Whether the LOAD add-on is installed decides whether the loading-screen flag counts at
        // all.
        boolean isProcessMonitoringActivated = AddOnIdentifier.LOAD.isInstalled();


        if (isProcessMonitoringActivated) {

            // With the add-on, the eight branches cover every combination of the three flags, each
            // with its own string; for example, training plus loading without lockscreen gives
            // practiceAndLoading.
            if (!isTrainingPuzzleMode && !isLockscreenPuzzleMode && !isLoadingScreenPuzzleMode) {
                return shortcutfullCase;
            } else if (isTrainingPuzzleMode && !isLockscreenPuzzleMode && !isLoadingScreenPuzzleMode) {
                return R.string.puzzle_mode_concat_string_practiceOnly;
            } else if (!isTrainingPuzzleMode && isLockscreenPuzzleMode && !isLoadingScreenPuzzleMode) {
                return R.string.puzzle_mode_concat_string_lockscreenOnly;
            } else if (!isTrainingPuzzleMode && !isLockscreenPuzzleMode && isLoadingScreenPuzzleMode) {
                return R.string.puzzle_mode_concat_string_loadOnly;
            } else if (isTrainingPuzzleMode && isLockscreenPuzzleMode && !isLoadingScreenPuzzleMode) {
                return R.string.puzzle_mode_concat_string_practiceAndLockscreen;
            } else if (!isTrainingPuzzleMode && isLockscreenPuzzleMode && isLoadingScreenPuzzleMode) {
                return R.string.puzzle_mode_concat_string_lockAndLoading;
            } else if (isTrainingPuzzleMode && !isLockscreenPuzzleMode && isLoadingScreenPuzzleMode) {
                return R.string.puzzle_mode_concat_string_practiceAndLoading;
            } else if (isTrainingPuzzleMode && isLockscreenPuzzleMode && isLoadingScreenPuzzleMode) {
                return R.string.puzzle_mode_concat_string_practiceLockAndLoading_ALL;
            } else {
                return R.string.error;
            }
        } else {

           // Without the add-on the loading flag is ignored, so training plus loading gives
           // practiceOnly, and training plus lockscreen gives the ALL string.
           if(isTrainingPuzzleMode && isLockscreenPuzzleMode) {
                return R.string.puzzle_mode_concat_string_practiceLockAndLoading_ALL;
           } else if (!isTrainingPuzzleMode && !isLockscreenPuzzleMode) {
               return shortcutfullCase;
           } else if (isTrainingPuzzleMode) {
                return R.string.puzzle_mode_concat_string_practiceOnly;
            } else if (isLockscreenPuzzleMode) {
                return R.string.puzzle_mode_concat_string_lockscreenOnly;
            } else {
                return R.string.error;
            }

        }
    }

    /**
     * Returns true if we can NOT present the ShoutBar during this PuzzleMode
     * @return true if ShoutBar should not be shown in this case, false if we can show it.
     */
    public boolean doesNotSupportShoutbar()
    {
        return !supportsShoutbar();
    }
    public boolean supportsShoutbar()
    {
        switch (this)
        {
            // Only LOADING_SCREEN and LOCK_SCREEN allow the shoutbar. PRACTICE is refused without
            // a report, while every other constant is refused, logged and reported as an
            // IllegalArgumentException.
            case LOADING_SCREEN:
            case LOCK_SCREEN:
                return true;
            case PRACTICE:
                return false;
            default:
                LOG.e("supportsShoutbar() - missing case for " + this.name() + " - will return false");
                ExceptionHandler.logAndSendException(new IllegalArgumentException());
                return false;
        }
    }

    private PuzzleMode(int id) {
        this.id = id;
    }

    /**
     * This is a selection of the ones we can actually get in code.
     * This is only a helper method so one can call .contains()
     */
    public static EnumSet<PuzzleMode> getValidPuzzleModes()
    {
        // Leaves out NONE, LISTEN and TUTORIAL. EnumSet.of builds a new set on each call, so a
        // caller can change its copy without affecting other callers.
        return EnumSet.of(LOCK_SCREEN, PRACTICE, LOADING_SCREEN, CHECK_POINT, TYPE_IN);
    }

    @Override
    public int getEnumId() {
        return this.id;
    }

    @Override
    public Intent putInto(Intent intent)
    {
        return IntentPackableHelper.putInto(intent, this);
    }

    public TtsClientIdentifier getTtsSourceIdentifier() {

        switch (this)
        {
            case LOADING_SCREEN:
                return TtsClientIdentifier.LoadingScreen;
            case LOCK_SCREEN:
                return TtsClientIdentifier.Lockscreen;
            case PRACTICE:
                return TtsClientIdentifier.Practice;
            // Constants other than the three above are logged, reported and given
            // TtsClientIdentifier.Error.
            default:

                LOG.e("getTtsSourceIdentifier is not defined for " + this.name() + " " + TtsClientIdentifier.class.getSimpleName() + "." + TtsClientIdentifier.Error.name());
                ExceptionHandler.logAndSendException(new IllegalStateException());

                return TtsClientIdentifier.Error;
        }

    }
}

/*
 * Keeps a static counter of puzzle activity instances. destroyInstance logs a warning whenever the
 * counter is not exactly 1 and then decrements it, while createdInstance has an empty body.
 */
package co.syvizo.modules.puzzle.helper;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.activities.PuzzleBaseActivity;
import co.syvizo.m.application.log.LLogImpl;

public class PuzzleLogicHelper {

    private final static LLog LOG = LLogImpl.getLogger(PuzzleLogicHelper.class);

    private static long instanceCounter = 0;

    public static void createdInstance(PuzzleBaseActivity puzzleBaseActivity) {
    }

    public static void destroyInstance(PuzzleBaseActivity puzzleBaseActivity) {
        if (instanceCounter != 1) {
            LOG.w("instanceCounter should be 1, not " + instanceCounter);
        }

        instanceCounter --;
    }
}

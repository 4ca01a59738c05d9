/*
 * Names the places a skip can start from and decides, per origin, which interaction item to record
 * and whether the skip is stored and penalised. Only ShareOption returns false from the two
 * decision methods; every other source allows both the database write and the penalty.
 */
package co.syvizo.m.alg.skip;

import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum SkipSource {

    BottomBar,
    ShoutbarItem,
    CheckpointRound,
    CheckpointPackDisable,
    CheckpointItemDisable,
    LockscreenService,
    Quicklaunch,
    Shortcut,
    SetGoalOnClick, ShareOption;

    private static final LLog LOG = LLogImpl.getLogger(SkipSource.class, true);
    private static final LLog LOG_SHARE = LLogImpl.getLogger(SkipSource.class, true);

    /**
     * BottomBar maps to SKIP; ShareOption, SetGoalOnClick and LockscreenService map to OTHER_EXIT;
     * the remaining six sources get NOT_SET.
     */
    public PUZZLE_INTERACTION_ITEM getInteractionItem() {

        PUZZLE_INTERACTION_ITEM result;

        switch (this) {
            case BottomBar:
                result = PUZZLE_INTERACTION_ITEM.SKIP;
                break;
            case ShareOption:
            case SetGoalOnClick:
            case LockscreenService:
                result = PUZZLE_INTERACTION_ITEM.OTHER_EXIT;
                break;

            default:
                result = PUZZLE_INTERACTION_ITEM.NOT_SET;
        }

        return result;
    }

    /**
     * The result depends on the source constant alone; the round argument does not affect it.
     * ShareOption's decision is logged to both loggers.
     */
    public boolean shouldWriteSkipToDb(PuzzleRound round) {
        if (this == ShareOption) {
            LOG.v(name() + " shouldWriteSkipToDb() == false");
            LOG_SHARE.v(name() + " shouldWriteSkipToDb() == false");
            return false;
        }

        return true;
    }

    /**
     * Same rule as shouldWriteSkipToDb: ShareOption yields false, every other source true.
     */
    public boolean shouldRunSkipPenalty(PuzzleRound puzzleRound) {
        if (this == ShareOption) {
            LOG.v(name() + " shouldRunSkipPenalty() == false");
            LOG_SHARE.v(name() + " shouldRunSkipPenalty() == false");
            return false;
        }

        return true;
    }
}

package co.syvizo.m.alg.enums;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.sync.misc.SpecialSyncObject;

/**
 * getEnumId returns the numeric value and getJsonSyncValue the string used for sync. Changing
 * either alters the synced data.
 */
public enum PuzzleSolutionType implements IntEnum, SpecialSyncObject {

    SKIPPED(0),

    /**
     * User skipped the puzzle, while on the index aka Grid Activity.
     */
    SKIPPED_HOME(1),

    SOLVED(2),

    /**
     * When a puzzle is solved through clicking a QuickSolution button!
     */
    QUICKLAUNCH(3),

    /**
     * Solved push notification.
     */
    PUSHED(4);

    private final int value;

    PuzzleSolutionType(int value) {
        this.value = value;
    }

    @Override
    public int getEnumId() {
        return value;
    }

    /**
     * QUICKLAUNCH becomes "QL" and SKIPPED_HOME becomes "SH". All other constants sync as their
     * name, for example "SOLVED", so renaming a constant changes what is synced.
     */
    @Override
    public String getJsonSyncValue() {
        switch (this) {
            case QUICKLAUNCH:
                return "QL";
            case SKIPPED_HOME:
                return "SH";
            default:
                return name();
        }
    }
}

package co.syvizo.alg.enums;

import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

import java.util.EnumSet;

/**
 * This enum contains mode switches to have the puzzle logic handle different puzzle modes separately.
 */
public enum PuzzleMode implements IAnalyticsEnumToInt, IntentPackable
{
    /**
     * @deprecated Obsolete and not required anymore
     */
    @Deprecated NONE(6),

    /**
     * Puzzle is loaded via a lock screen.
     */
    LOCK_SCREEN(1),

    /**
     * The training is started from the app and by touching a topic/pack, or by touching the practice button
     */
    PRACTICE(2),

    /**
     * @deprecated Obsolete and not required anymore
     */
    @Deprecated TUTORIAL(5),

    /**
     * Puzzle is loaded from loadingscreen mode.
     */
    LOADING_SCREEN(3),

    /**
     * Puzzle is loaded during a check point game session.
     */
    CHECK_POINT(4);
    // Implementation remark:
    // When changing this enum, DONT touch existing id values!

    private static final LLog LOG = LLogImpl.getLogger(PuzzleMode.class);

    /**
     * Ids are not in declaration order. NONE (6) and TUTORIAL (5) stay so that stored ids still
     * map.
     */
    private final int id;
    PuzzleMode(int id)
    {
        this.id = id;
    }

    /**
     * Deprecated modes still map. Only ids outside 1..6 throw.
     */
    public static PuzzleMode fromInt(int puzzleModeId)
    {
        for (PuzzleMode mode : PuzzleMode.values())
        {
            if (mode.getValue() == puzzleModeId)
            {
                return mode;
            }
        }

        throw new IllegalArgumentException("Can't map integer " + puzzleModeId + " to " + PuzzleMode.class.getSimpleName());
    }

    public static PuzzleMode extractFrom(Intent intent)
    {
        // Reads back what putInto wrote through the same helper.
        return new Factory<PuzzleMode>()
        {
            @Override
            public PuzzleMode extractFrom(Intent intent)
            {
                return JacksonIntentPackableHelper.extractFrom(intent, PuzzleMode.class);
            }
        }.extractFrom(intent);
    }

    public Intent putInto(Intent intent)
    {
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    /**
     * @return Set of valid puzzle modes
     */
    public static EnumSet<PuzzleMode> getValidPuzzleModes()
    {
        // Deprecated NONE and TUTORIAL are left out, so fromInt can return modes not in this set.
        return EnumSet.of(LOCK_SCREEN, PRACTICE, LOADING_SCREEN, CHECK_POINT);
    }

    public int getValue()
    {
        return this.id;
    }
}

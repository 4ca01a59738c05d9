/*
 * Turns an amount of free vertical space into a pixel size: a share given by a weight over a
 * weight sum, clamped between a minimum and a maximum dimension. All four values are read from
 * resources once in the constructor. The nested ClockTop and ClockBottom subclasses only bind
 * which resource ids are used, and SpaceRenderer adds their two results together.
 */
package co.syvizo.alg.puzzle.space;

import android.content.res.Resources;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public abstract class SpaceData
{
    private static final LLog LOG = LLogImpl.getLogger(SpaceData.class);
    private final float spaceWeight;
    private final float spaceWeightSum;
    private final int maxSpace;
    private final int minSpace;

    protected SpaceData(Resources resources, int spaceWeightResId, int spaceWeightSumResId, int maxSpaceResId, int minSpaceResId)
    {
        // The integers are stored as floats so that spaceWeight / spaceWeightSum in calculateFrom
        // is a float division; with ints, any weight below the sum would give 0.
        this.spaceWeight = resources.getInteger(spaceWeightResId);
        this.spaceWeightSum = resources.getInteger(spaceWeightSumResId);
        this.maxSpace = resources.getDimensionPixelSize(maxSpaceResId);
        this.minSpace = resources.getDimensionPixelSize(minSpaceResId);
    }

    public int calculateFrom(float spaceInPixel)
    {
        float space = spaceInPixel * (spaceWeight / spaceWeightSum);
        space = Math.min(maxSpace, space);
        // The minimum is applied last, so it wins if it exceeds the maximum. Example: 1000 px free
        // with weight 3 of sum 10 gives 300; a 250 px max cuts that to 250, a 100 px min leaves it
        // unchanged, and the cast then drops any fraction.
        space = Math.max(minSpace, space);
        return (int) space;
    }

    @Override
    public String toString()
    {
        return "SpaceData{" +
                "spaceWeight=" + spaceWeight +
                ", spaceWeightSum=" + spaceWeightSum +
                ", maxSpace=" + ((maxSpace < 32765) ? maxSpace : "NO SET") +
                ", minSpace=" + ((minSpace > 0) ? minSpace : "NO SET") +
                '}';
    }

    public static class ClockTop extends SpaceData
    {
        public static ClockTop create(Resources resources)
        {
            return new ClockTop(resources);
        }

        private ClockTop(Resources resources)
        {
            super(resources, R.integer.lock_screen_space_weight_top_1, R.integer.lock_screen_space_weight_sum,
                    R.dimen.lock_screen_space_top_1_max,
                    R.dimen.lock_screen_space_top_1_min);
        }
    }

    public static class ClockBottom extends SpaceData
    {
        public static ClockBottom create(Resources resources)
        {
            return new ClockBottom(resources);
        }

        private ClockBottom(Resources resources)
        {
            super(resources, R.integer.lock_screen_space_weight_top_2, R.integer.lock_screen_space_weight_sum,
                    R.dimen.lock_screen_space_top_2_max,
                    R.dimen.lock_screen_space_top_2_min);
        }
    }
}

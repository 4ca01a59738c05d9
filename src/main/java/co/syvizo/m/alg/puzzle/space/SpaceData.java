/*
 * Sizes one vertical gap on the puzzle screen as a weighted share of the free height, clamped
 * between a minimum and a maximum dimension. A subclass supplies four resource ids: a weight, a
 * weight sum, a max dimension and a min dimension. The constructor resolves them once into pixel
 * and number values. calculateFrom then applies them to whatever free height it is given.
 */
package co.syvizo.m.alg.puzzle.space;

import android.content.res.Resources;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class SpaceData {

    private static final LLog LOG = LLogImpl.getLogger(SpaceData.class);

    /**
     * The weights are stored as float, so the division in calculateFrom is a floating-point
     * division and not integer division, which would give 0 for any weight smaller than its sum.
     */
    private final float spaceWeight;
    private final float spaceWeightSum;
    private final int maxSpace;
    private final int minSpace;

    /**
     * The int parameters are resource ids, not values; they are resolved right away against the
     * given Resources.
     */
    protected SpaceData(Resources resources, int spaceWeight, int spaceWeightSum,
                        int maxSpaceDimen, int minSpaceDimen)
    {
        this.spaceWeight = resources.getInteger(spaceWeight);
        this.spaceWeightSum = resources.getInteger(spaceWeightSum);
        this.maxSpace = resources.getDimensionPixelSize(maxSpaceDimen);
        this.minSpace = resources.getDimensionPixelSize(minSpaceDimen);
    }

    /**
     * We take the free available space of the puzzle screen
     * and calculate the weighted share for this element,
     * limited by the maximum and the minimum space.
     *
     * @param screenHeight All available space of the puzzle screen
     * @return The allowed height for this element
     */
    public int calculateFrom(float screenHeight) {
        float spaceForElement = (spaceWeight / spaceWeightSum) * screenHeight;
        // Max is applied before min, so if the minimum exceeds the maximum, the minimum wins. For
        // example, weight 2, sum 10 and height 500 give 100; a max of 80 gives 80; a min of 90
        // then gives 90.
        float maxSpaceOrWeight = Math.min(maxSpace, spaceForElement);
        float finalSpace = Math.max(minSpace, maxSpaceOrWeight);

        // The cast truncates toward zero, so 99.9 px becomes 99.
        return (int) finalSpace;
    }

    @Override
    public String toString() {
        return  "SpaceData{" +
                "spaceWeight=" + spaceWeight +
                ", spaceWeightSum=" + spaceWeightSum +
                ", maxSpace=" + (maxSpace < 32765 ? (Object) maxSpace : "NO SET") +
                ", minSpace=" + (minSpace > 0 ? (Object) minSpace : "NO SET") +
                '}';
    }

    /**
     * Space above the clock: top_1 weight and limits over the shared weight sum.
     */
    public static class ClockTop extends SpaceData {

        private ClockTop(Resources resources) {
            super(resources, R.integer.lock_screen_space_weight_top_1,
                    R.integer.lock_screen_space_weight_sum,
                    R.dimen.lock_screen_space_top_1_max, R.dimen.lock_screen_space_top_1_min);
        }

        public static ClockTop create(Resources resources) {
            return new ClockTop(resources);
        }
    }

    /**
     * Second lock-screen gap: top_2 weight and limits over the same shared weight sum as ClockTop.
     */
    public static class ClockBottom extends SpaceData {

        private ClockBottom(Resources resources) {
            super(resources, R.integer.lock_screen_space_weight_top_2,
                    R.integer.lock_screen_space_weight_sum,
                    R.dimen.lock_screen_space_top_2_max, R.dimen.lock_screen_space_top_2_min);
        }

        public static ClockBottom create(Resources resources) {
            return new ClockBottom(resources);
        }
    }

}

package co.syvizo.alg.views.helper;

import android.content.Context;

import co.syvizo.a.ui.utils.PixelUtils;

public final class EffectManagementHelper {

    private EffectManagementHelper() {
    }

    /**
     * Maximum vertical move range.
     *
     * @param ctx The application context
     * @return Return the actual value in pixels
     */
    public static float getMaxMoveRangeY(Context ctx) {
        // For a 1920 px tall window this gives 0.45 * 1920 = 864 px.
        return 0.45f * PixelUtils.getWindowHeight(ctx);
    }

    public static float getMaxMoveRangeX(Context ctx) {
        // Uses the same 0.45 share as the vertical range, but of the window width.
        return getMaxMoveRangeX(ctx, 0.45f);
    }

    public static float getMaxMoveRangeX(Context ctx, float convertFactor) {
        return PixelUtils.getWindowWidth(ctx) * convertFactor;
    }

    /**
     * Calculates the time how long the fling animation should take
     *
     * @return Return the value between min and max time
     */
    public static long calculateFlingTime(float xVelocity, float maxValue, float currentXValue)
    {
        // The distance still left to travel. If |currentXValue| is greater than maxValue this is
        // negative, so the raw time is negative and is raised to 100.
        float valueRange = maxValue - Math.abs(currentXValue);
        // A zero velocity gives Infinity, which casts to Long.MAX_VALUE and is capped at 500. A 0/0
        // case gives NaN, which casts to 0 and is raised to 100.
        long rawFlingTime = (long) (valueRange / Math.abs(xVelocity) * 1000f);
        long minFlingTime = 100l;
        long maxFlingTime = 500l;
        // Clamped to 100..500 ms. For example, a range of 400 at velocity 2000 gives 200.
        // A range of 400 at velocity 100000 gives 4, which becomes 100.
        return Math.min(Math.max(rawFlingTime, minFlingTime), maxFlingTime);
    }
}

package co.syvizo.m.alg.views.helper;

import android.content.Context;

import co.syvizo.m.application.util.PixelUtils;

public final class EffectManagementHelper {

    private EffectManagementHelper() { }

    /**
     * Uses 45% of the window width.
     */
    public static float getMaxMoveRangeX(Context context) {
        return getMaxMoveRangeX(context, 0.45F);
    }

    public static float getMaxMoveRangeX(Context context, float ratio) {
        return PixelUtils.getWindowWidth(context) * ratio;
    }

    public static float getMaxMoveRangeY(Context context) {
        return PixelUtils.getWindowHeight(context) * 0.45F;
    }

    /**
     * Time is the range divided by (minFlingSpeed minus the fling speed), then clamped to
     * 100..500. For example, 450 / (5 - 2) = 150. A zero divisor gives 500 (100 if the range is
     * also zero), and a negative one gives 100.
     */
    public static long calculateFlingTime(float maxMoveRange, float minFlingSpeed, float flingSpeed) {
        long time = (long) (Math.abs(maxMoveRange) / (minFlingSpeed - Math.abs(flingSpeed)));

        // clamp to the range 100..500
        return Math.min(Math.max(time, 100L), 500L);
    }

}

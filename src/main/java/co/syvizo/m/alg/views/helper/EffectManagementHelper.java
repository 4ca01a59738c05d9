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
     * Time in ms is the range still to move divided by the fling speed, then clamped to 100..500.
     * For example, (450 - 150) px at 1000 px/s gives 300. A zero speed gives 500 (100 if the range
     * left is also zero), and a negative range left gives 100.
     */
    public static long calculateFlingTime(float flingSpeed, float maxMoveRange, float movedRange) {
        long time = (long) ((maxMoveRange - Math.abs(movedRange)) / Math.abs(flingSpeed) * 1000f);

        // clamp to the range 100..500
        return Math.min(Math.max(time, 100L), 500L);
    }

}

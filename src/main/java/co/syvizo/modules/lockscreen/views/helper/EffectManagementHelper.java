package co.syvizo.modules.lockscreen.views.helper;

import android.content.Context;

import co.syvizo.modules.support.ui.PixelConverterUtils;

/**
 * Common code for all EffectManagement classes
 */
public final class EffectManagementHelper {

    private EffectManagementHelper() {}

    public static float getMaxMoveRangeY(Context context) {
        return PixelConverterUtils.getWindowHeight(context) * 0.45f;
    }

    public static float getMaxMoveRangeX(Context context) {
        return getMaxMoveRangeX(context, 0.45f);
    }

    public static float getMaxMoveRangeX(Context context, float convertFactor) {
        return PixelConverterUtils.getWindowWidth(context) * convertFactor;
    }

    public static long calculateFlingTime(final float velocity, float maxMoveRange, float currentMovedRange) { //ms
        float absVelo = Math.abs(velocity);
        // Zero velocity gives infinity, which casts to Long.MAX_VALUE and clamps to 500; a
        // moved range beyond the maximum gives a negative value, clamped to 100.
        float timeInSec = ((maxMoveRange) - Math.abs(currentMovedRange)) / absVelo;
        long timeInMs = (long) (timeInSec * 1000f);

        // clamp to 100..500 ms
        timeInMs = Math.max(timeInMs, 100L);
        timeInMs = Math.min(timeInMs, 500L);

        return timeInMs;
    }
}

/*
 * Interpolator that takes e = t^factor and returns 0.5·((5e - 4)³ + 1), flattest at e = 0.8 where
 * it returns 0.5.
 */
package co.syvizo.test.pinch;

import android.view.animation.Interpolator;

public class VeryFastSlowFastInterpolator implements Interpolator {

    private final float factor;

    public VeryFastSlowFastInterpolator() {
        this.factor = 0.5f;
    }

    public VeryFastSlowFastInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float t) {
        float empiricVal = (float) Math.pow(t, this.factor);
        float xF = (5) * empiricVal - 4f;
        float x = xF * xF * xF;
        float interpolated = .5f * (1f + x);
        // At t=0 the cubic gives -31.5, so the clamp returns 0; t=1 returns 1.
        return Math.max(0, interpolated);
    }
}

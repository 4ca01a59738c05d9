package co.syvizo.m.alg.puzzle.seelessoften.interpolators;

import android.view.animation.Interpolator;

public class VeryFastSlowFastInterpolator implements Interpolator
{

    private final float factor;

    public VeryFastSlowFastInterpolator()
    {
        this.factor = 0.5f;
    }

    /**
     * @param factor
     *          <ul>
     *          <li> Less means slow in the more front - jump to early
     *          <li> More means slow in the more back - jump to late
     *          </ul>
     */
    public VeryFastSlowFastInterpolator(float factor)
    {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float value)
    {
        // With factor 0.5: value 0 gives x = -4 and -31.5, clamped to 0. Value 0.64 gives x = 0
        // and 0.5, and value 1 gives 1.
        float x = 5 * (float) Math.pow(value, factor) - 4;
        return Math.max(0, ((x * x * x + 1) * 0.5f));
    }
}

package co.syvizo.m.alg.puzzle.seelessoften.interpolators;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class VeryFastSlowNormalInterpolator implements Interpolator
{
    private static final LLog LOG = LLogImpl.getLogger(VeryFastSlowNormalInterpolator.class);

    private final float startFactor;
    private final float turningPointXFactor;
    private final float turningPointYFactor;

    public VeryFastSlowNormalInterpolator()
    {
        this.turningPointXFactor = 2f;
        this.turningPointYFactor = 0.5f;
        // A start factor of 2 maps inputs 0 to 1 onto x from -1 to 1, so the output runs from 0 to
        // 1.
        this.startFactor = 2;
    }

    /**
     * @param turningPointXFactor
     *          <ul>
     *          <li> Less means slow in the more front - jump to early
     *          <li> More means slow in the more back - jump to late
     *          </ul>
     */
    public VeryFastSlowNormalInterpolator(float turningPointXFactor, float turningPointYFactor)
    {
        this(turningPointXFactor, turningPointYFactor, 2);
    }

    public VeryFastSlowNormalInterpolator(float turningPointXFactor, float turningPointYFactor, float startFactor)
    {
        // The floors keep the exponent 0.5 / Y finite and the deceleration factor positive.
        this.turningPointXFactor = Math.max(turningPointXFactor, 0.1f);
        this.turningPointYFactor = Math.max(turningPointYFactor, 0.1f);
        // The minimum of 2 keeps x at value 1 equal to 1, so an input of 1 always maps to 1.
        this.startFactor = Math.max(startFactor, 2);
    }

    @Override
    public float getInterpolation(float value)
    {

        // Cubic curve around the decelerated input, raised to a power set by the Y factor.
        float x = startFactor * (new DecelerateInterpolator(turningPointXFactor / 2f).getInterpolation(value)) - (startFactor - 1);
        // With X 2.5, Y 0.5 and start 3, input 0.5 decelerates to about 0.823, giving x of about
        // 0.470 and a result of about 0.552. A Y of 0.5 makes the exponent 1.
        float y = (float) Math.pow(Math.max(0f, (x * x * x + 1) * 0.5f), 0.5f / turningPointYFactor);
        return Math.max(0, y);
    }
}

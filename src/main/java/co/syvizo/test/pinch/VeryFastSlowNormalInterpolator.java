package co.syvizo.test.pinch;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class VeryFastSlowNormalInterpolator implements Interpolator {

    private static final LLog LOG = LLogImpl.getLogger(VeryFastSlowNormalInterpolator.class);

    private final float turningPointXFactor;
    private final float turningPointYFactor;
    private final float startFactor;

    /**
     * Constructor
     * @param factorX
     *      Turning point factor on the x axis, at least 0.1 (default: 2)
     * @param factorY
     *      Turning point factor on the y axis, at least 0.1 (default: 0.5)
     * @param startFactor
     *      The starting value for the interpolation, at least 2 (default: 2)
     */
    public VeryFastSlowNormalInterpolator(float factorX, float factorY, float startFactor) {
        // Factors below 0.1 are raised to 0.1 and a start factor below 2 is raised to 2.
        this.turningPointXFactor = Math.max(factorX, 0.1f);
        this.turningPointYFactor = Math.max(factorY, 0.1f);
        this.startFactor = Math.max(startFactor, 2.0f);
    }

    /**
     * Constructor with the default start factor of 2
     * @param factorX
     *      Turning point factor on the x axis, at least 0.1 (default: 2)
     * @param factorY
     *      Turning point factor on the y axis, at least 0.1 (default: 0.5)
     */
    public VeryFastSlowNormalInterpolator(float factorX, float factorY) {
        this(factorX, factorY, 2.0f);
    }

    /**
     * Constructor of default settings
     */
    public VeryFastSlowNormalInterpolator() {
        this.turningPointXFactor = 2.0f;
        this.turningPointYFactor = 0.5f;
        this.startFactor = 2.0f;
    }

    /**
     * Decelerates the input, maps it onto 0.5 * (x^3 + 1) and raises the result
     * to the power of 0.5 / turningPointYFactor, clamped to at least 0.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public float getInterpolation(float input) {
        // The deceleration factor is half the X factor, so the default of 2 gives 1.
        float movedOnXCoordinate = (float) new DecelerateInterpolator(turningPointXFactor / 2.0f).getInterpolation(input);
        // This maps 0..1 onto -(startFactor-1)..1: a start factor of 2 gives -1..1 and 3 gives
        // -2..1.
        float x = startFactor * movedOnXCoordinate - (startFactor - 1f);
        // The cubic puts 0.5 at x=0; x=1 gives 1, x=-1 gives 0 and x=-2 gives -3.5, clamped to 0.
        float result = Math.max(0f, 0.5f * ((x * x * x) + 1f));
        // The exponent is 0.5 divided by the Y factor, so the default of 0.5 gives exponent 1 and
        // leaves the result unchanged.
        float movedOnYCoordinate = (float) Math.pow(result, 0.5f / turningPointYFactor);
        return Math.max(0, movedOnYCoordinate);
    }

}

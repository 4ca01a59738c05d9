package co.syvizo.alg.views.helper;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.view.animation.LinearInterpolator;

/**
 * Interpolate the value for animation
 */
public class ValueInterpolator<T> {

    private final TimeInterpolator interpolator;
    private final TypeEvaluator<T> typeEvaluator;
    private final T startValue;
    private final T endValue;

    /**
     * The default linear interpolator makes the evaluator fraction equal to the input.
     */
    public ValueInterpolator(TypeEvaluator<T> typeEvaluator, T startValue, T endValue) {
        this(new LinearInterpolator(), typeEvaluator, startValue, endValue);
    }

    public ValueInterpolator(TimeInterpolator interpolator, TypeEvaluator<T> typeEvaluator, T startValue, T endValue) {
        this.interpolator = interpolator;
        this.typeEvaluator = typeEvaluator;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    /**
     * Returns the object dependent of the percent value
     *
     * @param percentOfInterpolation The input is form the range of 0f - 1f
     *
     * @return Return the object for this values
     */
    public T getInterpolatedValue(float percentOfInterpolation) {
        // The input is not clamped. An interpolator that returns values outside 0..1 passes them
        // straight to the evaluator, which can then go past startValue or endValue.
        final float correctedPercentValue = interpolator.getInterpolation(percentOfInterpolation);
        return typeEvaluator.evaluate(correctedPercentValue, startValue, endValue);
    }

}

/*
 * Maps an animation fraction to a value between a fixed start and end. It first reshapes the
 * fraction with a TimeInterpolator and then blends with a TypeEvaluator.
 */
package co.syvizo.m.alg.views.helper;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.view.animation.LinearInterpolator;

public class ValueInterpolator<T> {

    private final TimeInterpolator interpolator;
    private final TypeEvaluator<T> typeEvaluator;

    private final T startValue;
    private final T endValue;

    public ValueInterpolator(TimeInterpolator interpolator, TypeEvaluator<T> typeEvaluator, T startValue, T endValue) {
        this.interpolator = interpolator;
        this.typeEvaluator = typeEvaluator;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public ValueInterpolator(TypeEvaluator<T> typeEvaluator, T startValue, T endValue) {
        this(new LinearInterpolator(), typeEvaluator, startValue, endValue);
    }

    /**
     * With the linear default and a FloatEvaluator from 0 to 100, a fraction of 0.25 stays 0.25
     * and yields 25.
     */
    public T getInterpolatedValue(float fraction) {
        float interpolatedFraction = interpolator.getInterpolation(fraction);
        return typeEvaluator.evaluate(interpolatedFraction, startValue, endValue);
    }
}

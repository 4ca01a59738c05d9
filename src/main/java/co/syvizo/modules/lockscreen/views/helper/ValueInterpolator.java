/*
 * Maps a progress value to a value between startValue and endValue. It first reshapes the progress
 * with a TimeInterpolator, which is linear unless one is given, and then blends the two values
 * with the TypeEvaluator.
 */
package co.syvizo.modules.lockscreen.views.helper;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.view.animation.LinearInterpolator;

/**
 * Little helper to calculate interpolated values
 * @param <T>
 */
public class ValueInterpolator<T> {

    private final TimeInterpolator interpolator;
    private final TypeEvaluator<T> typeEvaluator;
    private final T startValue;
    private final T endValue;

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
     * Calculates interpolated value
     * @param percentOfInterpolation Number must be in the range 0.0 to 1.0
     * @return Interpolated value
     */
    public T getInterpolatedValue(float percentOfInterpolation) {
        // No clamping happens here. Example: with the linear default and a FloatEvaluator from 10
        // to 20, an input of 0.25 stays 0.25 and yields 12.5, while an input of 1.5 would yield
        // 25.
        float fraction = interpolator.getInterpolation(percentOfInterpolation);
        T newValue = typeEvaluator.evaluate(fraction, startValue, endValue);
        return newValue;
    }
}

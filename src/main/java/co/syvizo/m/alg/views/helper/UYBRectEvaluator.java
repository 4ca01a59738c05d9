package co.syvizo.m.alg.views.helper;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * Evaluates a rect between a start and an end rect, each edge moving linearly with the fraction.
 * Returns a new rect on every call.
 */
public class UYBRectEvaluator implements TypeEvaluator<Rect> {

    @Override
    public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
        return new Rect(
                startValue.left + Math.round((endValue.left - startValue.left) * fraction),
                startValue.top + Math.round((endValue.top - startValue.top) * fraction),
                startValue.right + Math.round((endValue.right - startValue.right) * fraction),
                startValue.bottom + Math.round((endValue.bottom - startValue.bottom) * fraction));
    }
}

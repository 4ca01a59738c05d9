package co.syvizo.alg.misc;

import android.view.View;

/**
 * Receives dim requests with an amount and the views they concern.
 */
public interface IDimmerListener {
    void doDim(float amount, View... largestView);
    void stopDim();
    float getCurrentDim();
}

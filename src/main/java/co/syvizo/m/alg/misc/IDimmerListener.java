/*
 * A callback pair: one starts dimming at a given opacity, leaving the given views undimmed, and
 * the other stops it.
 */
package co.syvizo.m.alg.misc;

import android.view.View;

public interface IDimmerListener {

    public void doDim(float opacity, View... neverDimView);
    public void stopDim();

}

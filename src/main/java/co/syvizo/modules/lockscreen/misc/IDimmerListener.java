package co.syvizo.modules.lockscreen.misc;

import android.view.View;

/**
 * The Lockscreen needs to be dimmed out. If the lockscreen is being dismissed
 * then the IDimListener should be notified.
 */
public interface IDimmerListener {

    /**
     * Accepts any number of views, including none.
     */
    void doDim(float factor, View... viewsWhichShouldBeDimmed);

    void stopDim();

    float getCurrentDim();

}

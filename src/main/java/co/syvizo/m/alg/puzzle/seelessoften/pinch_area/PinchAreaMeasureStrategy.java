/*
 * Picks and runs an orientation-specific sizing rule for a PinchArea. createFrom reads the current
 * configuration orientation and returns a Portrait or Landscape strategy. That strategy then turns
 * incoming measure specs into new specs. The base class holds the area's Context and Resources,
 * taken once at construction, and subclasses read them through the protected getters.
 */
package co.syvizo.m.alg.puzzle.seelessoften.pinch_area;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import co.syvizo.m.alg.puzzle.seelessoften.PinchArea;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class PinchAreaMeasureStrategy {

    private static final LLog LOG = LLogImpl.getLogger(PinchAreaMeasureStrategy.class);

    private final Context context;
    private final Resources resources;

    /**
     * Only the Context and Resources are kept, not the PinchArea itself. A strategy therefore
     * reflects the resources that existed when it was created.
     */
    protected PinchAreaMeasureStrategy(PinchArea pinchArea) {
        this.context = pinchArea.getContext();
        this.resources = pinchArea.getResources();
    }

    /**
     * Undefined or any other orientation value falls back to Portrait, so a strategy is returned
     * in every case.
     */
    public static PinchAreaMeasureStrategy createFrom(PinchArea pinchArea) {
        switch (pinchArea.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return Portrait.create(pinchArea);
            case Configuration.ORIENTATION_LANDSCAPE:
                return Landscape.create(pinchArea);
            default:
                return Portrait.create(pinchArea);
        }
    }

    /**
     * Each implementation takes a measure spec and returns a measure spec, not a plain pixel size.
     */
    public abstract int measureHeight(int supposedHeight);
    public abstract int measureWidth(int supposedWidth);

    protected Context getContext() {
        return context;
    }

    protected Resources getResources() {
        return resources;
    }

}

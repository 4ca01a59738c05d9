/*
 * Landscape sizing for a PinchArea. Both methods build a View.MeasureSpec whose size comes from
 * resources and the window width, and each keeps only the mode of the spec passed in.
 */
package co.syvizo.m.alg.puzzle.seelessoften.pinch_area;

import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.puzzle.seelessoften.PinchArea;
import co.syvizo.m.application.util.PixelUtils;

class Landscape extends PinchAreaMeasureStrategy {

    private Landscape(PinchArea pinchArea) {
        super(pinchArea);
    }

    static Landscape create(PinchArea pinchArea) {
        return new Landscape(pinchArea);
    }

    @Override
    public int measureHeight(int widthMeasureSpec) {
        // The height is the exercise_height dimension alone. The size of the incoming spec is
        // ignored; only its mode is used.
        int constraintHeight = getResources().
                getDimensionPixelSize(R.dimen.exercise_height);
        return View.MeasureSpec.makeMeasureSpec(constraintHeight, View.MeasureSpec.getMode(widthMeasureSpec));
    }

    @Override
    public int measureWidth(int widthMeasureSpec) {
        int leftScreenWeight = getResources().getInteger(R.integer.land_left_screen_weight);
        // The weight is read as a percent of the window width. For example, a weight of 40 on a
        // 1080 px window gives (40 / 100) * 1080 = 432 px, and the int cast truncates any
        // fraction.
        int leftScreenWidth = (int) ( ( (float) leftScreenWeight / 100) * PixelUtils.getWindowWidth(getContext()));
        int gapEndStartSize = getResources().getDimensionPixelSize(R.dimen.v4_24dp);

        // The gap is subtracted once from that share, so 432 px with a 48 px gap gives a width of
        // 384 px.
        int constraintWidth = leftScreenWidth - gapEndStartSize;
        return View.MeasureSpec.makeMeasureSpec(constraintWidth, View.MeasureSpec.getMode(widthMeasureSpec));
    }
}

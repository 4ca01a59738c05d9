/*
 * Portrait sizing for a PinchArea. The height spec is rebuilt from resource dimensions, while the
 * width spec passes through untouched.
 */
package co.syvizo.m.alg.puzzle.seelessoften.pinch_area;

import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.puzzle.seelessoften.PinchArea;

class Portrait extends PinchAreaMeasureStrategy {

    private Portrait(PinchArea pinchArea) {
        super(pinchArea);
    }

    static Portrait create(PinchArea pinchArea) {
        return new Portrait(pinchArea);
    }

    @Override
    public int measureHeight(int widthMeasureSpec) {
        int visibleHeight = getResources().getDimensionPixelSize(R.dimen.exercise_height);
        // The card shadow margin is doubled before it is added to the height.
        int cardShadowHeight = getResources().getDimensionPixelSize(R.dimen.card_shadow_margin) * 2;
        // Height is the visible exercise height plus the doubled shadow plus the space to the
        // options. For example, 300 + 2 * 8 + 20 = 336 px.
        int constraintHeight = visibleHeight + cardShadowHeight + getResources().getDimensionPixelSize(R.dimen.exercise_space_to_option);
        return View.MeasureSpec.makeMeasureSpec(constraintHeight, View.MeasureSpec.getMode(widthMeasureSpec));
    }

    @Override
    public int measureWidth(int widthMeasureSpec) {
        // Portrait applies no width constraint: the incoming spec is returned as is.
        return widthMeasureSpec;
    }
}

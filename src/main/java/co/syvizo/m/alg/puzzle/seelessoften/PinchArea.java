/*
 * Turns touches into pinch and tap handling for the scaling content. Attaching creates a gesture
 * detector bound to the content, the tap listener and this view, and installs it as the touch
 * listener. Touch coordinates are shifted by this view's position into its parent's coordinate
 * space, and measuring defers to a strategy built from this view.
 */
package co.syvizo.m.alg.puzzle.seelessoften;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.m.alg.puzzle.seelessoften.data.PinchDetector;
import co.syvizo.m.alg.puzzle.seelessoften.data.PinchGestureDetector;
import co.syvizo.m.alg.puzzle.seelessoften.data.TapListener;
import co.syvizo.m.alg.puzzle.seelessoften.pinch_area.PinchAreaMeasureStrategy;

public class PinchArea extends View implements PinchDetector.ScaleFocusCorrector {

    public PinchArea(Context context) {
        super(context);
    }

    public PinchArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinchArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void attachSeeLessOftenScaleView(SeeLessOftenScaleContent seeLessOftenScaleContent,
                                            TapListener tapListener) {
        OnTouchListener listener = PinchGestureDetector.create(getContext(), seeLessOftenScaleContent, tapListener, this);

        setOnTouchListener(listener);
    }

    @Override
    public float getXCorrected(float x) {
        // Adds this view's left edge, so a touch at x 10 in a view whose left is 40 becomes 50;
        // getYCorrected does the same with the top edge.
        return getLeft() + x;
    }

    @Override
    public float getYCorrected(float y) {
        return getTop() + y;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A new strategy is built on every measure pass, and both specs are replaced before the
        // normal measure runs.
        PinchAreaMeasureStrategy strategy = PinchAreaMeasureStrategy.createFrom(this);
        widthMeasureSpec = strategy.measureWidth(widthMeasureSpec);
        heightMeasureSpec = strategy.measureHeight(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

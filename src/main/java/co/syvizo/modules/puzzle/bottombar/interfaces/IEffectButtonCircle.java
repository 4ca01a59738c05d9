package co.syvizo.modules.puzzle.bottombar.interfaces;

import android.graphics.Rect;
import android.view.View;

public interface IEffectButtonCircle {

    /**
     * Supplies the circle's start and end bounds and the bounds of its parent.
     */
    void initCircle(Rect circleStartBounds, Rect circleEndBounds, Rect parentBounds);

    void setCircleBounds(float drag);

    void setCircleColor(int color);

    /**
     * @return The view of the circle, used for animations
     */
    View getView();
}

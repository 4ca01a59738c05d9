package co.syvizo.modules.lockscreen.views.helper;

import android.graphics.Rect;
import android.widget.FrameLayout;

import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;

public final class EffectButtonUITypeHelper {

    private EffectButtonUITypeHelper() {
    }

    /**
     * Fills the layout params with the right margins for the positioning of the image view.
     * @param positionType : defines which margins should be set on the layout params based on the image view position.
     * @param layoutParams : the params which define the position of the image view
     * @param negativeMargin : margin that defines the negative offset of the image view
     */
    public static void convertLayoutParams(final EffectButtonPositionType positionType, FrameLayout.LayoutParams layoutParams, int negativeMargin) {
        // Only the margins named for the type are written; others keep their old values, so params
        // reused from a LEFT_APP layout still carry a leftMargin after SKIP.
        switch (positionType) {
            case LEFT_APP:
                layoutParams.bottomMargin = negativeMargin;
                layoutParams.leftMargin = negativeMargin;
                break;
            case RIGHT_APP:
                layoutParams.bottomMargin = negativeMargin;
                layoutParams.rightMargin = negativeMargin;
                break;
            case SKIP:
                layoutParams.bottomMargin = negativeMargin;
                break;
        }
    }

    /**
     * Normalizes the movement direction for the UI.
     * @param rangePercentX defines the move range in percent from touch down to touch up event
     * @param imagePositionType if the image is on the left, the move range will not change, otherwise the position will be inverted
     * @return the new inverted (based on image position) move range in percent
     */
    public static float convertMovedPercent(float rangePercentX, final EffectButtonPositionType imagePositionType) {
        // Example: 0.3 for RIGHT_APP or SKIP gives -0.3; LEFT_APP returns 0.3 unchanged.
        switch (imagePositionType) {
            case RIGHT_APP:
            case SKIP:
                rangePercentX *= -1f;
                break;
        }
        return rangePercentX;
    }

    public static void convertCenterRect(final Rect outRect, final Rect imageRect) {
        // Collapses to a zero-size rect at the image center; (0,0,100,50) gives (50,25,50,25).
        outRect.left = imageRect.centerX();
        outRect.right = imageRect.centerX();
        outRect.top = imageRect.centerY();
        outRect.bottom = imageRect.centerY();
    }
}

package co.syvizo.alg.views.helper;

import android.graphics.Rect;
import android.widget.FrameLayout;

import co.syvizo.alg.bottombar.data.BottomBarButtonPosition;

/**
 * Helper for extract the neck type specific parameters
 */
public final class UiBottomBarButtonTypeHelper {

    private UiBottomBarButtonTypeHelper() {
    }

    /**
     * Convert the layout params to make the neck correct moving at start animation.
     *
     * @param positionType The button type
     * @param layoutParams The object which will be converted
     * @param negativeMargin How much the neck will be moved to the out bounds
     */
    public static void convertLayoutParams(BottomBarButtonPosition positionType, FrameLayout.LayoutParams layoutParams, int negativeMargin) {
        // Every known position is pushed down by the margin, and the side buttons are also pushed
        // out past their own edge. SKIP moves only downward. Other values leave the params
        // unchanged. A null position throws.
        switch (positionType) {
            case LEFT_APP:
                layoutParams.bottomMargin = negativeMargin;
                layoutParams.leftMargin = negativeMargin;
                break;

            case SKIP:
                layoutParams.bottomMargin = negativeMargin;
                break;

            case RIGHT_APP:
                layoutParams.bottomMargin = negativeMargin;
                layoutParams.rightMargin = negativeMargin;
                break;

            default:
                break;
        }
    }

    /**
     * Convert the moved percent in a correct direction for the button type neck
     *
     * @param rangePercent The raw percent value
     * @param imagePositionType The buttonType
     * @return Return the percent value for the neck in this button
     */
    public static float convertMovedPercent(float rangePercent, BottomBarButtonPosition imagePositionType) {
        // SKIP and RIGHT_APP move in the opposite direction to LEFT_APP. For example, 0.3 becomes
        // -0.3 for RIGHT_APP and stays 0.3 for LEFT_APP.
        switch (imagePositionType)
        {
            case SKIP:
            case RIGHT_APP:
                return -rangePercent;

            case LEFT_APP:
                return rangePercent;

            default:
                return rangePercent;
        }
    }

    /**
     * Convert the center point of the image to a rectangle
     *
     * @param outRect The rectangle which will be save the output values
     * @param imageRect The complete image rectangle
     */
    public static void convertCenterRect(Rect outRect, Rect imageRect) {
        // The result is a zero-size rect on the image center. Rect.centerX uses integer halving,
        // so left 10 and right 21 give 15.
        outRect.left = imageRect.centerX();
        outRect.right = imageRect.centerX();
        outRect.top = imageRect.centerY();
        outRect.bottom = imageRect.centerY();
    }
}

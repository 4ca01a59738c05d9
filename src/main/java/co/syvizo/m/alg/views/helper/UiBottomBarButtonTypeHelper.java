package co.syvizo.m.alg.views.helper;

import android.widget.FrameLayout;

import co.syvizo.m.bottombar.data.BottomBarButtonPosition;

public final class UiBottomBarButtonTypeHelper {

    private UiBottomBarButtonTypeHelper() { }

    /**
     * Only sets the margins named for each position. Other margins keep their values, and
     * positions not listed leave params untouched.
     */
    public static void convertLayoutParams(BottomBarButtonPosition positionType, FrameLayout.LayoutParams params, int standardMargin) {
        switch (positionType) {
            case LEFT_APP:
                params.bottomMargin = standardMargin;
                params.leftMargin = standardMargin;
                break;
            case SKIP:
                params.bottomMargin = standardMargin;
                break;
            case RIGHT_APP:
                params.bottomMargin = standardMargin;
                params.rightMargin = standardMargin;
                break;
        }
    }

    /**
     * Convert left button move percentage into right or center button (mov backwards)
     * @param leftPercent from swipe event
     * @param positionType of button to convert to
     * @return a new percentage that is converted to the input
     */
    public static float convertMovedPercent(float leftPercent, BottomBarButtonPosition positionType) {
        // Right and center buttons move backwards compared with the left one, so the sign flips:
        // 0.3 becomes -0.3. Positions not listed keep the value unchanged.
        switch (positionType) {
            case LEFT_APP:
                return leftPercent;

            case SKIP:
            case RIGHT_APP:
                return -leftPercent;

            default:
                return leftPercent;

        }
    }
}

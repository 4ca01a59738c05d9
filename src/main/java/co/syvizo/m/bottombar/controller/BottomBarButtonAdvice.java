/*
 * Builds the touch area used for a bottom-bar button's advice by pairing a rectangle with the
 * animation performer in an AdviceTouchArea. The button's position picks the rectangle. Each
 * rectangle runs from the top of the window down to the window height. Only its horizontal edges
 * vary, and screenSnipSize sets them.
 */
package co.syvizo.m.bottombar.controller;

import android.content.Context;
import android.graphics.Rect;

import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.bottombar.data.BottomBarButtonPosition;
import co.syvizo.m.bottombar.data.UiDataBottomBarButton;
import co.syvizo.m.bottombar.effectmanager.AdviceTouchArea;
import co.syvizo.m.bottombar.interfaces.UserAdviceAnimationPerformer;

public class BottomBarButtonAdvice {

    public static AdviceTouchArea createFor(Context context, UiDataBottomBarButton uiDataBottomBarButton,
                                            int screenSnipSize, UserAdviceAnimationPerformer userAdviceAnimationPerformer) {
        Rect rect = createRectForFake(context, uiDataBottomBarButton.positionType, screenSnipSize);
        return new AdviceTouchArea(rect, userAdviceAnimationPerformer);
    }

    private static Rect createRectForFake(Context context, BottomBarButtonPosition bottomBarButtonPosition, int screenSnipSize) {
        // Top stays 0 in every case, so each rectangle starts at the top of the window.
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;

        switch (bottomBarButtonPosition) {
            // Left strip from x 0 to screenSnipSize, for example 0 to 200 when the snip size is
            // 200.
            case LEFT_APP:
                right = screenSnipSize;
                bottom = PixelUtils.getWindowHeight(context);
                break;

            // Right strip of the same width against the right edge, for example 880 to 1080 in a
            // 1080-pixel-wide window with a snip size of 200.
            case RIGHT_APP:
                left = PixelUtils.getWindowWidth(context) - screenSnipSize;
                right = PixelUtils.getWindowWidth(context);
                bottom = PixelUtils.getWindowHeight(context);
                break;

            // The middle band between the two side strips, for example 200 to 880 in a
            // 1080-pixel-wide window, so it never overlaps the left or right strip.
            case SKIP:
                right = PixelUtils.getWindowWidth(context) - screenSnipSize;
                left = screenSnipSize;
                bottom = PixelUtils.getWindowHeight(context);
                break;
        }

        return new Rect(left, top, right, bottom);
    }

}

/*
 * Builds the touch area for a bottom-bar advice animation. createFor reads the button's position,
 * turns it into a full-height screen strip of the given width, and pairs that rectangle with the
 * animation performer in an AdviceTouchArea.
 */
package co.syvizo.alg.bottombar.controller;

import android.content.Context;
import android.graphics.Rect;

import co.syvizo.a.ui.utils.PixelUtils;
import co.syvizo.alg.bottombar.data.BottomBarButtonPosition;
import co.syvizo.alg.bottombar.data.UiDataBottomBarButton;
import co.syvizo.alg.bottombar.effectmanager.AdviceTouchArea;
import co.syvizo.alg.bottombar.interfaces.UserAdviceAnimationPerformer;

public class BottomBarButtonAdvice {

    public static AdviceTouchArea createFor(Context context, UiDataBottomBarButton buttonData, int animationWidth, UserAdviceAnimationPerformer adviceAnimationPerformer) {
        BottomBarButtonPosition position = buttonData.positionType;
        Rect fakeRect = createRectForFake(context, position, animationWidth);
        return new AdviceTouchArea(fakeRect, adviceAnimationPerformer);
    }

    /**
     * Coordinates are window pixels from PixelUtils, and each strip runs from 0 to the window
     * height. Example with window width 1080 and width 200: LEFT_APP gives 0..200, SKIP gives
     * 200..880, RIGHT_APP gives 880..1080.
     */
    private static Rect createRectForFake(Context context, BottomBarButtonPosition position, int width) {

        int left, top, right, bottom;
        left = right = top = bottom = 0;
        switch (position) {
            case LEFT_APP:
                left = 0;
                top = 0;
                right = width;
                bottom = PixelUtils.getWindowHeight(context);
                break;
            case SKIP:
                // The centre strip is whatever lies between the two side strips, so a width above
                // half the window width makes right smaller than left.
                left = width;
                top = 0;
                right = PixelUtils.getWindowWidth(context) - width;
                bottom = PixelUtils.getWindowHeight(context);
                break;
            case RIGHT_APP:
                left = PixelUtils.getWindowWidth(context) - width;
                top = 0;
                right = PixelUtils.getWindowWidth(context);
                bottom = PixelUtils.getWindowHeight(context);
                break;
        }

        return new Rect(left, top, right, bottom);
    }
}

/*
 * Fixed placement for each bottom-bar button: the axis it moves along, its layout gravity (bottom
 * combined with left, right or horizontal center), and the shortcut value used for tracking.
 */
package co.syvizo.m.bottombar.data;

import android.view.Gravity;

import co.syvizo.m.alg.misc.BottomBarMoveDirection;

public enum  BottomBarButtonPosition {

    LEFT_APP(BottomBarMoveDirection.LEFT_RIGHT, Gravity.BOTTOM | Gravity.LEFT, BottomBarShortcut.SEMPER),
    RIGHT_APP(BottomBarMoveDirection.LEFT_RIGHT, Gravity.BOTTOM | Gravity.RIGHT, BottomBarShortcut.CAMERA),
    SKIP(BottomBarMoveDirection.TOP_BOTTOM, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, BottomBarShortcut.SKIP);
    
    public final BottomBarMoveDirection direction;
    public final int gravity;
    /**
     * Passed to PuzzleEvent.executeShortcut and BottomBarShortcut.getFrom when the button is
     * selected.
     */
    public final BottomBarShortcut trackInfo;

    BottomBarButtonPosition(BottomBarMoveDirection direction, int gravity, BottomBarShortcut trackInfo) {
        this.direction = direction;
        this.gravity = gravity;
        this.trackInfo = trackInfo;
    }
}

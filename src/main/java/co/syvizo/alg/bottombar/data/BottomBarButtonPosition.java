/*
 * Lists the three bottom-bar slots, each fixing the move direction that selects it, its layout
 * gravity and the analytics value reported on use. The side apps move LEFT_RIGHT and skip moves
 * TOP_BOTTOM, so isInDirection splits buttons by axis.
 */
package co.syvizo.alg.bottombar.data;

import android.view.Gravity;

import co.syvizo.alg.misc.BottomBarMoveDirection;
import co.syvizo.m.analytics.tracers.misc.actions.LockscreenFeatureAction;

public enum BottomBarButtonPosition {

    LEFT_APP (BottomBarMoveDirection.LEFT_RIGHT, Gravity.BOTTOM | Gravity.LEFT,  LockscreenFeatureAction.BottomBarShortcut.Semper),
    RIGHT_APP(BottomBarMoveDirection.LEFT_RIGHT, Gravity.BOTTOM | Gravity.RIGHT, LockscreenFeatureAction.BottomBarShortcut.Camera),

    SKIP     (BottomBarMoveDirection.TOP_BOTTOM, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, LockscreenFeatureAction.BottomBarShortcut.Skip),
    ;

    public final int gravity;
    public final LockscreenFeatureAction.BottomBarShortcut trackInfo;
    public final BottomBarMoveDirection direction;

    BottomBarButtonPosition(BottomBarMoveDirection direction, int gravity, LockscreenFeatureAction.BottomBarShortcut trackInfo) {
        this.direction = direction;
        this.gravity = gravity;
        this.trackInfo = trackInfo;
    }

    /**
     * Compares enum identity, so a null argument returns false.
     */
    public boolean isInDirection(BottomBarMoveDirection direction) {
        return this.direction == direction;
    }
}

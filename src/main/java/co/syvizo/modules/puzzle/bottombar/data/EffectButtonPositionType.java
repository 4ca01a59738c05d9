/*
 * Fixed button positions on the bottom bar. Each position pairs the drag axis it reacts to with
 * the Gravity used to place it. The two app buttons sit bottom left and bottom right and move
 * sideways, the centered skip button moves vertically, and UNKNOWN does not move.
 */
package co.syvizo.modules.puzzle.bottombar.data;

import android.view.Gravity;

public enum EffectButtonPositionType {
    UNKNOWN(MoveDirection.NONE, Gravity.BOTTOM),
    LEFT_APP(MoveDirection.LEFT_RIGHT, Gravity.BOTTOM | Gravity.LEFT),
    RIGHT_APP(MoveDirection.LEFT_RIGHT, Gravity.BOTTOM | Gravity.RIGHT),
    SKIP(MoveDirection.TOP_BOTTOM, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


    private MoveDirection direction;
    private int gravity;

    EffectButtonPositionType(MoveDirection direction, int gravity) {
        this.direction = direction;
        this.gravity = gravity;
    }

    public boolean isInDirection(MoveDirection moveDirection) {
        return this.direction == moveDirection;
    }

    public MoveDirection getDirection() {
        return direction;
    }

    public int getGravity() {
        return gravity;
    }
}

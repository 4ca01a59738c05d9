/*
 * Immutable pair of a selected option's index and its move direction; HandleOptionParameters can
 * take it over as a whole.
 */
package co.syvizo.modules.puzzle.data;

import co.syvizo.modules.puzzle.bottombar.data.MoveDirection;

public class OnOptionSelectedParameters {

    private final int index;
    private final MoveDirection moveDirection;

    public OnOptionSelectedParameters(int index, MoveDirection moveDirection) {
        this.index = index;
        this.moveDirection = moveDirection;
    }

    public int getIndex() {
        return index;
    }

    public MoveDirection getMoveDirection() {
        return moveDirection;
    }
}

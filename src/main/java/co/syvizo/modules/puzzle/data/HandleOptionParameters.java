/*
 * Carries a chosen option's index, a Context and an optional move direction to the code that
 * handles the selected option.
 */
package co.syvizo.modules.puzzle.data;

import android.content.Context;

import co.syvizo.modules.puzzle.OptionInteractionListener;
import co.syvizo.modules.puzzle.bottombar.data.MoveDirection;

public class HandleOptionParameters {

    private final int solutionIndex;
    private final Context context;
    private final MoveDirection moveDirection;

    /**
     * Leaves the move direction null, so hasMoveDirection reports false.
     */
    public HandleOptionParameters(int solutionIndex, Context context) {
        this(solutionIndex, context, null);
    }

    /**
     * Copies both the index and the move direction, so the direction is still null if the
     * selection parameters hold none.
     */
    public HandleOptionParameters(OnOptionSelectedParameters onOptionSelectedParameters, Context context) {
        this(onOptionSelectedParameters.getIndex(), context, onOptionSelectedParameters.getMoveDirection());
    }

    public HandleOptionParameters(int solutionIndex, Context context, MoveDirection moveDirection) {
        this.solutionIndex = solutionIndex;
        this.context = context;
        this.moveDirection = moveDirection;
    }

    public int getSolutionIndex() {
        return solutionIndex;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Check this before using getMoveDirection, which returns null for objects built with the
     * two-argument constructors.
     */
    public boolean hasMoveDirection() {
        return moveDirection != null;
    }

    public MoveDirection getMoveDirection() {
        return moveDirection;
    }
}

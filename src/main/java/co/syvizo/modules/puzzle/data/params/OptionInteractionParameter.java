/*
 * Carries an option index and an optional motion action. setMotionAction returns the same object,
 * so it can be chained after construction.
 */
package co.syvizo.modules.puzzle.data.params;

import co.syvizo.modules.puzzle.enums.UybMotionAction;

public class OptionInteractionParameter {

    private final int optionIndex;
    /**
     * Stays null until setMotionAction is called.
     */
    private UybMotionAction motionAction;

    public OptionInteractionParameter(int optionIndex) {
        this.optionIndex = optionIndex;
    }

    public OptionInteractionParameter setMotionAction(UybMotionAction motionAction) {
        this.motionAction = motionAction;
        return this;
    }

    public UybMotionAction getMotionAction() {
        return motionAction;
    }
}

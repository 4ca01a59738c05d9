/*
 * Immutable record of how the user interacted with an option, built through the static factories
 * and queried through the type checks. Listener is the callback that reports the option that was
 * interacted with.
 */
package co.syvizo.m.alg.options;

import co.syvizo.m.alg.options.impl.UiOptionBase;

public class OptionInteraction {

    public final OptionInteractionType type;

    private OptionInteraction(OptionInteractionType type) {
        this.type = type;
    }

    public static OptionInteraction forTouched() {
        return new OptionInteraction(OptionInteractionType.TOUCHED);
    }

    public static OptionInteraction forTapped() {
        return new OptionInteraction(OptionInteractionType.TAPPED);
    }

    /**
     * Accepts any type without checking it; the result counts as a solve only for SLIDED_LEFT or
     * SLIDED_RIGHT.
     */
    public static OptionInteraction forSolved(OptionInteractionType type) {
        return new OptionInteraction(type);
    }

    public static OptionInteraction forSlidedStopped() {
        return new OptionInteraction(OptionInteractionType.SLIDED_STOPPED);
    }

    /**
     * @return true if a puzzle could be solved, false otherwise. That is: slided left or right
     */
    public boolean isSolveType() {
        return type == OptionInteractionType.SLIDED_LEFT || type == OptionInteractionType.SLIDED_RIGHT;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() +
                " | " + "type: " + type;
    }

    public boolean wasSlidedStopped() {
        return type == OptionInteractionType.SLIDED_STOPPED;
    }

    public boolean wasTouched() {
        return type == OptionInteractionType.TOUCHED;
    }

    public boolean wasTap() {
        return type == OptionInteractionType.TAPPED;
    }

    public boolean wasSlideToLeft() {
        return type == OptionInteractionType.SLIDED_LEFT;
    }


    /**
     * Receives the option object, not an OptionInteraction.
     */
    public static interface Listener {
        void onInteraction(UiOptionBase uiOptionBase);
    }
}

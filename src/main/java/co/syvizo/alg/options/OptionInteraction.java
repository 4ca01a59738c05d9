/*
 * Models how the user interacted with a puzzle option: a tap or a slide left or right. Private
 * construction through the two factories fixes the `type` once. Callers then query it to decide
 * whether the interaction counts as solving or executing.
 */
package co.syvizo.alg.options;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleFeature;
import co.syvizo.alg.options.impl.UiOptionBase;

public class OptionInteraction {
    public final Type type;

    public interface Listener {
        /**
         * Called by an Option, if it got an interaction.
         * @param wasOfThisType
         */
        void onInteraction(UiOptionBase wasOfThisType);
    }

// ######################### Factories #############################

    private static final LLog LOG = LLogImpl.getLogger(OptionInteraction.class);

    /**
     * Shortcut for the one non-slide type.
     */
    public static OptionInteraction forTapped() {
        return new OptionInteraction(Type.tapped);
    }

    /**
     * Passes the given type through unchecked, so any `Type` value, tapped included, is accepted
     * here.
     */
    public static OptionInteraction forSolved(Type interactionType) {
        return new OptionInteraction(interactionType);
    }

// ###################### Members & Constructors #####################

    private OptionInteraction(Type type) {
        this.type = type;
    }

// ################################### Methods ###################################

    public boolean isSolveType() {
        return  type == Type.slidedLeft || type == Type.slidedRight;
    }

    public boolean wasTap() {
        return type == Type.tapped;
    }

    /**
     * Only a left slide counts as executed, and only for the ExtraPuzzles feature.
     */
    public boolean didExecute(final PuzzleFeature puzzleFeature) {
        // Verbose-logs each query together with this interaction's `toString`.
        LOG.v("didExecute( " + puzzleFeature + " ) | called on this = " + this);

        // The decision depends on the feature as well as the slide direction. A right slide or a
        // tap never executes, and no feature other than `ExtraPuzzles` executes at all.
        switch (puzzleFeature) {
            case ExtraPuzzles:
                return type == Type.slidedLeft;

            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " | type: " + type;
    }

    // ############################ Enumeration ############################

    public enum Type {
        slidedLeft,
        slidedRight,
        tapped;
    }
}

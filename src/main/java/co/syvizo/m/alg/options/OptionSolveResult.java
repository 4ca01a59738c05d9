/*
 * Pairs an option interaction with a rule for whether the puzzle closes, and applies that rule to
 * the correctness of the chosen option. The two factories fix the rule, and the final fields mean
 * a result never changes.
 */
package co.syvizo.m.alg.options;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class OptionSolveResult {
    private static final LLog LOG = LLogImpl.getLogger(OptionSolveResult.class, true);

    public final OptionInteraction interaction;
    public final ClosingType closingType;

    private OptionSolveResult(OptionInteraction interaction, ClosingType closingType) {
        this.interaction = interaction;
        this.closingType = closingType;
    }

    public static OptionSolveResult forCloseOnCorrectSolve(OptionInteraction interaction) {
        return new OptionSolveResult(interaction, ClosingType.ON_CORRECT_SOLVE);
    }

    public static OptionSolveResult forClose(OptionInteraction interaction) {
        return new OptionSolveResult(interaction, ClosingType.ALWAYS);
    }

    /**
     * ON_CORRECT_SOLVE passes the correctness flag through and ALWAYS returns true; the default
     * branch is reached only if another ClosingType constant is added. Each call logs at verbose
     * level.
     */
    public boolean shouldClosePuzzle(boolean wasCorrectOption) {
        LOG.v("shouldClosePuzzle(  wasCorrectOption = " + wasCorrectOption + " ) " + "|  this = " + this);

        switch (closingType) {
            case ON_CORRECT_SOLVE:
                return wasCorrectOption;
            case ALWAYS:
                return true;

            default:
                throw new IllegalArgumentException("No mapping for: " + ClosingType.class.getSimpleName() + "." + closingType.name());
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() +
                " | " + "closingType: " + closingType +
                " | " + "interaction: " + interaction;
    }

    public static enum ClosingType {
        /** Close the Puzzle always */
        ALWAYS,

        /** Close Puzzle only on correct solve */
        ON_CORRECT_SOLVE,

    }
}

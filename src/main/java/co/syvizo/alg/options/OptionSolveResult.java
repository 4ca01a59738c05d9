package co.syvizo.alg.options;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

/**
 * Pairs an interaction with the rule that decides whether the puzzle closes after it. Instances
 * come only from the two factories.
 */
public class OptionSolveResult {

    private static final LLog LOG = LLogImpl.getLogger(OptionSolveResult.class);

    public enum ClosingType {
        /** The puzzle will be closed, independent of feedback */
        ALWAYS,
        /** The puzzle will be closed, if the user has chosen the correct solution */
        ON_CORRECT_SOLVE
    }

    public final OptionInteraction interaction;
    public final ClosingType closingType;

    public static OptionSolveResult forClose(OptionInteraction type) {
        return new OptionSolveResult(type, ClosingType.ALWAYS);
    }

    public static OptionSolveResult forCloseOnCorrectSolve(OptionInteraction type) {
        return new OptionSolveResult(type, ClosingType.ON_CORRECT_SOLVE);
    }

    private OptionSolveResult(OptionInteraction interaction, ClosingType closeType) {
        this.interaction = interaction;
        this.closingType = closeType;
    }

    /**
     * Check, if the puzzle should be closed for this result.
     *
     * @param wasCorrectOption
     *      Must be true if the user has chosen the correct solution
     * @return
     *      true if the puzzle should be closed
     */
    public boolean shouldClosePuzzle(boolean wasCorrectOption) {
        LOG.v("shouldClosePuzzle(  wasCorrectOption = " + wasCorrectOption + " ) |  this = " + this);

        switch (closingType) {
            case ALWAYS:
                return true;
            case ON_CORRECT_SOLVE:
                // The puzzle closes only when the caller reports a correct choice, so a wrong
                // choice leaves it open.
                return wasCorrectOption;
            default:
                // Both current constants are handled, so this is reached only if a new ClosingType
                // is added without a case here.
                throw new IllegalArgumentException("No mapping for: " +
                        ClosingType.class.getSimpleName() + "." + closingType.name());
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " | closingType: " + closingType +
                " | interaction: " + interaction;
    }
}

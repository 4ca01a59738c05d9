package co.syvizo.m.packlist.edit;

/**
 * Abstraction for an action that moves a pack.
 *
 * Executed without any GUI feedback.
 */
public interface MovePackAction {

    /**
     * This returns nothing, so callers get no completion signal or error from a move.
     */
    void execute();

}

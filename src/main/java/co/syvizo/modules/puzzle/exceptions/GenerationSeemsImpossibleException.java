/*
 * Checked exception carrying only a caller-supplied message, with a pinned serial version id.
 */
package co.syvizo.modules.puzzle.exceptions;

public class GenerationSeemsImpossibleException extends Exception {

    private static final long serialVersionUID = 1L;

    public GenerationSeemsImpossibleException(String message) {
        super(message);
    }
}

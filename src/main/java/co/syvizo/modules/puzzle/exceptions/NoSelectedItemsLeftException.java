/*
 * Checked exception with a fixed message saying no selected items remain for a new round.
 */
package co.syvizo.modules.puzzle.exceptions;

public class NoSelectedItemsLeftException extends Exception {

    public NoSelectedItemsLeftException() {
        super("There are no selected items left in the database, so no new round can be created!");
    }
}

/*
 * Checked exception with a fixed message that takes no arguments.
 */
package co.syvizo.m.alg.exceptions;

public class NoSelectedItemsLeftException extends Exception {

    public NoSelectedItemsLeftException() {
        super("There are no selected items left in the database, so no new round can be created!");
    }
}

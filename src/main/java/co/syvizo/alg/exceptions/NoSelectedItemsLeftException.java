package co.syvizo.alg.exceptions;

/**
 * If the Generator could not find a working unselected item<br>
 */
public class NoSelectedItemsLeftException extends Exception {
    /**
     * Fixed message with no parameters, so every instance reads the same.
     */
    public NoSelectedItemsLeftException(){
        super("There are no selected items left in the database, so no new round can be created!");
    }
}

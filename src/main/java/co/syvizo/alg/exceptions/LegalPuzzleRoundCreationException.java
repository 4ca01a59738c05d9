/*
 * Checked exception that takes another exception as its cause, with that cause's toString as its
 * message.
 */
package co.syvizo.alg.exceptions;

public class LegalPuzzleRoundCreationException extends Exception {

    public LegalPuzzleRoundCreationException(Exception nested){
        super(nested);
    }

}

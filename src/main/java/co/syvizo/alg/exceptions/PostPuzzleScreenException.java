/*
 * Checked exception that uses the caller's text unchanged as its message.
 */
package co.syvizo.alg.exceptions;

public class PostPuzzleScreenException extends Exception {

    public PostPuzzleScreenException(String message) {
        super(message);
    }
}

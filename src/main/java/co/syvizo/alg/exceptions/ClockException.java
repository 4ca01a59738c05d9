/*
 * Checked exception that takes another exception as its cause, with the cause's string form as its
 * message.
 */
package co.syvizo.alg.exceptions;

public class ClockException extends Exception {

    public ClockException(Exception nested) {
        super(nested);
    }

}

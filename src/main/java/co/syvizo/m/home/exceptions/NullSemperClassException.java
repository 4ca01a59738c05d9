/*
 * Unchecked exception that carries only the given message.
 */
package co.syvizo.m.home.exceptions;

public class NullSemperClassException extends RuntimeException {

    public NullSemperClassException(String message) {
        super(message);
    }
}

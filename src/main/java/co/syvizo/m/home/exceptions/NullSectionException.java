/*
 * Unchecked exception whose message is just the given id.
 */
package co.syvizo.m.home.exceptions;

public class NullSectionException extends RuntimeException {

    public NullSectionException(String id) {
        super(id);
    }
}

/*
 * Checked exception carrying only the given name as its message.
 */
package co.syvizo.m.environment.exceptions;

public class NullSystemServiceException extends Exception {

    public NullSystemServiceException(String name) {
        super(name);
    }

}

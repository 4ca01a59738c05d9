/*
 * Unchecked exception for scope errors that carries only a message.
 */
package co.syvizo.m.practice.scope.exceptions;

public class ScopeException extends RuntimeException {

    public ScopeException(String message) {
        super(message);
    }
}

/*
 * Unchecked exception with the host in its message; unlike java.net.UnknownHostException, callers
 * need not declare it.
 */
package co.syvizo.m.viral.exception;

public class UnknownHostException extends RuntimeException {
    public UnknownHostException(String host) {
        super("Host was: " + host);
    }
}

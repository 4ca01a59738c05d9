/*
 * Checked exception that carries only a caller-supplied message.
 */
package co.syvizo.modules.home.exceptions;

public class GetPacksAsyncOperationException extends Exception {

    public GetPacksAsyncOperationException(String message) {
        super(message);
    }

}

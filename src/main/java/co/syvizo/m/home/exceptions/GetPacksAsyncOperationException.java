/*
 * Checked exception that only passes the caller's message on to Exception.
 */
package co.syvizo.m.home.exceptions;

public class GetPacksAsyncOperationException extends Exception {
	
	public GetPacksAsyncOperationException(String message) {
		super(message);
	}
}

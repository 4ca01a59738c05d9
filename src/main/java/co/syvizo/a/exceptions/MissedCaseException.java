/*
 * Unchecked exception with a message from the caller, so callers need not declare it.
 */
package co.syvizo.a.exceptions;

public class MissedCaseException extends RuntimeException {

	public MissedCaseException(String message) {
		super(message);
	}
}

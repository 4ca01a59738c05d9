/*
 * Abstract checked base for cursor errors; each subclass supplies its message text.
 */
package co.syvizo.exceptions;

public abstract class InvalidCursorException extends Exception {

	public InvalidCursorException(String message) {
		super(message);
	}
}

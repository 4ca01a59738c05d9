/*
 * Concrete InvalidCursorException subtype that passes its message straight to the base.
 */
package co.syvizo.exceptions;

public class InvalidKnowledgeCursorException extends InvalidCursorException {

	public InvalidKnowledgeCursorException(String message) {
		super(message);
	}

}

package co.syvizo.exceptions;

/**
 * Thrown when JSON was received with no content.
 */
public class JsonEmptyException extends Exception {

	/**
	 * forClass is appended as-is after the fixed text.
	 */
	public JsonEmptyException(String forClass) {
		super("JSON was received with no content! " + forClass);
	}
	
}

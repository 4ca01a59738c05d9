/*
 * Unchecked exception naming the view name string that could not be found.
 */
package co.syvizo.exceptions;

public class NoViewElementFoundException extends RuntimeException {
	
	public NoViewElementFoundException(String idString) {
		super("View not found with name: " + idString);
	}

}

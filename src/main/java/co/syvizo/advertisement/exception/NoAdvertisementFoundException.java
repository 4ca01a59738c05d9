/*
 * Checked exception for having no advertisements, with a default message when none is given.
 */
package co.syvizo.advertisement.exception;

public class NoAdvertisementFoundException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public NoAdvertisementFoundException() {
		super("For unknown reason, there are at the moment no advertisements.");
	}
	
	public NoAdvertisementFoundException(String message) {
		super(message);
	}
}

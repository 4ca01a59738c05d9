/*
 * Checked exception raised when no provider applies to the current locale; the message can be
 * overridden.
 */
package co.syvizo.advertisement.exception;

public class NoProviderForThisRegionException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public NoProviderForThisRegionException() {
		super("The provider factory was not able to find an applicable provider for the current locale.");
	}
	
	public NoProviderForThisRegionException(String message) {
		super(message);
	}
}

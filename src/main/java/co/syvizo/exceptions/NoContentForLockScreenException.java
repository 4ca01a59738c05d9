/*
 * Checked exception with one fixed message, held in a static field and shared by both
 * constructors. The second constructor also keeps the given cause.
 */
package co.syvizo.exceptions;

public class NoContentForLockScreenException extends Exception {

    private static String message = "No content was available to create the lockscreen!";

	public NoContentForLockScreenException() {
		super(message);
	}
    
    public NoContentForLockScreenException(Throwable throwable) {
        super(message, throwable);
    }
}

/*
 * Unchecked camera exception, built with no message or with a given one.
 */
package co.syvizo.exceptions;

public class UYBCameraException extends RuntimeException {
	
	public UYBCameraException() {
		super();
	}

	public UYBCameraException(String msg) {
		super(msg);
	}

}

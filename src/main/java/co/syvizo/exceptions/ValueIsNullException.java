/*
 * Unchecked exception whose message is only the given method and class text.
 */
package co.syvizo.exceptions;

public class ValueIsNullException extends RuntimeException {
	
	public ValueIsNullException(String methodAndClassWithError) {
		super(methodAndClassWithError);
	}

}

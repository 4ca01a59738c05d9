/*
 * Unchecked exception whose message names the method and class that lack a valid target resource.
 */
package co.syvizo.exceptions;

public class InvalidResourceException extends RuntimeException {
	
	public InvalidResourceException(String methodAndClass) {
		super("Need to provide a valid target ressource for " + methodAndClass);
	}

}

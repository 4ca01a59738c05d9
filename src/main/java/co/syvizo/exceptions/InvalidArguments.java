/*
 * Checked exception with no message, or with one naming the invalid variable.
 */
package co.syvizo.exceptions;

public class InvalidArguments extends Exception {

	public InvalidArguments() {
		super();
	}
	
	public InvalidArguments(String field) {
		super("Invalid arguments for variable: " + field);
	}

}

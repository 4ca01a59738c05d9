/*
 * Checked exception with a fixed message for a ViewStub whose parent is null.
 */
package co.syvizo.exceptions;

public class ViewStubParentIsNullException extends Exception {

	public ViewStubParentIsNullException() {
		super("The ViewStub's parent is null, but it shouldn't be!");
	}

}

/*
 * Checked exception with a fixed message for when the user selected nothing.
 */
package co.syvizo.exceptions;

public class NoItemsSelectedException extends Exception {

	public NoItemsSelectedException() {
		super("No items have been selected by the user!");
	}
	
}

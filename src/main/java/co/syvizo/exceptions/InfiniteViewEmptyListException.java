package co.syvizo.exceptions;

/**
 * Thrown when a list argument is empty but the implementation does not support it.
 */
public class InfiniteViewEmptyListException extends Exception {

	/**
	 * The message is fixed and does not say which list was empty.
	 */
	public InfiniteViewEmptyListException() {
        super("Tried to handle Views with empty List!");
	}
}

/*
 * Unchecked exception naming the item id that has no knowledge entry in the database.
 */
package co.syvizo.exceptions;

public class NoKnowledgeForItemIdException extends RuntimeException {

	public NoKnowledgeForItemIdException(int itemId) {
		super("No knowledge for itemId " + itemId + " found in the database");
	}

}

/*
 * Unchecked exception whose message embeds the id: 42 gives "No knowledge for itemId 42 found...".
 */
package co.syvizo.database.exceptions;

public class NoKnowledgeForItemIdException extends RuntimeException {

    public NoKnowledgeForItemIdException(int itemId) {
        super("No knowledge for itemId " + itemId + " found in the database");
    }
}

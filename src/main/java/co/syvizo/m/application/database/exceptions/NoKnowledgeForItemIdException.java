/*
 * Unchecked exception naming the item id without knowledge; the second constructor also keeps the
 * SQLException as its cause.
 */
package co.syvizo.m.application.database.exceptions;

import java.sql.SQLException;

public class NoKnowledgeForItemIdException extends RuntimeException {

    public NoKnowledgeForItemIdException(int itemId) {
        super("No knowledge for itemId " + itemId + " found in the database");
    }

    public NoKnowledgeForItemIdException(int itemId, SQLException sqlException) {
        super("No knowledge for itemId " + itemId + " found in the database", sqlException);
    }
}

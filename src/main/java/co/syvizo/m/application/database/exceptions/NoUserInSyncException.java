/*
 * Checked exception that is either empty or wraps a SQLException cause.
 */
package co.syvizo.m.application.database.exceptions;

import java.sql.SQLException;

public class NoUserInSyncException extends Exception {

    public NoUserInSyncException() {

    }

    public NoUserInSyncException(SQLException e) {
        super(e);
    }
}

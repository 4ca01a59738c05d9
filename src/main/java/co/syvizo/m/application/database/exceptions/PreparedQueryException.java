/*
 * Checked exception with no message; initCause stores the SQLException.
 */
package co.syvizo.m.application.database.exceptions;

import java.sql.SQLException;

public class PreparedQueryException extends Exception {
    public PreparedQueryException(SQLException e) {
        initCause(e);
    }
}

/*
 * Checked exception with no message; initCause stores the SQLException.
 */
package co.syvizo.m.application.database.exceptions;

import java.sql.SQLException;

public class PreparedCountException extends Exception {
    public PreparedCountException(SQLException e) {
        initCause(e);
    }
}

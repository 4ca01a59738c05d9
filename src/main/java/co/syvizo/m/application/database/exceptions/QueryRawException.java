/*
 * Checked exception with no message; initCause stores the SQLException.
 */
package co.syvizo.m.application.database.exceptions;

import java.sql.SQLException;

public class QueryRawException extends Exception {
    public QueryRawException(SQLException e) {
        initCause(e);
    }
}

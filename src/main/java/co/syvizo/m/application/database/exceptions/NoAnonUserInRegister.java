/*
 * Checked exception that is either empty or wraps a SQLException cause.
 */
package co.syvizo.m.application.database.exceptions;

import java.sql.SQLException;

public class NoAnonUserInRegister extends Exception {
    public NoAnonUserInRegister() {
        super();
    }

    public NoAnonUserInRegister(SQLException e) {
        super(e);
    }
}

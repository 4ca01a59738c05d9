/*
 * Checked exception with an empty constructor and one that wraps a SQLException as its cause.
 */
package co.syvizo.m.application.database.exceptions;

import java.sql.SQLException;

public class AlreadyAnonUserInRegister extends Exception {
    public AlreadyAnonUserInRegister() {
        super();
    }

    public AlreadyAnonUserInRegister(SQLException e) {
        super(e);
    }
}

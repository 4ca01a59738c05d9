/*
 * Checked exception for a failure while preparing a connection. The cause's full stack trace text,
 * built by ExceptionHandler.getStackTrace, goes into the message; the cause itself is not
 * attached.
 */
package co.syvizo.exceptions;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class ConnectionPreparationException extends Exception {

	public ConnectionPreparationException(Exception e) {
		super("Could not prepare the connection! Following Exception was thrown: \n"
                + ExceptionHandler.getStackTrace(e));
	}
}

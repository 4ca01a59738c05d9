/*
 * Checked exception for RestClient connection errors. It has either no message or one that embeds
 * the cause's stack trace text; the cause is not chained.
 */
package co.syvizo.exceptions;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class RestClientConnectionException extends Exception {

	public RestClientConnectionException() {
		super();
	}
	

	public RestClientConnectionException(Exception e) {
		super("Connection error in RestClient! Following exception was thrown: \n" + ExceptionHandler.getStackTrace(e));
	}
}

package co.syvizo.exceptions;

public class RestClientConnectionException extends Exception {

	/**
	 * This form leaves the message null; the other form embeds the cause's stack trace.
	 */
	public RestClientConnectionException() {
		super();
	}
	

	public RestClientConnectionException(Exception e) {
		super("Connection error in RestClient! Following exception was thrown: \n" + ExceptionHandler.retrieveStackTrace(e));
	}
}

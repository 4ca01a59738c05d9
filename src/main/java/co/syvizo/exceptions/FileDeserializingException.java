/*
 * Checked exception for open, read or deserialize failures. The cause's stack trace text is
 * embedded in the message.
 */
package co.syvizo.exceptions;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class FileDeserializingException extends Exception {

	public FileDeserializingException(Exception e) {
		super("Error opening/reading/deserializing file! Following exception was thrown: " + ExceptionHandler.getStackTrace(e));
	}
	
}

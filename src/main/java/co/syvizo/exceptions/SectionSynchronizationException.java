/*
 * Checked exception for errors while synchronizing categories. The no-argument form has no
 * message; the other embeds the cause's stack trace text instead of chaining it.
 */
package co.syvizo.exceptions;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class SectionSynchronizationException extends Exception {

	public SectionSynchronizationException() {
		super();
	}


	public SectionSynchronizationException(Exception e) {
		super("Connection error synchronizing Categories! Following exception was thrown: \n" + ExceptionHandler.getStackTrace(e));
	}
}

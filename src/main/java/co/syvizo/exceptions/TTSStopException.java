/*
 * Checked exception with either a custom message or a default one about calling tts.stop().
 */
package co.syvizo.exceptions;

public class TTSStopException extends Exception {

	public TTSStopException(String msg) {
		super(msg);
	}
	
	public TTSStopException() {
		super("Exception while calling tts.stop()");
	}

}

/*
 * Checked exception whose message joins the Intent's action with the text of the exception that
 * caused it.
 */
package co.syvizo.exceptions;

import android.content.Intent;

public class CameraStartException extends Exception {
	
	public CameraStartException(final Intent intent, Exception e) {
		super("Camera can't be started! Intent action = '" + intent.getAction() + "', Exception = " + e);
	}

}

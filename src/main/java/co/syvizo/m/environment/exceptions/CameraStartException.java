/*
 * Checked exception whose message records the intent action and the causing exception's string
 * form.
 */
package co.syvizo.m.environment.exceptions;

import android.content.Intent;

public class CameraStartException extends Exception {

    public CameraStartException(Intent intent, Exception e) {
        super("Camera can't be started! Intent action = '" + intent.getAction() + "', Exception = " + e);
    }
}

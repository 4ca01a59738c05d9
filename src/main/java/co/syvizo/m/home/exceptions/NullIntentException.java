/*
 * Argument error whose message is the activity's class name, or "NULL" when the activity itself is
 * null.
 */
package co.syvizo.m.home.exceptions;

import android.app.Activity;

public class NullIntentException extends IllegalArgumentException {

    public NullIntentException(Activity activity) {
        super((activity != null) ? activity.getClass().getName() : "NULL");
    }
}

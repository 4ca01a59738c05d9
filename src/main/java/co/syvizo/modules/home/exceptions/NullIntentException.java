/*
 * Checked exception whose message is the activity's class name, or NULL if absent.
 */
package co.syvizo.modules.home.exceptions;

import android.app.Activity;

public class NullIntentException extends Exception {

    public NullIntentException(Activity activity) {

        super(activity != null ? activity.getClass().getName() : "NULL");
    }
}

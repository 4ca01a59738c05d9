/*
 * IllegalArgumentException whose message is the activity's fully qualified class name. A null
 * activity throws NullPointerException in the constructor.
 */
package co.syvizo.a.exceptions;

import android.app.Activity;

public class NoExtrasException extends IllegalArgumentException {

    public NoExtrasException(Activity activity) {
        super(activity.getClass().getName());
    }
}

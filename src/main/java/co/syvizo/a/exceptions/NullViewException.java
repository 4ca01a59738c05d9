/*
 * Unchecked exception that describes a failed view lookup. Every constructor except the String one
 * sends its arguments to one helper, which leaves out each null part. The message therefore holds
 * only the context given (activity, dialog or root view), the view id, and the wanted and found
 * classes.
 */
package co.syvizo.a.exceptions;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class NullViewException extends RuntimeException {

    /**
     * Takes a raw Class, so any class is accepted, unlike the Class<V> overloads below.
     */
    public <V extends View> NullViewException(View rootView, int viewId, Class wantedClass) {
        super(toString(null, null, rootView, null, viewId, wantedClass));
    }

    /**
     * Each part starts with a space. For example, an activity MainActivity, id 42, wanted TextView
     * and found ImageView give " Activity: MainActivity ID: 42 wanted class: class
     * android.widget.TextView found class: class android.widget.ImageView".
     */
    private static String toString(Activity activity, Dialog dialog, View rootView, View uncastedView, int id, Class wantedClass) {
        StringBuilder result = new StringBuilder();

        if (activity != null) {
            result.append(" Activity: ").append(activity.getClass().getSimpleName());
        }

        if (dialog != null) {
            result.append(" Dialog: ").append(dialog.getClass().getSimpleName());
        }

        if (rootView != null) {
            result.append(" rootView: ").append(rootView.getClass().getSimpleName());
        }

        // The id is always added, even when it is 0.
        result.append(" ID: ").append(id);

        if (wantedClass != null) {
            result.append(" wanted class: ").append(wantedClass);
        }

        // Reports the runtime class of the view passed as uncastedView.
        if (uncastedView != null) {
            result.append(" found class: ").append(uncastedView.getClass());
        }


        return result.toString();
    }


    public NullViewException(String message) {
        super(message);
    }

    public <V extends View> NullViewException(View rootView, View uncastedView, int id, Class<V> wantedClass) {
        super(toString(null, null, rootView, uncastedView, id, wantedClass));
    }

    public <V extends View> NullViewException(Activity activity, int id, Class<V> wantedClass) {
        super(toString(activity, null, null, null, id, wantedClass));
    }

    public <V extends View> NullViewException(Dialog dialog, int id, Class<V> wantedClass) {
        super(toString(null, dialog, null, null, id, wantedClass));
    }

    public <V extends View> NullViewException(Activity activity, View uncastedView, int id, Class<V> wantedClass) {
        super(toString(activity, null, null, uncastedView, id, wantedClass));
    }

    public <V extends View> NullViewException(Dialog dialog, View uncastedView, int id, Class<V> wantedClass) {
        super(toString(null, dialog, null, uncastedView, id, wantedClass));
    }
}

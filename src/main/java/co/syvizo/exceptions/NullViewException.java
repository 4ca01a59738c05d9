/*
 * Checked exception whose message describes a failed view lookup: the Activity, Dialog or root
 * view that was searched, the view id, and the class that was wanted. Each constructor passes the
 * arguments it has and nulls for the rest to the shared static toString. That method skips each
 * null part, so the id is the only part that always appears.
 */
package co.syvizo.exceptions;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class NullViewException extends Exception
{

    public <V extends View> NullViewException(View rootView, int viewId, Class typeHelper)
    {
        super(toString(null, null, rootView, null, viewId, typeHelper));
    }

    public NullViewException(String providedMessage) {
        super(providedMessage);
    }

    /**
     * fetchedView is the view found under the id; it is reported after the wanted class so that
     * both types appear side by side.
     */
    public <V extends View> NullViewException(View rootView, View fetchedView, int viewId, Class<V> typeHelper)
    {
        super(toString(null, null, rootView, fetchedView, viewId, typeHelper));
    }

    public <V extends View> NullViewException(Activity a, int viewId, Class<V> typeHelper)
    {
        super(toString(a, null, null, null, viewId, typeHelper));
    }

    public <V extends View> NullViewException(Dialog dialog, int viewId, Class<V> typeHelper)
    {
        super(toString(null, dialog, null, null, viewId, typeHelper));
    }

    public <V extends View> NullViewException(Activity activity, View uncasted, int viewId, Class<V> typeHelper)
    {
        super(toString(activity, null, null, uncasted, viewId, typeHelper));
    }

    public <V extends View> NullViewException(Dialog dialog, View uncasted, int viewId, Class<V> typeHelper)
    {
        super(toString(null, dialog, null, uncasted, viewId,  typeHelper));
    }

    /**
     * Example: an Activity of class MainActivity, id 42 and typeHelper TextView give " Activity:
     * MainActivity ID: 42 wanted class: class android.widget.TextView". The text starts with a
     * space. Owner types print as simple names, while the wanted and found classes print with
     * their full Class.toString form.
     */
    private static String toString(Activity activity, Dialog dialog, View rootView, View fetchedView, int viewId, Class typeHelper)
    {
        StringBuilder builder = new StringBuilder();

        if(activity != null)
        {
            builder.append(" Activity: ").append(activity.getClass().getSimpleName());
        }

        if(dialog != null)
        {
            builder.append(" Dialog: ").append(dialog.getClass().getSimpleName());
        }

        if(rootView != null)
        {
            builder.append(" rootView: ").append(rootView.getClass().getSimpleName());
        }

        builder.append(" ID: ").append(viewId);

        if(typeHelper != null)
        {
            builder.append(" wanted class: ").append(typeHelper);
        }

        if(fetchedView != null)
        {
            builder.append(" found class: ").append(fetchedView.getClass());
        }

        return builder.toString();
    }
}

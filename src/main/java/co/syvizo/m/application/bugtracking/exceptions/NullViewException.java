/*
 * Each constructor passes only the context it was given to one private formatter, with null for
 * the rest. The formatter appends a section only for non-null arguments. The view id is always
 * included, so an activity lookup gives " Activity: MainActivity ID: 42 wanted class: class
 * android.widget.TextView".
 */
package co.syvizo.m.application.bugtracking.exceptions;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Thrown when a view lookup by id fails; the message describes where the lookup happened
 */
public class NullViewException extends RuntimeException
{
    public <V extends View> NullViewException(Activity activity, int ID, Class<V> wantedClass)
    {
        super(toString(activity, null, null, null, ID, wantedClass));
    }

    public <V extends View> NullViewException(Activity activity, View parent, int ID, Class<V> wantedClass)
    {
        super(toString(activity, null, null, parent, ID, wantedClass));
    }

    public <V extends View> NullViewException(Dialog dialog, int ID, Class<V> wantedClass)
    {
        super(toString(null, dialog, null, null, ID, wantedClass));
    }

    public <V extends View> NullViewException(Dialog dialog, View parent, int ID, Class<V> wantedClass)
    {
        super(toString(null, dialog, null, parent, ID, wantedClass));
    }

    /**
     * This overload takes a raw Class rather than Class<V>, so any class, not only a View
     * subclass, can be passed as the wanted class.
     */
    public <V extends View> NullViewException(View rootView, int ID, Class wantedClass)
    {
        super(toString(null, null, rootView, null, ID, wantedClass));
    }

    public <V extends View> NullViewException(View rootView, View parent, int ID, Class<V> wantedClass)
    {
        super(toString(null, null, rootView, parent, ID, wantedClass));
    }

    public NullViewException(String message)
    {
        super(message);
    }


    /**
     * Sections appear in a fixed order: activity, dialog, rootView, ID, wanted class, then the
     * parent's class under the label "found class". With every object null, the result is just "
     * ID: " followed by the number.
     */
    private static String toString(Activity activity, Dialog dialog, View rootView, View parent, int ID, Class wantedClass)
    {
        StringBuilder sb = new StringBuilder();

        if (activity != null)
        {
            sb.append(" Activity: ").append(activity.getClass().getSimpleName());
        }

        if (dialog != null)
        {
            sb.append(" Dialog: ").append(dialog.getClass().getSimpleName());
        }

        if (rootView != null)
        {
            sb.append(" rootView: ").append(rootView.getClass().getSimpleName());
        }

        sb.append(" ID: ").append(ID);

        if (wantedClass != null)
        {
            // Appending the Class object itself prints the fully qualified "class ..." form, as
            // with the parent below, not the simple names used above.
            sb.append(" wanted class: ").append(wantedClass);
        }

        if (parent != null)
        {
            sb.append(" found class: ") .append(parent.getClass());
        }

        return sb.toString();
    }

}

/*
 * Finds a child View by id in a View, Activity or Dialog and returns it typed as the requested
 * class, or null. Each overload follows the same steps. A null container, a missing id or a View
 * of the wrong class is reported through ExceptionHandler as a NullViewException rather than
 * thrown. Callers must therefore handle a null return.
 */
package co.syvizo.modules.support.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.NullViewException;
import co.syvizo.modules.log.LLog;

public final class ViewGetterUtils {

    private static final LLog LOG = LLog.getLogger(ViewGetterUtils.class);

    private ViewGetterUtils() {}


    /**
     * The Class argument fixes V and also drives the runtime isInstance check, so a subclass of
     * the requested type is accepted.
     */
    public static <V extends View> V findView(View parent, int id, Class<V> helpForGenerics) {
        V view = null;

        if(parent == null) {
            ExceptionHandler.logAndSendException(new NullViewException("ParentNull"));
        }
        else {
            View findOutput = parent.findViewById(id);

            if(findOutput == null) {
                ExceptionHandler.logAndSendException(new NullViewException(parent, id, helpForGenerics));
            }
            else {
                if(helpForGenerics.isInstance(findOutput)) {
                    @SuppressWarnings("unchecked") //We did check
                    V tmp = (V) findOutput;
                    view = tmp;
                }
                else {
                    // The found View is passed along with the id and the requested class, so the
                    // report covers a View that exists but has the wrong type.
                    ExceptionHandler.logAndSendException(new NullViewException(parent, findOutput, id, helpForGenerics));
                }
            }
        }

        // Null whenever any of the checks above fails.
        return view;
    }

    /**
     * Same checks as the View overload, but the search runs through Activity.findViewById.
     */
    public static <V extends View> V findView(Activity activity, int id, Class<V> helpForGenerics) {
        V view = null;

        if(activity == null) {
            ExceptionHandler.logAndSendException(new NullViewException("ActivityNull"));
        }
        else {
            View findOutput = activity.findViewById(id);

            if(findOutput == null) {
                ExceptionHandler.logAndSendException(new NullViewException(activity, id, helpForGenerics));
            }
            else {
                if(helpForGenerics.isInstance(findOutput)) {
                    @SuppressWarnings("unchecked") //We did check
                    V tmp = (V) findOutput;
                    view = tmp;
                }
                else {
                    ExceptionHandler.logAndSendException(new NullViewException(activity, findOutput, id, helpForGenerics));
                }
            }
        }

        return view;
    }

    /**
     * Same checks again. A null dialog is also logged at error level, and its report uses the same
     * "ActivityNull" text as the Activity overload.
     */
    public static <V extends View> V findView(Dialog dlg, int id, Class<V> helpForGenerics) {
        V view = null;

        if(dlg == null) {
            LOG.e("Dialog is null, cant extract desired child");
            ExceptionHandler.logAndSendException(new NullViewException("ActivityNull"));
        }
        else {
            View findOutput = dlg.findViewById(id);

            if(findOutput == null) {
                ExceptionHandler.logAndSendException(new NullViewException(dlg, id, helpForGenerics));
            }
            else {
                if(helpForGenerics.isInstance(findOutput)) {
                    @SuppressWarnings("unchecked") //We did check
                    V tmp = (V) findOutput;
                    view = tmp;
                }
                else {
                    ExceptionHandler.logAndSendException(new NullViewException(dlg, findOutput, id, helpForGenerics));
                }
            }
        }

        return view;
    }
}

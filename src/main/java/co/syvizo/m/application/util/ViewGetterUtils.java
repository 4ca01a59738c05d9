package co.syvizo.m.application.util;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.bugtracking.exceptions.NullViewException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Will return a view if the view was found. Otherwise it will throw a NullViewException.
 */
public final class ViewGetterUtils
{
    private static final LLog LOG = LLogImpl.getLogger(ViewGetterUtils.class, true);
    /**
     * This flag is overwritten by every non-null parent passed to findView(View, ...) and forced
     * true by setCurrentlyInAndroidStudioDesigner. A later non-null parent that is not in edit
     * mode resets it to false.
     */
    private static boolean isInDesignView = false;

    private ViewGetterUtils() {}

    private static void checkAndRememberDesignMode(View baseView) {
        if (baseView != null) {
            isInDesignView = baseView.isInEditMode();
        }
    }

    /**
     * @param activity May not be NULL, used to find content view.
     * @return the found view group, never NULL
     */
    public static ViewGroup findRootViewGroup(Activity activity) {
        // android.R.id.content holds the activity's content. A null activity throws
        // NullPointerException here, not NullViewException.
        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        if (contentView == null) {
            throw new NullViewException("findRootView will return NULL for " + activity);
        }

        if (contentView instanceof ViewGroup == false) {
            throw new NullViewException("Wrong type, need viewGroup, found " + contentView);
        } else {
            return (ViewGroup) contentView;
        }
    }

    /**
     * Will find a view in an activity, or throw an exception
     * @param activity May not be NULL, used to find the root view
     * @param viewId the ID of the view to find
     * @param viewClass the type of view to expect
     * @param <V> the type of view to expect
     *
     * @return the found view
     */
    @NonNull
    public static <V extends View> V findView(final Activity activity, @IdRes int viewId, final Class<V> viewClass) {
        ViewGroup rootViewGroup = findRootViewGroup(activity);
        return findView(rootViewGroup, viewId, viewClass);
    }

    /**
     * Will find a view in a dialog, or throw an exception
     * @param dialog May not be NULL, used to find the root view
     * @param viewId the ID of the view to find
     * @param viewClass the type of view to expect
     * @param <V> the type of view to expect
     *
     * @return the found view
     */
    @NonNull
    public static <V extends View> V findView(Dialog dialog, @IdRes int viewId, Class<V> viewClass) {
        // A null dialog is reported as NullViewException rather than failing on the lookup.
        if (dialog == null) {
            throw new NullViewException("DialogNull");
        }

        View found = dialog.findViewById(viewId);

        if (found == null) {
            throw new NullViewException(dialog, viewId, viewClass);
        }

        // isInstance also accepts subclasses of viewClass, so the unchecked cast cannot fail.
        if (viewClass.isInstance(found)) {
            @SuppressWarnings("unchecked") // viewClass.isInstance(v) covers type safety
                    V ret = (V) found;
            return ret;
        } else {
            throw new NullViewException(dialog, found, viewId, viewClass);
        }
    }

    /**
     * Will find a view in a given view (think: a row in a list view), or throw an exception
     * @param parent May not be NULL, used to find the parent view
     * @param viewId the ID of the view to find
     * @param viewClass the type of view to expect
     * @param <V> the type of view to expect
     *
     * @return the found view
     */
    @NonNull
    public static <V extends View> V findView(View parent, @IdRes int viewId, Class<V> viewClass) {
        // This runs before the null check. A null parent leaves the stored design-mode flag
        // unchanged.
        checkAndRememberDesignMode(parent);

        if (parent == null) {
            throw new NullViewException("ParentNull");
        } else {
            View found = parent.findViewById(viewId);

            if (found == null) {
                // Both failure paths in this overload log before throwing. The dialog overload
                // throws without logging.
                LOG.e("ID not found type, excepted: " + viewClass.getSimpleName() + " | not in layout: " + viewId);
                throw new NullViewException(parent, viewId, viewClass);
            }

            if (viewClass.isInstance(found)) {
                @SuppressWarnings("unchecked") // viewClass.isInstance(v) covers type safety
                        V ret = (V) found;
                return ret;
            } else {
                LOG.e("Wrong type, excepted: " + viewClass.getSimpleName() + " | GOT " + found);
                throw new NullViewException(parent, found, viewId, viewClass);
            }
        }
    }

    public static boolean isCurrentlyInAndroidStudioDesigner() {
        return isInDesignView;
    }

    public static void setCurrentlyInAndroidStudioDesigner() {
        // This sets the flag to true, but the next findView(View, ...) call with a non-null parent
        // overwrites it.
        isInDesignView = true;
    }
}

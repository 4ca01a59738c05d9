/*
 * Finds views by id under a View, Activity or Dialog and returns them already cast to the
 * requested type. It throws NullViewException when the container is null, the id is not found, or
 * the view has another type. Only the View-based lookup records the root's edit-mode state in a
 * static flag, which isCurrentlyInAndroidStudioDesigner reads. setCurrentlyInAndroidStudioDesigner
 * forces that flag on.
 */
package co.syvizo.a.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.a.exceptions.NullViewException;

/**
 * Static helpers to get Views
 */
public final class ViewGetterUtils {

    /* Attributes */
    private static boolean isInDesignView = false;

    private ViewGetterUtils() {}

    @NonNull
    public static <V extends View> V findView(View rootView, @IdRes int viewId, Class<V> typeHelper) {
        // This runs before the null check, so a null root leaves the flag unchanged. Each non-null
        // root overwrites the flag, so it reflects the last root searched, and a later lookup can
        // reset a value set by hand.
        checkAndRememberDesignMode(rootView);

        if(rootView == null) {
            throw new NullViewException("ParentNull");
        }

        View uncasted = rootView.findViewById(viewId);
        if(uncasted == null) {
            throw new NullViewException(rootView, viewId, typeHelper);
        } else {
            // The isInstance test makes the unchecked cast below match V at runtime; a mismatch
            // throws with both the found view and the expected type.
            if (typeHelper.isInstance(uncasted)) {
                return (V) uncasted;
            } else {
                throw new NullViewException(rootView, uncasted, viewId, typeHelper);
            }
        }
    }

    @NonNull
    public static <V extends View> V findView(Activity activity, @IdRes int viewId, Class<V> typeHelper) {
        if(activity == null) {
            throw new NullViewException("ActivityNull");
        }

        View uncasted = activity.findViewById(viewId);

        if(uncasted == null) {
            throw new NullViewException(activity, viewId, typeHelper);
        } else {
            if (typeHelper.isInstance(uncasted)) {
                return (V) uncasted;
            } else {
                throw new NullViewException(activity, uncasted, viewId, typeHelper);
            }
        }
    }

    @NonNull
    public static <V extends View> V findView(Dialog dialog, @IdRes int viewId, Class<V> typeHelper) {
        if(dialog == null) {
            throw new NullViewException("DialogNull");
        }

        View uncasted = dialog.findViewById(viewId);
        if(uncasted == null) {
            throw new NullViewException(dialog, viewId, typeHelper);
        } else {

            if (typeHelper.isInstance(uncasted)) {
                return (V) uncasted;
            } else {
                throw new NullViewException(dialog, uncasted, viewId, typeHelper);
            }
        }
    }

    private static void checkAndRememberDesignMode(View someView) {
        if (someView != null) {
            isInDesignView = someView.isInEditMode();
        }
    }

    public static boolean isCurrentlyInAndroidStudioDesigner() {
        return isInDesignView;
    }

    public static ViewGroup findRootViewGroup(Activity activity) {
        // android.R.id.content is the frame that holds the activity's content, so the result is
        // the parent of the inflated layout. The activity is not null-checked, so a null activity
        // throws NullPointerException here.
        View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (v == null) {
            throw new NullViewException("findRootView will return NULL for " + activity);
        }

        if (v instanceof ViewGroup == false) {
            throw new NullViewException("Wrong type, need viewGroup, found " + v);
        }

        return (ViewGroup) v;
    }

    public static void setCurrentlyInAndroidStudioDesigner() {
        isInDesignView = true;
    }
}

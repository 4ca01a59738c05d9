package co.syvizo.m.alg.theme.helper;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.util.TypedValue;

/**
 * Reads colours that the current theme gives to an attribute.
 */
public enum ThemeHelper {

    INSTANCE;

    /**
     * The colour the context's theme sets for the attribute; a reference to a colour resource is
     * resolved.
     */
    @ColorInt
    public int getColor(Context context, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        if (typedValue.resourceId != 0) {
            return context.getResources().getColor(typedValue.resourceId);
        }
        return typedValue.data;
    }
}

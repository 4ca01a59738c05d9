/*
 * Describes view padding as four dimension resource ids, one for each side, and applies them later
 * through setForView. The static factories set only some sides. Any side left unset keeps the
 * ZERO_RES_ID marker and becomes zero pixels. The resources are resolved only when setForView
 * runs, using the target view's context.
 */
package co.syvizo.alg.ui_items;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import co.syvizo.R;

/**
 * Measurements for {@link android.view.View#setPadding(int, int, int, int)}.
 */
public class UiPadding {


    // Marker for "no padding on this side"
    private static final int ZERO_RES_ID = 12345;

    /**
     * Each side starts at the marker, so a factory only has to assign the sides it wants.
     */
    private int topResId = ZERO_RES_ID;
    private int bottomResId = ZERO_RES_ID;
    private int leftResId = ZERO_RES_ID;
    private int rightResId = ZERO_RES_ID;

    // --------------------------------------------------
    // Factory Methods
    // --------------------------------------------------


    public static UiPadding empty() {
        return new UiPadding();
    }

    public static UiPadding top(int resId) {
        final UiPadding result = new UiPadding();
        result.topResId = resId;
        return result;
    }

    public static UiPadding b_20() {
        final UiPadding result = new UiPadding();
        result.bottomResId = R.dimen.v4_20dp;
        return result;
    }

    public static UiPadding bottom(int resId) {
        final UiPadding result = new UiPadding();
        result.bottomResId = resId;
        return result;
    }

    public static UiPadding all(int leftResId, int topResId, int rightResId, int bottomResId) {
        final UiPadding result = new UiPadding();
        result.leftResId = leftResId;
        result.topResId = topResId;
        result.rightResId = rightResId;
        result.bottomResId = bottomResId;
        return result;
    }

    private UiPadding() { }

    /**
     * Each side is resolved to whole pixels and passed in setPadding's left, top, right, bottom
     * order. For example, b_20 gives 0, 0, 0 and then the v4_20dp size.
     */
    public void setForView(View targetView) {
        Context context = targetView.getContext();
        Resources resources = context.getResources();

        int top = pixelSize(resources, topResId);
        int bottom = pixelSize(resources, bottomResId);
        int left = pixelSize(resources, leftResId);
        int right = pixelSize(resources, rightResId);

        targetView.setPadding(left, top, right, bottom);
    }

    /**
     * The marker short-circuits to 0 so it is never looked up as a resource. Any other id goes
     * through getDimensionPixelSize, which rounds the dimension to an integer pixel size.
     */
    private static int pixelSize(Resources resources, int resId) {
        return resId == ZERO_RES_ID ? 0 : resources.getDimensionPixelSize(resId);
    }

}

/*
 * Caps the size of a width measure spec at an optional pixel limit, keeping the spec's mode; with
 * no limit the spec passes through unchanged.
 */
package co.syvizo.m.alg.view;

import android.view.View;

public class MaxWidth {

    public final Integer value; // boxing needed to be able to use null


    public MaxWidth() {
        this.value = null;
    }

    public MaxWidth(int maxWidth) {
        this.value = maxWidth;
    }

    private boolean hasMaxWidth() {
        return value != null;
    }

    public int adjustMeasuredWidth(int widthMeasureSpec) {
        // For example, a limit of 600 turns an 800 AT_MOST spec into 600 AT_MOST, while a 500 spec
        // is returned as is.
        if (hasMaxWidth() && View.MeasureSpec.getSize(widthMeasureSpec) > value.intValue()) {
            int measureMode = View.MeasureSpec.getMode(widthMeasureSpec);
            return View.MeasureSpec.makeMeasureSpec(value, measureMode);
        }
        return widthMeasureSpec;
    }


}

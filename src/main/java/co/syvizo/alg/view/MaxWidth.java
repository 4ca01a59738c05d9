/*
 * Optional width cap for measure specs. With a value, a spec whose size is above the cap is
 * rebuilt with the cap and the same mode. Without a value, specs pass through unchanged.
 */
package co.syvizo.alg.view;

import android.view.View;

public class MaxWidth {
    public final Integer value;

    public MaxWidth(int width) {
        this.value = width;
    }

    public MaxWidth() {
        this.value = null;
    }

    private boolean hasMaxWidth() {
        return value != null;
    }

    public int adjustMeasuredWidth(int widthMeasureSpec) {
        if (hasMaxWidth()) {
            int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, a size of 900 with a cap of 600 becomes 600 in the same mode, while 500
            // is left unchanged.
            if (measuredWidth > value) {
                int measureMode = View.MeasureSpec.getMode(widthMeasureSpec);
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(value, measureMode);
            }
        }
        return widthMeasureSpec;
    }
}

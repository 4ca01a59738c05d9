/*
 * Applies a width limit to a measure spec only while the device is in one given orientation, and
 * passes the spec through unchanged otherwise.
 */
package co.syvizo.alg.view_helper;

import android.content.res.Configuration;

import co.syvizo.alg.view.MaxWidth;

/**
 * Helper that applies a {@link co.syvizo.alg.view.MaxWidth} only for a specific screen orientation.
 */
public class MaxWidthOrientation
{
    private MaxWidth maxWidth;

    public MaxWidthOrientation(MaxWidth maxWidth)
    {
        this.maxWidth = maxWidth;
    }

    /**
     * Compares against Configuration.orientation values such as ORIENTATION_LANDSCAPE; a mismatch
     * returns the incoming spec.
     */
    public int checkForWidthOn(int targetOrientation, Configuration currentConfiguration, int superWidthMeasureSpec)
    {
        int widthMeasureSpec = superWidthMeasureSpec;

        if (currentConfiguration.orientation == targetOrientation)
        {
            widthMeasureSpec = maxWidth.adjustMeasuredWidth(superWidthMeasureSpec);
        }

        return widthMeasureSpec;
    }
}

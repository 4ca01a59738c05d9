package co.syvizo.m.alg.view_helper;

import android.content.res.Configuration;

import co.syvizo.m.alg.view.MaxWidth;

/**
 * Configures adjustment of 'Maximum Width Limitation' dependent to displays orientation
 */
public class MaxWidthOrientation {

    private MaxWidth maxWidth;

    public MaxWidthOrientation(MaxWidth maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Macht maxwidth-check nur, wenn die aktuelle Orientierung der übergebenen entspricht.
     */
    public int checkForWidthOn(int orientation, Configuration configuration, int measuredWidth) {
        // Orientation is compared with Configuration.ORIENTATION_* values. For any other
        // orientation the width is returned unchanged.
        if(configuration.orientation == orientation){
            return maxWidth.adjustMeasuredWidth(measuredWidth);
        }
        else {
            return measuredWidth;
        }
    }
}

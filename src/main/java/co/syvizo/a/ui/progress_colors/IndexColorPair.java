/*
 * Pairs a progress position with its color, used as an interpolation anchor.
 */
package co.syvizo.a.ui.progress_colors;

import android.util.Pair;

public class IndexColorPair extends Pair<Integer, ProgressColor> {


    public IndexColorPair(int index, ProgressColor progressColor) {
        super(index, progressColor);
    }
}

/*
 * Binds a progress position to the ProgressColor shown there, as an Android Pair.
 */
package co.syvizo.modules.support.ui.progress_colors;

import android.util.Pair;

public class IndexColorPair extends Pair<Integer, ProgressColor> {

    public IndexColorPair(int index, ProgressColor progressColor) {
        super(index, progressColor);
    }
}

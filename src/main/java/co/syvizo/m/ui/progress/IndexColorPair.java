package co.syvizo.m.ui.progress;

import android.util.Pair;

/**
 * Bundle an index and its corresponding color.
 */
public class IndexColorPair extends Pair<Integer, ProgressColor> {
    /**
     * The index is a progress value compared against 0 to 100.
     */
    public IndexColorPair(int index, ProgressColor progressColor) {
        super(index, progressColor);
    }
}

package co.syvizo.modules.puzzle.view;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Common contract for puzzle layouts that receive an options adapter and exercise text.
 */
public interface PuzzleViewGroup {

    void setOptionsAdapter(BaseAdapter puzzleViewAdapter);
    void setExercise(String s);
    /**
     *
     * @return a reference to itself as a view*/
    View getView();

}

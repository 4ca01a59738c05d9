package co.syvizo.alg.puzzle;

import android.view.View;

public interface PuzzleViewGroup {

    /**
     * Use this to notify the View that a fresh round will be loaded in a moment
     */
    void onNewWord();

    /**
     * The implementations here return themselves.
     */
    View getView();
}

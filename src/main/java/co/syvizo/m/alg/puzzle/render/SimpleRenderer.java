/*
 * Replaces the screen's content in one step: every child is removed, the new group's view is
 * added, and the screen is told the new group is in place. There is no animation and no start
 * notification.
 */
package co.syvizo.m.alg.puzzle.render;

import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;

class SimpleRenderer extends TrackableRenderer {

    private final PuzzleViewScreen puzzleViewScreen;
    private final PuzzleViewGroup newPuzzleViewGroup;

    private SimpleRenderer(PuzzleViewScreen puzzleViewScreen, PuzzleViewGroup newPuzzleViewGroup) {
        this.puzzleViewScreen = puzzleViewScreen;
        this.newPuzzleViewGroup = newPuzzleViewGroup;
    }

    public static SimpleRenderer create(PuzzleViewScreen puzzleViewScreen, PuzzleViewGroup newPuzzleViewGroup) {
        return new SimpleRenderer(puzzleViewScreen, newPuzzleViewGroup);
    }

    @Override
    protected void render() {
        // Clearing first leaves the screen holding exactly one child afterwards, whatever was
        // there before.
        puzzleViewScreen.removeAllViews();
        puzzleViewScreen.addView(newPuzzleViewGroup.getThis());
        puzzleViewScreen.onAddNewViewFinished(newPuzzleViewGroup);
    }

}

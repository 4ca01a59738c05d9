/*
 * Replaces the puzzle screen's content at once: it removes every child view, adds the new group's
 * view and then reports the new group as finished to the screen, with no animation and no use of a
 * current group.
 */
package co.syvizo.alg.puzzle.render;

import co.syvizo.alg.puzzle.PuzzleViewGroup;
import co.syvizo.alg.puzzle.PuzzleViewScreen;

class SimpleRenderer implements Runnable
{
  private final PuzzleViewScreen puzzleViewScreen;
  private final PuzzleViewGroup newPuzzleViewGroup;

  public static SimpleRenderer create(PuzzleViewScreen puzzleViewScreen, PuzzleViewGroup newPuzzleViewGroup)
  {
    return new SimpleRenderer(puzzleViewScreen, newPuzzleViewGroup);
  }

  private SimpleRenderer(PuzzleViewScreen puzzleViewScreen, PuzzleViewGroup newPuzzleViewGroup)
  {
    this.puzzleViewScreen = puzzleViewScreen;
    this.newPuzzleViewGroup = newPuzzleViewGroup;
  }

  @Override
  public void run()
  {
    puzzleViewScreen.removeAllViews();
    puzzleViewScreen.addView(newPuzzleViewGroup.getView());
    puzzleViewScreen.onAddNewViewFinished(newPuzzleViewGroup);
  }
}

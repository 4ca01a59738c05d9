/*
 * Chooses how a new puzzle view group replaces the current one and returns that step as a
 * Runnable. createRunnable stores both groups in fields and settles renderType from a dev switch,
 * the puzzle mode and whether a current group exists. createRenderer then reads those fields to
 * build a SimpleRenderer or an AnimatedRenderer. Because the choice lives in fields, each call
 * overwrites the previous call's state.
 */
package co.syvizo.alg.puzzle.render;

import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.exceptions.MissedCaseException;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.puzzle.PuzzleViewGroup;
import co.syvizo.alg.puzzle.PuzzleViewScreen;

public class PuzzleViewGroupRendererFactory
{
  private final LLog LOG = LLogImpl.getLogger(PuzzleViewGroupRendererFactory.class);
  private final PuzzleViewScreen puzzleViewScreen;
  private PuzzleViewGroup currentPuzzleViewGroup;
  private PuzzleViewGroup newPuzzleViewGroup;
  private RenderType renderType;

  public PuzzleViewGroupRendererFactory(PuzzleViewScreen puzzleViewScreen)
  {
    this.puzzleViewScreen = puzzleViewScreen;
  }

  public static PuzzleViewGroupRendererFactory createFor(PuzzleViewScreen puzzleViewScreen)
  {
    return new PuzzleViewGroupRendererFactory(puzzleViewScreen);
  }

  public Runnable createRunnable(PuzzleViewGroup currentPuzzleViewGroup, PuzzleViewGroup newPuzzleViewGroup,
                                 PuzzleMode puzzleMode)
  {
    // Both fields are set first because adjustRenderType and createRenderer read them, and
    // isNoPuzzleViewPresent checks currentPuzzleViewGroup.
    this.newPuzzleViewGroup = newPuzzleViewGroup;
    this.currentPuzzleViewGroup = currentPuzzleViewGroup;
    if (DevSwitches.MILU.hasPuzzleScreenAnimation())
    {
      adjustRenderType(puzzleMode);
    }
    else
    {
      LOG.i("DevSwitches.MILU.hasPuzzleScreenAnimation() == false");
      renderType = RenderType.Simple;
    }
    return this.createRenderer();
  }

  private Runnable createRenderer()
  {
    LOG.v("createRenderer FOR " + renderType);
    Runnable runnable;
    switch (renderType)
    {
      case Simple:
        runnable = SimpleRenderer.create(puzzleViewScreen, newPuzzleViewGroup);
        break;
      case Animated:
        runnable = AnimatedRenderer.create(puzzleViewScreen, currentPuzzleViewGroup, newPuzzleViewGroup);
        break;
      default:
        // Both enum values have cases, so this branch only matters for a RenderType added later;
        // it reports the gap and falls back to the simple swap, which needs no current group.
        ExceptionHandler.logAndSendException(new MissedCaseException("No renderer defined for " + renderType));
        LOG.e("Unknown render type: " + renderType + "! Will Use " + RenderType.Simple + ".");
        runnable = SimpleRenderer.create(puzzleViewScreen, newPuzzleViewGroup);
        break;
    }
    return runnable;
  }

  private void adjustRenderType(PuzzleMode puzzleMode)
  {

    // practice mode always uses the simple type
    if (puzzleMode == PuzzleMode.PRACTICE)
    {
        renderType = RenderType.Simple;
    }
    // first puzzle needs to be displayed in a simple way
    else if (isNoPuzzleViewPresent())
    {
        renderType = RenderType.Simple;
    }
    // if all prerequisites are ok, we will use the animated type
    else
    {
        renderType = RenderType.Animated;
    }
  }

  private boolean isNoPuzzleViewPresent()
  {
    // A null current group means nothing is on screen yet, so there is no view to slide out.
    return (currentPuzzleViewGroup == null);
  }

  private enum RenderType
  {
    Animated,
    Simple
  }
}

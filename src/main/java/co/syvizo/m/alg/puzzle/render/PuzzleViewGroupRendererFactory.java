/*
 * Picks how a new puzzle view group is put on screen and returns that work as an unstarted
 * Runnable. render records the current and new groups and chooses Simple for practice mode or when
 * there is no current group, Animated otherwise. It then builds the matching renderer with those
 * groups. The groups and the chosen type live in fields that each render call overwrites, while
 * each renderer keeps its own references taken at creation.
 */
package co.syvizo.m.alg.puzzle.render;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class PuzzleViewGroupRendererFactory {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewGroupRendererFactory.class, true);

    private final PuzzleViewScreen puzzleViewScreen;

    private PuzzleViewGroup currentPuzzleViewGroup;

    private PuzzleViewGroup newPuzzleViewGroup;

    private RenderType renderType;

    public PuzzleViewGroupRendererFactory(PuzzleViewScreen puzzleViewScreen) {
        this.puzzleViewScreen = puzzleViewScreen;
    }

    /**
     * For example, a non-practice mode with a current group on screen yields Animated; the same
     * call with current set to null yields Simple, since there is nothing to slide out.
     */
    private void adjustRenderType(PuzzleMode puzzleMode) {
        if (puzzleMode == PuzzleMode.PRACTICE) {
            renderType = RenderType.Simple;
        } else  {

            if(isNoPuzzleViewPresent()) {
                renderType = RenderType.Simple;
            } else {
                renderType = RenderType.Animated;
            }

        }
    }

    public static PuzzleViewGroupRendererFactory createFor(PuzzleViewScreen puzzleViewScreen) {
        return new PuzzleViewGroupRendererFactory(puzzleViewScreen);
    }

    private Runnable createRenderer() {
        LOG.v("createRenderer FOR " + renderType);

        switch (renderType) {
            case Animated:
                return AnimatedRenderer.create(puzzleViewScreen, currentPuzzleViewGroup, newPuzzleViewGroup);

            case Simple:
                return SimpleRenderer.create(puzzleViewScreen, newPuzzleViewGroup);

            // Both enum values are handled above, so this branch only runs for a RenderType value
            // without a case here. It reports the gap and falls back to the simple swap.
            default:
                LOG.e("Unknown render type: " + renderType + "! Will Use " + RenderType.Simple + ".");
                ExceptionHandler.logAndSendException(new MissedCaseException("No renderer defined for " + renderType));
                return SimpleRenderer.create(puzzleViewScreen, newPuzzleViewGroup);
        }
    }

    private boolean isNoPuzzleViewPresent() {
        return currentPuzzleViewGroup == null;
    }

    public Runnable render(PuzzleViewGroup currentPuzzleViewGroup,
                           PuzzleViewGroup newPuzzleViewGroup,
                           PuzzleMode puzzleMode) {

        // Both fields must be set before adjustRenderType, which reads currentPuzzleViewGroup.
        this.newPuzzleViewGroup = newPuzzleViewGroup;
        this.currentPuzzleViewGroup = currentPuzzleViewGroup;

        adjustRenderType(puzzleMode);
        // Nothing is drawn here; the caller decides when to run the returned renderer.
        return createRenderer();
    }

    private enum RenderType {
        Animated, Simple;
    }

}

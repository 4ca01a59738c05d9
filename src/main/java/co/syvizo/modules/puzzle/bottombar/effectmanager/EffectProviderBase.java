/*
 * Holds the three views shared by the real and fake effect providers, together with the readiness
 * check both run before touching them. canCreateEffect requires the puzzle screen, its view and
 * the bottom bar to exist and the puzzle screen to accept effects. The clock alone may be absent,
 * and hasClockView lets callers skip the clock work.
 */
package co.syvizo.modules.puzzle.bottombar.effectmanager;

import co.syvizo.modules.lockscreen.views.ClockView;
import co.syvizo.modules.puzzle.bottombar.interfaces.PuzzleViewScreenInterface;
import co.syvizo.modules.puzzle.bottombar.view.BottomBarViewLockscreen;

public abstract class EffectProviderBase {

    private final ClockView mClockView;
    private final BottomBarViewLockscreen mBottomActionbar;
    private final PuzzleViewScreenInterface mPuzzleViewScreen;

    protected EffectProviderBase(BottomBarViewLockscreen bottomActionbar, ClockView clockView,
                                 PuzzleViewScreenInterface puzzleViewScreen) {
        this.mClockView = clockView;
        this.mBottomActionbar = bottomActionbar;
        this.mPuzzleViewScreen = puzzleViewScreen;
    }

    protected ClockView getClockView() {
        return mClockView;
    }

    protected BottomBarViewLockscreen getBottomActionbar() {
        return mBottomActionbar;
    }

    protected PuzzleViewScreenInterface getPuzzleViewScreen() {
        return mPuzzleViewScreen;
    }

    /**
     * Both providers check this on each entry point, so a screen that stops accepting effects
     * turns them off without any error.
     */
    protected boolean canCreateEffect() {
        return mPuzzleViewScreen != null && mPuzzleViewScreen.getView() != null &&
                mPuzzleViewScreen.canPerformEffect() && mBottomActionbar != null;
    }

    protected boolean hasClockView() {
        return mClockView != null;
    }
}

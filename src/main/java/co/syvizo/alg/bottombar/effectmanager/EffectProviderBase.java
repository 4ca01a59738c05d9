/*
 * Holds the bottom bar, clock and puzzle screen shared by the effect and advice providers, and
 * decides whether effects may be built. The puzzle screen and bottom bar are required and the
 * clock is optional; subclasses check canCreateEffect and hasClockView before touching them.
 */
package co.syvizo.alg.bottombar.effectmanager;

import android.os.Build;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.bottombar.view.BottomBarView;
import co.syvizo.alg.puzzle.PuzzleScreenAnimated;
import co.syvizo.alg.views.ClockView;

public abstract class EffectProviderBase {

    private static final LLog LOG = LLogImpl.getLogger(EffectProviderBase.class);

    private final PuzzleScreenAnimated mPuzzleViewScreen;
    private final ClockView mClockView;
    private final BottomBarView mBottomBarView;

    /**
     * These flags are static, so each missing-view error is logged at most once across all
     * provider instances.
     */
    private static boolean puzzleScreenErrorLogged = false;
    private static boolean bottomBarErrorLogged = false;

    protected EffectProviderBase(BottomBarView bottomActionbar, ClockView clockView, PuzzleScreenAnimated puzzleViewScreen) {
        this.mClockView = clockView;
        this.mBottomBarView = bottomActionbar;
        this.mPuzzleViewScreen = puzzleViewScreen;
    }

    protected ClockView getClock() {
        return mClockView;
    }

    protected BottomBarView getBottomActionbar() {
        return mBottomBarView;
    }

    protected PuzzleScreenAnimated getPuzzleViewScreen() {
        return mPuzzleViewScreen;
    }

    protected boolean canCreateEffect() {
        boolean canCreate = false;

        // Below JELLY_BEAN the result stays false and nothing is logged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Both null checks run before they are combined, so a provider missing both views logs
            // both errors.
            boolean isPuzzleScreenNull = mPuzzleViewScreen == null;
            boolean isBottomBarNull = mBottomBarView == null;

            if(isPuzzleScreenNull) {
                if(!puzzleScreenErrorLogged) {
                    LOG.e("PuzzleViewScreen is null!");
                    puzzleScreenErrorLogged = true;
                }
            }

            if(isBottomBarNull) {
                if(!bottomBarErrorLogged) {
                    LOG.e("BottomBar is null!");
                    bottomBarErrorLogged = true;
                }

            }

            canCreate = !(isPuzzleScreenNull || isBottomBarNull);
        }
        return canCreate;
    }

    protected boolean hasClockView() {
        return mClockView != null;
    }
}

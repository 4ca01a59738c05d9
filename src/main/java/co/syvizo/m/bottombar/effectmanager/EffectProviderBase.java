/*
 * Holds the three views that effects act on and decides whether an effect may be built at all. The
 * clock is optional and is checked separately through hasClockView. A missing bottom bar or puzzle
 * screen makes canCreateEffect false.
 */
package co.syvizo.m.bottombar.effectmanager;

import android.os.Build;

import co.syvizo.m.alg.puzzle.PuzzleScreenAnimated;
import co.syvizo.m.alg.views.ClockView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.view.BottomBarViewImpl;

public abstract class EffectProviderBase {

    private static final LLog LOG = LLogImpl.getLogger(EffectProviderBase.class);

    private final BottomBarViewImpl mBottomBarView;
    private final ClockView mClockView;
    private final PuzzleScreenAnimated mPuzzleViewScreen;

    /**
     * These flags are static, so every provider instance in the process shares them. Each null
     * error is therefore logged once, however many providers ask.
     */
    private static boolean bottomBarErrorLogged;
    private static boolean puzzleScreenErrorLogged;

    static {
        bottomBarErrorLogged   = false;
        puzzleScreenErrorLogged  = false;
    }

    protected EffectProviderBase(BottomBarViewImpl bottomBarView, ClockView clockView, PuzzleScreenAnimated puzzleViewScreen) {
        this.mClockView = clockView;
        this.mBottomBarView = bottomBarView;
        this.mPuzzleViewScreen = puzzleViewScreen;
    }

    protected boolean canCreateEffect() {
        // The API level is checked first, so below 16 the method returns false without logging any
        // missing view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return false;

        boolean isPuzleScreenNull = mPuzzleViewScreen == null;
        boolean isBottomBarNull   = mBottomBarView == null;

        if (isPuzleScreenNull && (! puzzleScreenErrorLogged)) {
            LOG.e("PuzzleViewScreen is null!");
            puzzleScreenErrorLogged = true;
        }

        if (isBottomBarNull && (! bottomBarErrorLogged)) {
            LOG.e("BottomBar is null!");
            bottomBarErrorLogged = true;
        }

        return (! isPuzleScreenNull) && (! isBottomBarNull);
    }



    protected BottomBarViewImpl getBottomActionbar() {
        return mBottomBarView;
    }

    protected ClockView getClock() {
        return mClockView;
    }

    protected PuzzleScreenAnimated getPuzzleViewScreen() {
        return mPuzzleViewScreen;
    }

    protected boolean hasClockView() {
        return mClockView != null;
    }
}

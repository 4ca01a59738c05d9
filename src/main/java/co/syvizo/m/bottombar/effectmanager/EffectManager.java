/*
 * Turns touch callbacks from the bottom bar (tap, X and Y move, fling and stop) into visual
 * effects. Gestures go to EffectProvider, and hint animations come from
 * UserAdviceAnimationProvider, which feeds its animated values back into this manager. Y moves are
 * applied directly. Y flings, Y stops and hints produce an AnimatorSet kept in mAnimation, and
 * while it runs further Y moves, Y flings and center hints are refused. X gestures are passed
 * straight through. Every gesture handler does nothing below API 16, and the axis and master flags
 * filter most of them.
 */
package co.syvizo.m.bottombar.effectmanager;

import android.animation.AnimatorSet;
import android.os.Build;
import android.view.View;

import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.alg.views.AdviceTextView;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.interfaces.IOutsideMoveDirectionListener;
import co.syvizo.m.bottombar.interfaces.TapListener;
import co.syvizo.m.ui.events.FlingEvent;

import java.util.ArrayList;
import java.util.List;

public class EffectManager implements IOutsideMoveDirectionListener, TapListener
{

    private static final LLog LOG = LLogImpl.getLogger(EffectManager.class, true);

    private final EffectProvider mEffectProvider;
    private final UserAdviceAnimationProvider mUserAdviceAnimationProvider;
    /**
     * Despite its name this is a list in insertion order. An area added twice starts its animation
     * twice per tap.
     */
    private final List<AdviceTouchArea> mFakeAnimPerformerMap = new ArrayList<AdviceTouchArea>();

    /**
     * Holds the Y fling, Y stop or hint animation started last, or null when the last provider
     * call returned none. canPerformEffect reads it.
     */
    private AnimatorSet mAnimation;
    public final AdviceTextView adviceTextView;

    /**
     * These flags are all on by default. The X flag gates X moves, X flings and the side hints,
     * and the Y flag gates Y moves, Y flings and the center hint.
     */
    private boolean isYAxisActive = true;
    private boolean isXAxisActive = true;
    private boolean isEffectManagerActive = true;

    //region Constructor
    private EffectManager(MainViewHolder holder) {
        adviceTextView = holder.adviceTextView;
        mEffectProvider = new EffectProvider(
                holder.context,
                holder.bottomBarView,
                holder.clockView,
                holder.puzzleViewScreen
        );
        // The advice provider receives this manager so that its hint listeners can call onXMove,
        // performYEffect and onYStop.
        mUserAdviceAnimationProvider = new UserAdviceAnimationProvider(
                holder.context,
                this,
                holder.bottomBarView,
                holder.clockView,
                holder.puzzleViewScreen
        );
    }

    private boolean canPerformEffect() {
        // Returns true when nothing has been stored or the stored set has finished. For example, a
        // Y move arriving during a 500 ms stop animation is dropped.
        if (mAnimation != null) {
            return !mAnimation.isRunning();
        } else {
            return true;
        }
    }

    //endregion

    //region Public Methods
    public static EffectManager create(MainViewHolder uiElements) {
        return new EffectManager(uiElements);
    }

    public boolean isEffectManagerActive() {
        return this.isEffectManagerActive;
    }

    /**
     * @see co.syvizo.m.bottombar.interfaces.TapListener#onDown(android.view.View)
     */
    @Override
    public void onDown(View view) {
        if (! this.isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }
    }

    /**
     * @see co.syvizo.m.bottombar.interfaces.TapListener#onTap(float, float)
     */
    @Override
    public void onTap(float x, float y) {
        if (! this.isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }

        // Every area that contains the point fires, so overlapping areas all start. The cast
        // truncates, so a tap at 10.9 tests pixel 10.
        for (AdviceTouchArea oneArea : mFakeAnimPerformerMap) {
            if (oneArea.contains((int) x, (int) y)) {
                oneArea.startAdviceAnimation();
            }
        }
    }


    @Override
    public void onUp(View view) {

        if (! this.isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }
    }

    /**
     * @see co.syvizo.m.bottombar.interfaces.IOutsideMoveDirectionListener#onXFling(View, co.syvizo.m.ui.events.FlingEvent)
     */
    @Override
    public void onXFling(View view, FlingEvent event) {

        // Below API 16 the gesture is skipped before any flag is checked or logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        if (! this.isXAxisActive) {
            LOG.i("No X axis active!");
            return;
        }

        if (! this.isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }

        mEffectProvider.performXFling(view, event);
    }

    /**
     * @see co.syvizo.m.bottombar.interfaces.IOutsideMoveDirectionListener#onXMove(View, float)
     */
    @Override
    public void onXMove(View view, float distanceX) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        if (! this.isXAxisActive) {
            LOG.i("No X axis active!");
            return;
        }

        if (! this.isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }

        mEffectProvider.performXMove(view, distanceX);
    }

    /**
     * @see co.syvizo.m.bottombar.interfaces.IOutsideMoveDirectionListener#onXStop(View)
     */
    @Override
    public void onXStop(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        // Only the API level is checked here, not the axis or active flags.
        mEffectProvider.performStopXEffect(view);
    }


    /**
     * @see co.syvizo.m.bottombar.interfaces.IOutsideMoveDirectionListener#onYFling(View, co.syvizo.m.ui.events.FlingEvent)
     */
    @Override
    public void onYFling(View view, FlingEvent event) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        if (! this.isYAxisActive) {
            LOG.i("No Y axis active!");
            return;
        }

        // A running Y animation blocks the fling. A down fling is routed to onYStop before the
        // active check, so it is handled even when the manager is off.
        if (! canPerformEffect()) return;

        if (event.wasDownFling()) {
            onYStop(view);
            return;
        }

        if (! this.isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }

        // A null result leaves mAnimation null, so the next Y gesture is accepted. A failure to
        // start is reported instead of thrown.
        mAnimation = mEffectProvider.createYFlingEffectAnimation(view, event);
        if (mAnimation != null) {
            try {
                mAnimation.start();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    /**
     * @see co.syvizo.m.bottombar.interfaces.IOutsideMoveDirectionListener#onYMove(View, float)
     */
    @Override
    public void onYMove(View view, float distanceY) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        if (! this.isYAxisActive) {
            LOG.i("No Y axis active!");
            return;
        }

        if (! canPerformEffect()) return;
        // Only negative distances drive the effect. For example, -40 passes while 0 or 12 is
        // ignored.
        if (distanceY >= 0) return;

        if (! this.isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }

        performYEffect(view, distanceY);
    }

    /**
     * @see co.syvizo.m.bottombar.interfaces.IOutsideMoveDirectionListener#onYStop(View)
     */
    @Override
    public void onYStop(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        // The stored set is replaced without asking canPerformEffect, so a stop animation is built
        // even while a fling animation runs.
        mAnimation = mEffectProvider.createStopYEffectAnimation(view);
        if (mAnimation != null) {
            try {
                mAnimation.start();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    /**
     * This package-private entry skips every check in onYMove. The center hint needs it, because
     * its own set sits in mAnimation and would block each of its frames there.
     */
    void performYEffect(View bottombar, float distanceY) {
        mEffectProvider.performYEffect(bottombar, distanceY);
    }

    public void registerFakeArea(AdviceTouchArea fakeArea) {
        mFakeAnimPerformerMap.add(fakeArea);
    }



    public void setEffectManagerActive(boolean isActive) {
        this.isEffectManagerActive = isActive;
    }

    public void setXAxisActiveState(boolean isActive) {
        this.isXAxisActive = isActive;
    }

    public void setYAxisActiveState(boolean isActive) {
        this.isYAxisActive = isActive;
    }

    /**
     * The text is set even when the provider returns null, for example while another hint runs.
     * mAnimation then becomes null and canPerformEffect turns true.
     */
    public void startCenterFakeAnimation(String adviceText) {
        if (! this.isYAxisActive) {
            LOG.i("No Y axis active!");
            return;
        }

        if (! canPerformEffect()) return;

        mAnimation = mUserAdviceAnimationProvider.createCenterFakeAnimation();
        adviceTextView.setAdviceText(adviceText);
        if (mAnimation != null) {
            try {
                mAnimation.start();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }

        }
    }

    /**
     * No canPerformEffect check is made, so this overwrites the stored reference to a running Y
     * animation. Its frames pass through onXMove and are dropped when the X axis or the manager is
     * off.
     */
    public void startLeftFakeAnimation(String adviceText) {
        if (! this.isXAxisActive) {
            LOG.i("No X axis active!");
            return;
        }

        mAnimation = mUserAdviceAnimationProvider.createLeftFakeAnimation();
        adviceTextView.setAdviceText(adviceText);
        if (mAnimation != null) {
            try {
                mAnimation.start();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    public void startRightFakeAnimation(String adviceText) {
        if (! this.isXAxisActive) {
            LOG.i("No X axis active!");
            return;
        }

        // This mirrors the left hint with a negative range.
        mAnimation = mUserAdviceAnimationProvider.createRightFakeAnimation();
        adviceTextView.setAdviceText(adviceText);
        if (mAnimation != null) {
            try {
                mAnimation.start();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }
    //endregion
}

/*
 * Routes touch gestures on the bottom bar into animation effects. Vertical moves and flings go
 * through EffectProvider to move the puzzle view, clock and overlay, while horizontal ones are
 * forwarded to the bottom bar. Tapped areas and the start*FakeAnimation methods play scripted demo
 * movements built by FakeEffectProvider. A Y-axis flag, an X-axis flag and a master flag gate the
 * handlers. The last animation set started is kept in mAnimation, and vertical drags and the
 * center demo are ignored while it is still running, so a fling or snap-back is not disturbed by
 * new input.
 */
package co.syvizo.modules.puzzle.bottombar.effectmanager;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Rect;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.lockscreen.views.ClockView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.bottombar.interfaces.IFakeAnimationPerformer;
import co.syvizo.modules.puzzle.bottombar.interfaces.IOutsideMoveDirectionListener;
import co.syvizo.modules.puzzle.bottombar.interfaces.ITapListenerForFakeAnimation;
import co.syvizo.modules.puzzle.bottombar.interfaces.PuzzleViewScreenInterface;
import co.syvizo.modules.puzzle.bottombar.view.BottomBarViewLockscreen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * EffectManager to create EffectSets for a {@link android.view.animation.Animation}
 */
public class EffectManager implements IOutsideMoveDirectionListener, ITapListenerForFakeAnimation {

    private static final LLog LOG = LLog.getLogger(EffectManager.class);

    private final FakeEffectProvider mFakeEffectProvider;
    private final EffectProvider mEffectProvider;

    /**
     * All three flags start true. The axis flags are checked by their own handlers and the master
     * flag by the gesture handlers, but onXStop and onYStop run whatever the flags say.
     */
    private boolean isYAxisActive = true;
    private boolean isXAxisActive = true;
    private boolean isEffectManagerActive = true;

    /**
     * Saves the current running {@link AnimatorSet} for the magnetic/spring effect
     */
    private AnimatorSet mAnimation;
    /**
     * Maps tap areas to demo performers. Rect compares by its coordinates, so registering an equal
     * Rect again replaces the earlier performer.
     */
    private Map<Rect, IFakeAnimationPerformer> mFakeAnimPerformerMap = new HashMap<Rect, IFakeAnimationPerformer>();

    public EffectManager(Context applicationContext, BottomBarViewLockscreen bottomActionbar, ClockView clockView, PuzzleViewScreenInterface puzzleViewScreen) {

        this.mEffectProvider = new EffectProvider(applicationContext, bottomActionbar, clockView, puzzleViewScreen);
        // The fake provider is handed this manager so that its animators can feed frames back
        // through the manager's move and stop methods.
        this.mFakeEffectProvider = new FakeEffectProvider(applicationContext, this, bottomActionbar, clockView, puzzleViewScreen);
    }

    @Override
    public void onDown() {
        if (!isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }
    }

    @Override
    public void onUp() {
        if (!isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }
    }

    @Override
    public void onYMove(float diffY) {
        if (!isYAxisActive) {
            LOG.i("No Y axis active!");
            return;
        }

        // While the last fling, snap-back or demo set is still running, drag updates are dropped
        // so they don't fight the animated values.
        if (!canPerformEffect()) {
            return;
        }

        // Only upward drags (negative diffY) move the screen; a drag at or below its starting
        // point leaves everything as it is.
        if (diffY >= 0) {
            return;
        }

        if (!isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }

        performYEffect(diffY);
    }

    /**
     * Applies the vertical effect with none of onYMove's checks. A caller that drives its frames
     * from a set stored in mAnimation would otherwise have every frame dropped by
     * canPerformEffect.
     */
    void performYEffect(float diffY) {
        mEffectProvider.performYEffect(diffY);
    }

    @Override
    public void onXMove(float diffX) {
        if (!isXAxisActive) {
            LOG.i("No X axis active!");
            return;
        }

        if (!isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }

        mEffectProvider.performXMove(diffX);
    }

    @Override
    public void onYFling(final float diffY, final float velocityY) {
        if (!isYAxisActive) {
            LOG.i("No Y axis active!");
            return;
        }

        // A downward fling (positive velocity) is treated as a release, and the screen snaps back
        // through onYStop instead of flinging.
        if (velocityY > 0) {
            onYStop();
            return;
        }

        if (!canPerformEffect()) {
            return;
        }

        if (diffY >= 0) {
            return;
        }

        if (!isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }

        /** Effects */
        mAnimation = mEffectProvider.createYFlingEffectAnimation(diffY, velocityY);

        // The provider returns null when the views are not ready. The started set stays in
        // mAnimation, so canPerformEffect blocks drags until it ends. Start failures are reported
        // instead of being thrown out of the gesture callback.
        if (mAnimation != null) {
            try {
                mAnimation.start();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    @Override
    public void onXFling(float diffX, float velocityX) {
        if (!isXAxisActive) {
            LOG.i("No X axis active!");
            return;
        }

        if (!isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }

        mEffectProvider.performXFling(diffX, velocityX);
    }

    @Override
    public void onXStop() {
        mEffectProvider.performStopXEffect();
    }

    @Override
    public void onYStop() {
        // Builds the 500 ms return-to-rest set and stores it in mAnimation. Unlike the other
        // handlers, this is not gated by the axis or master flags.
        mAnimation = mEffectProvider.createStopYEffectAnimation();

        if (mAnimation != null) {
            try {
                mAnimation.start();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }



    /**
     * Plays the upward demo nudge. The provider returns null while another demo is running or the
     * views are not ready, and in that case nothing starts.
     */
    public void startCenterFakeAnimation() {
        if (!isYAxisActive) {
            LOG.i("No Y axis active!");
            return;
        }

        if (!canPerformEffect()) {
            return;
        }

        mAnimation = mFakeEffectProvider.createCenterFakeAnimation();
        if (mAnimation != null) {
            try {
                mAnimation.start();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

    }

    /**
     * The left demo pushes the bottom bar with a positive diffX. Here it is gated only by the X
     * flag; the provider refuses while another demo is running.
     */
    public void startLeftFakeAnimation() {
        if (!isXAxisActive) {
            LOG.i("No X axis active!");
            return;
        }

        mAnimation = mFakeEffectProvider.createLeftFakeAnimation();

        if (mAnimation != null) {
            try {
                mAnimation.start();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

    }

    /**
     * Mirror of startLeftFakeAnimation with a negative distance.
     */
    public void startRightFakeAnimation() {
        if (!isXAxisActive) {
            LOG.i("No X axis active!");
            return;
        }

        mAnimation = mFakeEffectProvider.createRightFakeAnimation();
        if (mAnimation != null) {
            try {
                mAnimation.start();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    @Override
    public void onTapForFakeAnimation(float x, float y) {

        if (!isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }

        // Every registered area that contains the tap starts its demo, so overlapping areas each
        // fire. The coordinates are truncated to whole pixels before the test.
        Iterator<Map.Entry<Rect, IFakeAnimationPerformer>> iterator = mFakeAnimPerformerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Rect, IFakeAnimationPerformer> entry = iterator.next();
            Rect rect = entry.getKey();
            if (rect.contains((int) x, (int) y)) {
                IFakeAnimationPerformer iFakeAminationPerformer = entry.getValue();
                iFakeAminationPerformer.startFakeAnimation();
            }
        }
    }

    /**
     * True when nothing has been started yet or the last started set has finished.
     */
    private boolean canPerformEffect() {
        return mAnimation == null || !mAnimation.isRunning();
    }

    /**
     * Areas must use the same coordinate space as the x and y later passed to
     * onTapForFakeAnimation.
     */
    public void registerFakeArea(Rect area, IFakeAnimationPerformer fakeAnimationPerformer) {
        mFakeAnimPerformerMap.put(area, fakeAnimationPerformer);
    }

    /**
     * used to disable y effects, e.g. fling of the skip button
     */
    public void setYAxisActiveState(boolean isActive) {
        this.isYAxisActive = isActive;
    }

    /**
     * used to disable x effects
     */
    public void setXAxisActiveState(boolean isActive) {
        this.isXAxisActive = isActive;
    }

    /**
     * used to disable all effects
     */
    public void setEffectManagerActive(boolean isEffectManagerActive) {
        this.isEffectManagerActive = isEffectManagerActive;
    }

    public boolean isEffectManagerActive() {
        return this.isEffectManagerActive;
    }
}

/*
 * Receives bottom-bar gestures and taps and filters them through per-axis flags, a global activity
 * flag and a JELLY_BEAN version check. Live moves and X gestures are forwarded to an
 * EffectProvider, while Y flings and Y stops return AnimatorSets that are started here. Scripted
 * advice swipes come from a UserAdviceAnimationProvider, which calls back into performYEffect,
 * onXMove and onYStop on this instance. Every started set is kept in the single mAnimation slot,
 * which canPerformEffect reads to hold back Y moves, Y flings and centre advice while the last set
 * is still running.
 */
package co.syvizo.alg.bottombar.effectmanager;

import android.animation.AnimatorSet;
import android.os.Build;
import android.view.View;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.events.FlingEvent;
import co.syvizo.alg.bottombar.interfaces.IOutsideMoveDirectionListener;
import co.syvizo.alg.bottombar.interfaces.TapListener;
import co.syvizo.alg.view.MainViewHolder;
import co.syvizo.alg.views.AdviceTextView;

import java.util.ArrayList;
import java.util.List;

public class EffectManager implements IOutsideMoveDirectionListener, TapListener {

    private static final LLog LOG = LLogImpl.getLogger(EffectManager.class);

    private final EffectProvider mEffectProvider;
    /**
     * Holds the last set built by a Y fling, Y stop or advice start. Each of these calls
     * overwrites it, even with null when the provider declines, and canPerformEffect looks only at
     * this one reference.
     */
    private AnimatorSet mAnimation;
    private final UserAdviceAnimationProvider mUserAdviceAnimationProvider;

    /**
     * Tap regions are checked by onTap in registration order; duplicates are kept and nothing
     * removes entries.
     */
    private final List<AdviceTouchArea> mFakeAnimPerformerMap = new ArrayList<>();

    /**
     * The Y and X flags gate the gesture and advice paths of their axis. The global flag gates
     * gestures and taps, but not the start*FakeAnimation methods, onXStop, onYStop or the
     * downward-fling reset.
     */
    private boolean isYAxisActive = true;
    private boolean isXAxisActive = true;
    private boolean isEffectManagerActive = true;
    public final AdviceTextView adviceTextView;

    /**
     * Both providers get the same bottom bar, clock and puzzle screen from the holder. The advice
     * provider also gets this instance, so its animators can drive the same gesture handlers.
     */
    private EffectManager(MainViewHolder mainViewHolder) {
        this.adviceTextView = mainViewHolder.adviceTextView;
        this.mEffectProvider = new EffectProvider(mainViewHolder.context, mainViewHolder.bottomBarView, mainViewHolder.clockView, mainViewHolder.puzzleViewScreen);
        this.mUserAdviceAnimationProvider = new UserAdviceAnimationProvider(mainViewHolder.context, this, mainViewHolder.bottomBarView, mainViewHolder.clockView, mainViewHolder.puzzleViewScreen);
    }

    public static EffectManager create(MainViewHolder mainViewHolder) {
        return new EffectManager(mainViewHolder);
    }

    @Override
    public void onDown(View view) {
        // When the manager is active, down and up events have no further effect.
        if(!isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }


    }

    @Override
    public void onUp(View view) {
        if(!isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }


    }

    @Override
    public void onYMove(View toFakeView, float diffY) {

        // Below JELLY_BEAN the move is ignored without logging.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if(!isYAxisActive) {
                LOG.i("No Y axis active!");
                return;
            }
            // Live moves are dropped while the last started animation is still running.
            if(false == canPerformEffect()) {
                return;
            }
            // Only upward drags pass: a diffY of -40 proceeds, while 0 or +40 returns without
            // resetting anything.
            if(diffY >= 0) {
                return;
            }

            if(!isEffectManagerActive) {
                LOG.i("EffectManager deactivated!");
                return;
            }

            performYEffect(toFakeView, diffY);

        }
    }

    /**
     * Package-private so the advice provider's Y updater can feed animated offsets straight in,
     * skipping the axis, running-animation and active checks in onYMove.
     */
    void performYEffect(final View toFakeView, float diffY) {
        mEffectProvider.performYEffect(toFakeView, diffY);
    }

    @Override
    public void onXMove(View toFakeView, float diffX) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // Unlike the Y path, there is no running-animation or direction check here, so drags
            // in both directions are forwarded.
            if(!isXAxisActive) {
                LOG.i("No X axis active!");
                return;
            }
            if(!isEffectManagerActive) {
                LOG.i("EffectManager deactivated!");
                return;
            }
            mEffectProvider.performXMove(toFakeView, diffX);
        }
    }

    @Override
    public void onYFling(final View toFakeView, final FlingEvent fling) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if(!isYAxisActive) {
                LOG.i("No Y axis active!");
                return;
            }
            if(false == canPerformEffect()) {
                return;
            }

            // A downward fling resets the views through onYStop, even when the manager is
            // deactivated, because the active check sits only in the upward branch.
            if(fling.wasDownFling()) {
                onYStop(toFakeView);
            } else {

                if(!isEffectManagerActive) {
                    LOG.i("EffectManager deactivated!");
                    return;
                }

                // The result is null when the provider cannot create effects; the bottom bar
                // learns of the fling only from the set's start listener.
                mAnimation = mEffectProvider.createYFlingEffectAnimation(toFakeView, fling);

                if (null != mAnimation) {
                    // Start failures are reported through ExceptionHandler instead of propagating
                    // out of the gesture callback.
                    try {
                        mAnimation.start();
                    } catch (Exception e) {
                        ExceptionHandler.logAndSendException(e);
                    }
                }
            }

        }
    }

    @Override
    public void onXFling(final View toFakeView, final FlingEvent fling) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if(!isXAxisActive) {
                LOG.i("No X axis active!");
                return;
            }

            if(!isEffectManagerActive) {
                LOG.i("EffectManager deactivated!");
                return;
            }

            // X flings act directly on the bottom bar without any AnimatorSet, so they never
            // occupy mAnimation.
            mEffectProvider.performXFling(toFakeView, fling);
        }
    }

    @Override
    public void onXStop(View toFakeView) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // no need to check, as we always need to reset if there was a stop.
            mEffectProvider.performStopXEffect(toFakeView);

        }
    }

    @Override
    public void onYStop(final View toFakeView) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // There are no axis, active or running checks here. The stop set replaces whatever
            // mAnimation holds, which is how a downward fling and the end of a fake Y animation
            // restore the views.
            mAnimation = mEffectProvider.createStopYEffectAnimation(toFakeView);

            if (null != mAnimation) {
                try {
                    mAnimation.start();
                } catch (Exception e) {
                    ExceptionHandler.logAndSendException(e);
                }
            }

        }
    }

    private boolean canPerformEffect() {
        // True when nothing was stored, when the last provider call returned null, or when the
        // last set has finished.
        return (null == mAnimation || !mAnimation.isRunning());
    }

    /**
     * Call to fake a vertical swipe on the bottom bar
     * @param adviceText Content of TextView
     */
    public void startCenterFakeAnimation(String adviceText) {

        if(!isYAxisActive) {
            LOG.i("No Y axis active!");
            return;
        }

        // Checked before building, so centre advice never replaces a running fling or stop; the
        // left and right variants skip this check.
        if(canPerformEffect()) {
            mAnimation = mUserAdviceAnimationProvider.createCenterFakeAnimation();
            // The text is set even when the provider returns null because an advice animation is
            // already running.
            this.adviceTextView.setAdviceText(adviceText);

            if(null != mAnimation) {
                try {
                    mAnimation.start();
                } catch (Exception e) {
                    ExceptionHandler.logAndSendException(e);
                }
            }
        }
    }

    /**
     * Call to fake a horizontal swipe on the bottom bar
     * @param adviceText Content of TextView
     */
    public void startLeftFakeAnimation(String adviceText) {

        if(!isXAxisActive) {
            LOG.i("No X axis active!");
            return;
        }

        // Without a canPerformEffect check, this can replace a running fling or stop in mAnimation
        // and start the horizontal animation alongside it.
        mAnimation = mUserAdviceAnimationProvider.createLeftFakeAnimation();
        this.adviceTextView.setAdviceText(adviceText);

        if(null != mAnimation) {
            try {
                mAnimation.start();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    /**
     * Call to fake a horizontal swipe on the bottom bar in the opposite direction
     * @param adviceText Content of TextView
     */
    public void startRightFakeAnimation(String adviceText) {

        if(!isXAxisActive) {
            LOG.i("No X axis active!");
            return;
        }

        // Same as the left variant, but the provider moves the bar by a negative distance.
        mAnimation = mUserAdviceAnimationProvider.createRightFakeAnimation();
        this.adviceTextView.setAdviceText(adviceText);

        if(null != mAnimation) {
            try {
                mAnimation.start();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }

    @Override
    public void onTap(float x, float y) {

        if (!isEffectManagerActive) {
            LOG.i("EffectManager deactivated!");
            return;
        }

        // Every area containing the point fires, so overlapping areas start several animations for
        // one tap.
        for(AdviceTouchArea touchAreaUnit : mFakeAnimPerformerMap) {
            // Casting truncates toward zero, so a tap at 99.9 is tested as 99.
            int xAsInt = (int) x;
            int yAsInt = (int) y;

            if(touchAreaUnit.contains(xAsInt, yAsInt)) {
                touchAreaUnit.startAdviceAnimation();
            }

        }

    }

    /**
     * No de-duplication is done: registering the same area twice makes one tap start its animation
     * twice.
     */
    public void registerFakeArea(AdviceTouchArea touchArea) {
        this.mFakeAnimPerformerMap.add(touchArea);
    }

    public void setYAxisActiveState(boolean isActive) {
        this.isYAxisActive = isActive;
    }

    public void setXAxisActiveState(boolean isActive) {
        this.isXAxisActive = isActive;
    }

    public boolean isEffectManagerActive() {
        return isEffectManagerActive;
    }

    public void setEffectManagerActive(boolean isEffectManagerActive) {
        this.isEffectManagerActive = isEffectManagerActive;
    }
}

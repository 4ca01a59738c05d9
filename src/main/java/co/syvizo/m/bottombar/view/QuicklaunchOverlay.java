/*
 * Lays out one QuicklaunchImageView per QuicklaunchPosition and turns the icons' gesture callbacks
 * (tap, drag, release, fling, activation) into translation animations from
 * QuicklaunchImageAnimated.Factory and alpha changes on the other icons. Views are created lazily
 * in attachQuicklaunch and kept in positionImageViewMap, but are only positioned once
 * onSizeChanged has recorded the overlay size, so either call may come first and the later one
 * triggers rendering. A single shared mViewAnimator serialises the gestures: a new animation is
 * built only when none is running. Activation-style animations end in onSelectionAnimationEnds,
 * which may report the selected Quicklaunch to the listener and then plays a fallback that
 * restores the other icons' alpha.
 */
package co.syvizo.m.bottombar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.alg.misc.IDimmerListener;
import co.syvizo.m.alg.views.AdviceTextView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.quicklaunch.IQuicklaunchSelectListener;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchInteractionListener;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.m.bottombar.view.animation.QuicklaunchImageAnimated;
import co.syvizo.m.ui.events.FlingEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * A FrameLayout holding the QuicklaunchImageViews.
 *
 * The selection of a shortcut is not handled within QuicklaunchImageView, but inside this class to make sure all
 * shortcuts would get deselected, not just the selected one.
 */
public class QuicklaunchOverlay extends FrameLayout implements QuicklaunchInteractionListener {

    private static final LLog LOG = LLogImpl.getLogger(QuicklaunchOverlay.class, true);

    /**
     * Alpha out of 255 given to the non-selected icons while one is being activated; 89/255 is
     * about 35% opacity.
     */
    private static final int TARGET_ICON_ALPHA = 89;

    /**
     * Recorded in onSizeChanged and zero until then; the height is both the fly-away distance and
     * the denominator of the drag progress in onQuicklaunchMoving.
     */
    private int mViewHeight, mViewWidth;

    private IQuicklaunchSelectListener mQuicklaunchListener;
    private AdviceTextView mAdviceTextView;

    /**
     * Shared by every gesture handler; a new animation is only created when this is null or not
     * running, so gestures arriving mid-animation start nothing new.
     */
    private Animator mViewAnimator = new AnimatorSet();
    private Map<QuicklaunchPosition, QuicklaunchImageView> positionImageViewMap = new HashMap<QuicklaunchPosition, QuicklaunchImageView>();
    /**
     * Pending post-selection step, kept so it can be removed before a new one is posted and on
     * detach.
     */
    private Runnable startRunnable;
    private boolean shouldActivateOnTap = false;
    /**
     * Positioning needs mViewWidth, so rendering waits until this is set.
     */
    private boolean onSizeChangedCalled = false;
    private IDimmerListener dimmerListener;

    public QuicklaunchOverlay(Context context) {
        super(context);
    }

    public QuicklaunchOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuicklaunchOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Compares by position key rather than view identity; icons without a drawable are skipped.
     */
    private void deselectOtherImages(QuicklaunchImageView activatedView) {
        for (Map.Entry<QuicklaunchPosition, QuicklaunchImageView> pos : positionImageViewMap.entrySet()) {
            if (pos.getKey() != activatedView.getQuicklaunchPosition()) {
                QuicklaunchImageView otherImageView = pos.getValue();
                Drawable drawable = otherImageView.getDrawable();
                if (drawable != null) {
                    drawable.setAlpha(QuicklaunchOverlay.TARGET_ICON_ALPHA);
                }
            }
        }
    }

    /**
     * Looks the view up again by its position and passes its Quicklaunch data on; an UNKNOWN
     * position or a missing listener is only logged and no selection is reported.
     */
    private void informListener(QuicklaunchImageView selectedImageView) {
        QuicklaunchPosition shortcutPosition = selectedImageView.getQuicklaunchPosition();
        if (shortcutPosition != QuicklaunchPosition.UNKNOWN) {
            if (mQuicklaunchListener != null) {
                QuicklaunchImageView quicklaunchImageView = positionImageViewMap.get(shortcutPosition);
                Quicklaunch quicklaunch = quicklaunchImageView.getQuicklaunchUiData();
                mQuicklaunchListener.onQuicklaunchSelection(quicklaunch);
            } else {
                LOG.e("No Quicklauncher listener was set!");
            }
        } else {
            LOG.e("Shortcut position is unknown! Can't inform listener.");
        }
    }

    /**
     * Runs when an activation, fling or tap animation ends. Removing the earlier runnable first
     * keeps at most one post-selection step pending on this view.
     */
    private void onSelectionAnimationEnds(final QuicklaunchImageView selectedImageView, final boolean startOnSelection) {
        selectedImageView.removeCallbacks(startRunnable);
        if(dimmerListener != null) {
            dimmerListener.stopDim();
        }

        // Posting runs this after the ending animator's callbacks have returned. When
        // startOnSelection is true the listener is told before the icon falls back; the fallback
        // then starts 250 ms later and, on end, restores the other icons' alpha.
        startRunnable = new Runnable() {
            @Override
            public void run() {
                if (startOnSelection) {
                    // start app before animation ends
                    informListener(selectedImageView);
                }

                mViewAnimator = QuicklaunchImageAnimated.Factory.createFallbackAnimation(
                        selectedImageView,
                        new QuickLaunchResetListener(selectedImageView)
                );
                mViewAnimator.setStartDelay(250);
                mViewAnimator.start();
            }
        };
        selectedImageView.post(startRunnable);

    }

    /**
     * Sizes and places one icon from dimension resources and the overlay width, then makes it
     * visible, since it was created GONE. In the layout editor a placeholder drawable is shown
     * instead of real data.
     */
    private void renderQuicklauncher(QuicklaunchImageView quicklauncher) {
        QuicklaunchPosition position = quicklauncher.getQuicklaunchPosition();
        LOG.v("renderQuicklauncher: " + position);

        int viewWidth = getResources().getDimensionPixelSize(R.dimen.custom_shortcut_height_width);
        int halfMarginWidth = getResources().getDimensionPixelSize(R.dimen.v4_default_half_margin);

        if (isInEditMode()) {
            quicklauncher.setImageResource(R.drawable.plus_circle_36dp);
        }

        LayoutParams params = position.createLayoutParams(viewWidth, halfMarginWidth, mViewWidth);
        quicklauncher.setLayoutParams(params);
        quicklauncher.setVisibility(View.VISIBLE);
    }

    private void renderQuicklaunchers() {
        // Posted so setLayoutParams runs after the current layout pass, as onSizeChanged is called
        // during layout; the overlay itself becomes visible only after every icon is placed.
        post(new Runnable() {
            @Override
            public void run() {
                for (QuicklaunchImageView quicklauncher : positionImageViewMap.values()) {
                    renderQuicklauncher(quicklauncher);
                }
                setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Counterpart of deselectOtherImages: restores alpha 255 on every icon except the one at
     * activatedView's position.
     */
    private void resetQuicklaunchers(QuicklaunchImageView activatedView) {
        for (Map.Entry<QuicklaunchPosition, QuicklaunchImageView> pos : positionImageViewMap.entrySet()) {
            if (pos.getKey() != activatedView.getQuicklaunchPosition()) {
                QuicklaunchImageView otherImageView = pos.getValue();
                Drawable drawable = otherImageView.getDrawable();
                if (drawable != null) {
                    drawable.setAlpha(255);
                }
            }
        }
    }

    /**
     * The drag hint is shown only when a tap does not activate directly; a missing AdviceTextView
     * is only logged.
     */
    private void showHintIfNeeded() {
        if (!shouldActivateOnTap) {
            if (mAdviceTextView != null) {
                mAdviceTextView.setAdviceText(getContext().getString(R.string.s739_lockscreen_bottom_quicklaunch_hint));
            } else {
                LOG.e("hintTextListener is null!");
            }
        }
    }

    /**
     * At most one view per position: a later Quicklaunch for the same position re-binds the
     * existing view instead of adding another child. Every attach re-renders all views, but only
     * once the size is known; otherwise onSizeChanged does it.
     */
    public void attachQuicklaunch(Quicklaunch quicklaunch) {
        LOG.v("attachQuicklaunch(" + quicklaunch + ")");
        QuicklaunchImageView quicklaunchImageView = positionImageViewMap.get(quicklaunch.getPosition());
        if (quicklaunchImageView == null) {
            LOG.v("quicklaunchImageView == null , create new one");
            quicklaunchImageView = new QuicklaunchImageView(getContext());
            quicklaunchImageView.setVisibility(View.GONE);
            quicklaunchImageView.attachListener(this);
            addView(quicklaunchImageView);
            positionImageViewMap.put(quicklaunch.getPosition(), quicklaunchImageView);
        }
        quicklaunchImageView.attachUiData(quicklaunch);

        if (onSizeChangedCalled) {
            renderQuicklaunchers();
        } else {
            LOG.i("onSizeChangedCalled == false, wait until it was called");
        }
    }


    /**
     * The animator is cancelled first and set to null, which the guards treat as idle; its end
     * callback may post a new runnable. The runnable was posted on one of the children, so
     * callbacks are then removed from each child.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mViewAnimator != null) {
            mViewAnimator.cancel();
            mViewAnimator = null;
        }
        if (startRunnable != null) {
            for(int i = 0; i < getChildCount(); i++) {
                getChildAt(i).removeCallbacks(startRunnable);
            }
        }
    }

    @Override
    public void onQuicklaunchActivated(QuicklaunchImageView quicklaunchImageView) {
        // Moves the icon up by the overlay height over 500 ms; the listener dims the others on
        // start and, on end, reports the selection.
        if (mViewAnimator == null || !mViewAnimator.isRunning()) {
            if(dimmerListener != null) {
                dimmerListener.stopDim();
            }
            mViewAnimator = QuicklaunchImageAnimated.Factory.createActivationAnimation(
                    quicklaunchImageView,
                    new QuickLaunchActivationListener(quicklaunchImageView, true),
                    -mViewHeight
            );
            mViewAnimator.start();
        }
    }

    @Override
    public void onQuicklaunchFling(QuicklaunchImageView quicklaunchImageView, FlingEvent flingEvent) {
        // Only upward flings count, and the others are dimmed even when a running animation makes
        // the fling start nothing.
        if (flingEvent.wasUpFling()) {
            deselectOtherImages(quicklaunchImageView);

            if (mViewAnimator == null || !mViewAnimator.isRunning()) {
                // The duration is velocity over the remaining distance, clamped to 100–500 ms:
                // velocity 2000 with height 1000 and translation -200 gives 2000/800 = 2, raised
                // to 100.
                mViewAnimator = QuicklaunchImageAnimated.Factory.createFlingAnimation(
                        quicklaunchImageView,
                        new QuickLaunchActivationListener(quicklaunchImageView, true),
                        mViewHeight,
                        flingEvent.velocityY
                );
                mViewAnimator.start();
            }
        }
    }

    @Override
    public void onQuicklaunchMoving(QuicklaunchImageView quicklaunchImageView, float currTranslationY) {
        QuicklaunchPosition pos = quicklaunchImageView.getQuicklaunchPosition();

        // Drag distance as a fraction of the overlay height, fed to the dimmer and used to fade
        // the other icons. Example: height 800, translation -200 gives 0.25 and alpha 255 - 63.75
        // = 191 after the int cast; past the full height the dimmer sees values above 1, while
        // Math.min holds alpha at 0.
        float progress = Math.abs(currTranslationY) / mViewHeight;
        if(dimmerListener != null) {
            dimmerListener.doDim(progress, this);
        }

        for (Map.Entry<QuicklaunchPosition, QuicklaunchImageView> kvp : positionImageViewMap.entrySet()) {
            if (kvp.getKey() != pos) {
                int alpha = (int) (255 - (255* Math.min(1f,progress)));
                QuicklaunchImageView otherImageView = kvp.getValue();
                Drawable drawable = otherImageView.getDrawable();
                if (drawable != null) {
                    drawable.setAlpha(alpha);
                }
            }
        }
    }

    @Override
    public void onQuicklaunchRelease(QuicklaunchImageView selectedImageView) {
        // A drag released without activation bounces the icon back to translation 0 and then
        // restores the others' full alpha.
        if (mViewAnimator == null || !mViewAnimator.isRunning()) {
            if(dimmerListener != null) {
                dimmerListener.stopDim();
            }
            mViewAnimator = QuicklaunchImageAnimated.Factory.createFallbackAnimation(
                    selectedImageView,
                    new QuickLaunchResetListener(selectedImageView)
            );
            mViewAnimator.start();
        }
    }


    @Override
    public void onQuicklaunchTap(QuicklaunchImageView selectedImageView) {
        // Called before the guard, so every tap shows the hint even when no animation starts.
        showHintIfNeeded();

        if (mViewAnimator == null || !mViewAnimator.isRunning()) {
            if(dimmerListener != null) {
                dimmerListener.stopDim();
            }
            LOG.v("Start advice animation");
            // Pops the icon 150 px up; whether its end reports a selection follows
            // shouldActivateOnTap, and in either case the icon falls back afterwards.
            mViewAnimator = QuicklaunchImageAnimated.Factory.createTapAnimation(selectedImageView,
                    new QuickLaunchActivationListener(selectedImageView, shouldActivateOnTap));
            mViewAnimator.start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mViewHeight = h;
        mViewWidth = w;
        onSizeChangedCalled = true;

        // With no views attached yet, attachQuicklaunch renders them later using the size stored
        // here.
        if (!positionImageViewMap.isEmpty()) {
            renderQuicklaunchers();
        } else {
            if (!isInEditMode()) {
                LOG.i("positionImageViewMap.isEmpty() == true, wait until quicklaunchers was set");
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The overlay itself never consumes touches, so touches no child handles go back to the
        // parent.
        return false;
    }

    public void setActivateOnTap(boolean shouldActivateOnTap) {
        this.shouldActivateOnTap = shouldActivateOnTap;
    }

    public void setAdviceTextView(AdviceTextView adviceTextView) {
        mAdviceTextView = adviceTextView;
    }

    public void setDimmerListener(IDimmerListener dimmerListener) {
        this.dimmerListener = dimmerListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            // The disabled state is shown by fading the whole overlay to 35% opacity.
            setAlpha(0.35f);
        } else {
            setAlpha(1f);
        }
    }

    public void setQuicklaunchSelectListener(IQuicklaunchSelectListener mQuicklaunchListener) {
        this.mQuicklaunchListener = mQuicklaunchListener;
    }

    /**
     * Restores the full alpha of the other quicklaunchers after the animation ends.
     */
    private class QuickLaunchResetListener extends AnimatorListenerAdapter {

        private QuicklaunchImageView activatedView;

        public QuickLaunchResetListener(QuicklaunchImageView activatedView) {
            this.activatedView = activatedView;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            resetQuicklaunchers(activatedView);
        }
    }

    /**
     * Handles the activated quicklaunch: dims the other quicklaunches when the animation starts and
     * finishes the selection when it ends.
     */
    private class QuickLaunchActivationListener extends AnimatorListenerAdapter {

        private boolean startOnFinishAnimation;

        private QuicklaunchImageView activatedView;

        public QuickLaunchActivationListener(QuicklaunchImageView activatedView, boolean startOnFinishAnimation) {
            this.activatedView = activatedView;
            this.startOnFinishAnimation = startOnFinishAnimation;
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            super.onAnimationEnd(animation);
            // Hands off to onSelectionAnimationEnds, which may report the selection and then
            // schedules the fallback.
            onSelectionAnimationEnds(activatedView, startOnFinishAnimation);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);

            // Always dim the other quicklaunchers
            deselectOtherImages(activatedView);
        }
    }

}

/*
 * Hosts one QuicklaunchImageView per QuicklaunchPosition inside an overlay, lays them out once the
 * overlay's size is known, and turns their touch callbacks into animations. Rendering needs both a
 * known size and at least one attached view, so attachQuicklaunch and onSizeChanged each check the
 * other's condition, and whichever runs second triggers the layout pass. Tap, fling, release and
 * activation all share mViewAnimator, so a new animation starts only when none is running.
 * Activation-style animations dim the other icons when they start; when they end, a posted
 * runnable may notify the select listener and then plays a fallback animation whose end restores
 * the other icons' opacity.
 */
package co.syvizo.alg.bottombar.view;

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
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.events.FlingEvent;
import co.syvizo.alg.bottombar.quicklaunch.IQuicklaunchSelectListener;
import co.syvizo.alg.bottombar.quicklaunch.QuicklaunchInteractionListener;
import co.syvizo.alg.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.alg.bottombar.view.animation.QuicklaunchImageAnimated;
import co.syvizo.alg.misc.IDimmerListener;
import co.syvizo.alg.views.AdviceTextView;
import co.syvizo.m.addons.impl.lsext.data.Quicklaunch;

import java.util.HashMap;
import java.util.Map;

public class QuicklaunchOverlay extends FrameLayout implements QuicklaunchInteractionListener
{
    private static final LLog LOG = LLogImpl.getLogger(QuicklaunchOverlay.class);

    /**
     * Set only in onSizeChanged and 0 before it; the width feeds the layout params, and the height
     * is the travel distance for activation, fling and drag percentage.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Starts as an AnimatorSet that has not been started, so the first callback passes the
     * isRunning guard; onDetachedFromWindow sets it to null, which the guards also accept.
     */
    private Animator mViewAnimator = new AnimatorSet();
    private IQuicklaunchSelectListener mQuicklaunchListener ;
    /**
     * Holds at most one view per position, and positions are compared with != elsewhere, so a
     * second Quicklaunch for the same position reuses the existing view.
     */
    private Map<QuicklaunchPosition, QuicklaunchImageView> positionImageViewMap = new HashMap<QuicklaunchPosition, QuicklaunchImageView>();
    /**
     * When false, a tap only plays the tap animation and shows the hint, without notifying the
     * select listener.
     */
    private boolean shouldActivateOnTap = false;
    private AdviceTextView mAdviceTextView;
    private boolean onSizeChangedCalled = false;
    /**
     * Holds the last posted runnable so it can be removed from the view it was posted on, both on
     * the next selection end and on detach.
     */
    private Runnable startRunnable;
    private IDimmerListener dimmerListener;
    private boolean isActive;

    /**
     * On the 0 to 255 drawable alpha scale, 89 is about 35% opacity for icons that are not the
     * active one.
     */
    private static final int TARGET_ICON_ALPHA = 89;

    public QuicklaunchOverlay(Context context) {
        super(context);
        init();
    }

    public QuicklaunchOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuicklaunchOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // Stays hidden until renderQuicklaunchers has laid out the icons, so they never appear
        // unpositioned.
        setVisibility(INVISIBLE);
        positionImageViewMap.clear();
    }

    public void attachQuicklaunch(Quicklaunch uiData)
    {
        LOG.v("attachQuicklaunch(" + uiData + ")");

        // Attaching again for the same position only swaps the data and does not add a duplicate
        // child.
        QuicklaunchImageView quicklaunchImageView = positionImageViewMap.get(uiData.getPosition());
        if (quicklaunchImageView == null)
        {
            quicklaunchImageView = new QuicklaunchImageView(getContext());
            // Kept GONE until renderQuicklauncher gives it layout params computed from the real
            // width.
            quicklaunchImageView.setVisibility(GONE);
            quicklaunchImageView.attachListener(this);

            addView(quicklaunchImageView);
            positionImageViewMap.put(uiData.getPosition(), quicklaunchImageView);
        }

        quicklaunchImageView.attachUiData(uiData);

        // Before the first size change mViewWidth is 0, so layout waits; onSizeChanged renders
        // once the size arrives.
        if (onSizeChangedCalled)
        {
            renderQuicklaunchers();
        }
        else
        {
            LOG.i("onSizeChangedCalled == false, wait until it was called");
        }
    }

    private void renderQuicklaunchers()
    {

        // Lay out all quicklaunchers on the view's message queue, then show the overlay
        post(new Runnable() {
            @Override
            public void run() {

                for (QuicklaunchImageView quicklaunch : positionImageViewMap.values())
                {
                    renderQuicklauncher(quicklaunch);
                }
                QuicklaunchOverlay.this.setVisibility(VISIBLE);
            }
        });

    }

    private void renderQuicklauncher(QuicklaunchImageView quicklaunchImageView)
    {
        QuicklaunchPosition position = quicklaunchImageView.getQuicklaunchPosition();

        int iconHeightWidth = getResources().getDimensionPixelSize(R.dimen.custom_shortcut_height_width);
        int margin = getResources().getDimensionPixelSize(R.dimen.v4_default_half_margin);

        //Draw default icons for layout
        if (isInEditMode())
        {
            quicklaunchImageView.setImageResource(R.drawable.i247_plus_circle_36dp);
        }

        LOG.v("mViewWidth = " + mViewWidth);

        // The position decides placement from the icon size, the margin and the overlay width, so
        // a new width after a size change moves the icons.
        quicklaunchImageView.setLayoutParams(position.createLayoutParams(iconHeightWidth, margin, mViewWidth));
        quicklaunchImageView.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // this view should not consume the input, but let the input pass to the parent
        return false;
    }

    /**
     * Called from QuickLaunchActivationListener when a tap, fling or activation animation ends;
     * startOnSelection decides whether the listener hears about the selection before the icon
     * animates back.
     */
    private void onSelectionAnimationEnds(final QuicklaunchImageView view, final boolean startOnSelection)
    {
        // Removes the previous runnable only if it was posted on this same view; one posted on
        // another view is left queued.
        view.removeCallbacks(startRunnable);

        if(dimmerListener != null) {
            dimmerListener.stopDim();
        }

        startRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (startOnSelection)
                {
                    informListener(view);
                }
                // The fallback animation brings the icon back, and its reset listener restores
                // full opacity to the other icons when it ends.
                mViewAnimator = QuicklaunchImageAnimated.Factory.createFallbackAnimation(view, new QuickLaunchResetListener(view));
                // Delays the return by 250 ms after the listener has been informed.
                mViewAnimator.setStartDelay(250);
                mViewAnimator.start();
            }
        };

        // Posted on the view itself, so it is removed together with the view's callbacks
        view.post(startRunnable);
    }

    private void informListener(QuicklaunchImageView view)
    {
        QuicklaunchPosition position = view.getQuicklaunchPosition();
        if (position == QuicklaunchPosition.UNKNOWN)
        {
            LOG.e("Shortcut position is unknown! Can't inform listener.");
        }
        else if (mQuicklaunchListener != null)
        {
            // The data is read back through the map by position, so it is whatever was last
            // attached for that position.
            QuicklaunchImageView imageView = positionImageViewMap.get(position);
            Quicklaunch quicklaunchUiData = imageView.getQuicklaunchUiData();
            mQuicklaunchListener.onQuicklaunchSelection(quicklaunchUiData);
        }
        else
        {
            LOG.e("No Quicklauncher listener was set!");
        }
    }

    //#############################
    //  Interaction Callback:
    //#############################

    @Override
    public void onQuicklaunchActivated(QuicklaunchImageView view)
    {
        // Activation is ignored while any animation is still running, so rapid gestures cannot
        // stack animations.
        if (mViewAnimator == null || !mViewAnimator.isRunning()) {

            if (dimmerListener != null) {
                dimmerListener.stopDim();
            }
            // The overlay height is passed negated as the travel for this animation;
            // startOnFinishAnimation is true, so the listener is always notified when it ends.
            mViewAnimator = QuicklaunchImageAnimated.Factory.createActivationAnimation(view, new QuickLaunchActivationListener(view, true), -mViewHeight);
            mViewAnimator.start();
        }
    }

    private void deselectOtherImages(QuicklaunchImageView activeQuicklauncher)
    {
        for (Map.Entry<QuicklaunchPosition, QuicklaunchImageView> entry : positionImageViewMap.entrySet())
        {
            // Positions are compared rather than views, so the active icon keeps its current
            // alpha.
            if (entry.getKey() != activeQuicklauncher.getQuicklaunchPosition())
            {
                Drawable drawable = entry.getValue().getDrawable();
                if (drawable != null)
                {
                    drawable.setAlpha(TARGET_ICON_ALPHA);
                }
            }
        }
    }

    private void resetQuicklaunchers(QuicklaunchImageView activeQuicklauncher)
    {
        for (Map.Entry<QuicklaunchPosition, QuicklaunchImageView> entry : positionImageViewMap.entrySet())
        {
            if (entry.getKey() != activeQuicklauncher.getQuicklaunchPosition())
            {
                Drawable drawable = entry.getValue().getDrawable();
                if (drawable != null)
                {
                    // 255 is full opacity, which undoes both deselectOtherImages and the drag fade
                    // in onQuicklaunchMoving.
                    drawable.setAlpha(255);
                }
            }
        }
    }

    @Override
    public void onQuicklaunchTap(QuicklaunchImageView view)
    {
        // The hint is shown on every tap, even when the animation below is skipped because one is
        // already running.
        showHintIfNeeded();
        if (mViewAnimator == null || !mViewAnimator.isRunning())
        {
            if (dimmerListener != null) {
                dimmerListener.stopDim();
            }
            // The tap notifies the select listener only when activate-on-tap is enabled; otherwise
            // it ends with the fallback alone.
            mViewAnimator = QuicklaunchImageAnimated.Factory.createTapAnimation(view, new QuickLaunchActivationListener(view, shouldActivateOnTap));
            mViewAnimator.start();
        }
    }

    private void showHintIfNeeded()
    {
        if (shouldActivateOnTap == false)
        {
            if (mAdviceTextView != null)
            {
                mAdviceTextView.setAdviceText(getContext().getString(R.string.s739_lockscreen_bottom_quicklaunch_hint));
            }
            else
            {
                LOG.e("hintTextListener is null!");
            }
        }
    }


    @Override
    public void onQuicklaunchFling(QuicklaunchImageView view, FlingEvent flingEvent)
    {
        // Only upward flings count; the other icons are dimmed before the running check, so they
        // dim even when no new animation starts.
        if (flingEvent.wasUpFling())
        {
            deselectOtherImages(view);

            if (mViewAnimator == null || !mViewAnimator.isRunning())
            {
                // The fling velocity and the full overlay height are handed to the factory to
                // shape the upward animation.
                mViewAnimator = QuicklaunchImageAnimated.Factory.createFlingAnimation(view, new QuickLaunchActivationListener(view, true), mViewHeight, flingEvent.velocityY);
                mViewAnimator.start();
            }
        }
    }

    @Override
    public void onQuicklaunchRelease(QuicklaunchImageView view)
    {
        if (mViewAnimator == null || !mViewAnimator.isRunning())
        {
            if (dimmerListener != null) {
                dimmerListener.stopDim();
            }
            // Releasing without activating plays only the fallback, so the reset listener restores
            // the other icons and the select listener is not called.
            mViewAnimator = QuicklaunchImageAnimated.Factory.createFallbackAnimation(view, new QuickLaunchResetListener(view));
            mViewAnimator.start();
        }
    }

    @Override
    public void onQuicklaunchMoving(QuicklaunchImageView view, float newTranslate)
    {
        QuicklaunchPosition currentPosition = view.getQuicklaunchPosition();
        float moved = Math.abs(newTranslate);
        // For example, with a height of 400 and a translation of -100, percent is 0.25 and the
        // other icons get alpha (int)(255 - 63.75) = 191. The dimmer receives percent unclamped,
        // while the alpha clamps at 1 and so bottoms out at 0.
        float percent = moved / mViewHeight;

        if(dimmerListener != null) {
            dimmerListener.doDim(percent, this);
        }

        for (Map.Entry<QuicklaunchPosition, QuicklaunchImageView> entry : positionImageViewMap.entrySet())
        {
            if (entry.getKey() != currentPosition)
            {
                int newAlpha = (int)(255f - (255f * Math.min(1, percent)));
                Drawable drawable = entry.getValue().getDrawable();
                if (drawable != null)
                {
                    drawable.setAlpha(newAlpha);
                }
            }
        }
    }

    public void setQuicklaunchSelectListener(IQuicklaunchSelectListener mCustomShortCutListener)
    {
        this.mQuicklaunchListener = mCustomShortCutListener;
    }

    public void setActivateOnTap(boolean activateOnTap)
    {
        this.shouldActivateOnTap = activateOnTap;
    }

    public void setAdviceTextView(AdviceTextView adviceTextView)
    {
        this.mAdviceTextView = adviceTextView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewHeight = h;
        mViewWidth = w;

        // The flag is set before the check so that later attachQuicklaunch calls render at once;
        // each later size change lays the icons out again with the new width.
        onSizeChangedCalled = true;
        if (positionImageViewMap.isEmpty() == false)
        {
            renderQuicklaunchers();
        }
        else
        {
            LOG.i("positionImageViewMap.isEmpty() == true, wait until quicklaunchers was set");
        }
    }


    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (enabled == false)
        {
            // A disabled overlay is drawn at 35% opacity; enabling it restores full opacity.
            setAlpha(0.35f);
        }
        else
        {
            setAlpha(1f);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        if (mViewAnimator != null)
        {
            // Canceling can fire onAnimationEnd on the attached listeners, which may post a new
            // startRunnable on a child, so it runs before the removals below.
            mViewAnimator.cancel();
            // Nulling the animator lets the null checks in the interaction callbacks start fresh
            // animations if the view is attached again.
            mViewAnimator = null;
        }

        if (startRunnable != null)
        {
            // The runnable was posted on a child view, not the overlay, so it has to be removed
            // from each child.
            for(int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.removeCallbacks(startRunnable);
            }
        }
    }

    /**
     * Used as the end listener for fallback animations to restore the other icons' opacity once
     * the icon is back in place.
     */
    private class QuickLaunchResetListener extends AnimatorListenerAdapter
    {
        private QuicklaunchImageView activatedView ;

        public QuickLaunchResetListener(QuicklaunchImageView activatedView)
        {
            this.activatedView = activatedView;
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            super.onAnimationEnd(animation);
            resetQuicklaunchers(activatedView);
        }
    }

    /**
     * Dims the other icons when the animation starts and hands over to onSelectionAnimationEnds
     * when it ends, passing on whether the select listener should be notified.
     */
    private class QuickLaunchActivationListener extends AnimatorListenerAdapter
    {
        private QuicklaunchImageView activatedView ;
        private boolean startOnFinishAnimation;

        public QuickLaunchActivationListener(QuicklaunchImageView activatedView, boolean startOnFinishAnimation)
        {
            this.activatedView = activatedView;
            this.startOnFinishAnimation = startOnFinishAnimation;
        }

        @Override
        public void onAnimationStart(Animator animation)
        {
            super.onAnimationStart(animation);
            deselectOtherImages(activatedView);
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            super.onAnimationEnd(animation);
            onSelectionAnimationEnds(activatedView, startOnFinishAnimation);
        }
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * The dimmer gets drag fractions from onQuicklaunchMoving and a stopDim call before each tap,
     * release or activation animation and at each selection end.
     */
    public void setDimmerListener(IDimmerListener dimmerListener) {
        this.dimmerListener = dimmerListener;
    }

}

/*
 * Shows a shoutbar item whose content area grows from the collapsed height minHeight by up to
 * maxExpandHeight extra pixels. The extra height comes either from a drag, through expandView, or
 * from the expand and collapse animators. The small view is shown when collapsed and the large
 * view while expanding. isOpen changes only when an animator ends or is cancelled, and any running
 * animator is stopped before a new one starts. The shoutbar calls onStartExpandView, then
 * expandView while dragging, then onStopExpandView, which snaps the item open or shut using a 60%
 * threshold. An open item can close itself after 2 seconds if the data asks for it. bind must
 * follow inflation, because the child views are found in onFinishInflate.
 */
package co.syvizo.m.learnometer.shoutbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.shoutbar.views.ShoutbarExpandListener;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemView;

public class ShoutbarItemLearnOMeterView extends FrameLayout implements ShoutbarItemView {
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemLearnOMeterView.class, true);

    /**
     * Set in bind. closeLaterIfNeeded dereferences it, while showLargeView guards against null.
     */
    private ShoutbarItemLearnometerData viewData;
    private ViewGroup content;
    private View clickView;
    private ShoutbarExpandListener expandingListener;
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimation;
    /**
     * Keeps its old value during a drag or a running animation. It flips only in the animator
     * listeners.
     */
    private boolean isOpen = false;
    /**
     * Held in a field so that removeCallbacks can cancel a pending auto-close with the same
     * instance.
     */
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            collapseAnimated();
        }
    };
    private Runnable expandRunnable = new Runnable() {
        @Override
        public void run() {
            expandViewAnimated();
        }
    };
    private ViewGroup smallView;
    private ViewGroup largeView;
    /**
     * Attached to clickView, which is only visible while the large view is shown.
     */
    private View.OnClickListener closeViewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isOpen) {
                collapseAnimated();
            }
        }
    };
    /**
     * Collapsed content height in whole pixels.
     */
    private final int minHeight;
    /**
     * Extra height added on top of minHeight when fully expanded, not the total height.
     */
    private final float maxExpandHeight;

    public ShoutbarItemLearnOMeterView(Context context) {
        this(context, null);
    }

    public ShoutbarItemLearnOMeterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoutbarItemLearnOMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minHeight = getResources().getDimensionPixelSize(R.dimen.shoutbar_height);
        maxExpandHeight = getResources().getDimension(R.dimen.shoutbar_expand_height);
    }

    /**
     * Removing the old callback first means a repeated expansion restarts the 2-second timer
     * rather than queuing several closes.
     */
    private void closeLaterIfNeeded() {
        if (viewData.shouldCloseExpansionLater()) {
            LOG.v("SHOUTBAR_AUTO_CLOSE_DELAY: 2000");
            removeCallbacks(closeRunnable);
            postDelayed(closeRunnable, 2000L);
        } else {
            LOG.v("No auto close, got goal");
        }
    }

    private void collapseAnimated() {
        LOG.v("collapseAnimated");
        removeCallbacks(closeRunnable);
        clickView.setVisibility(GONE);
        // On API levels below JELLY_BEAN the method stops here, so the height, the small and large
        // views and isOpen all keep their state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        stopAllAnimators();

        // Animates the current extra height down to zero. For example, a height of minHeight + 300
        // runs from 300 to 0.
        collapseAnimation = createHeightAnimation(content.getLayoutParams().height - minHeight, 0);
        collapseAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                smallView.setVisibility(VISIBLE);
                largeView.setVisibility(GONE);
                isOpen = false;
            }

            // Cancelling goes through the end handling, so a collapse stopped by stopAllAnimators
            // still restores the small view and clears isOpen.
            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }
        });
        collapseAnimation.setDuration(250);
        collapseAnimation.start();
    }

    public static ShoutbarItemLearnOMeterView createFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return (ShoutbarItemLearnOMeterView) inflater.inflate(R.layout.shoutbar_learn_o_meter_item, parent, false);
    }

    /**
     * The animated values are extra heights. Each frame passes them to expandLayout, which clamps
     * them.
     */
    private ValueAnimator createHeightAnimation(float startExpandLength, float endExpandLength) {
        ValueAnimator va = ValueAnimator.ofFloat(startExpandLength, endExpandLength);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                expandLayout((Float) animation.getAnimatedValue());
            }
        });
        va.setInterpolator(new FastOutSlowInInterpolator());
        return va;
    }

    private void expandLayout(float expandLength) {
        // Clamps to [0, maxExpandHeight]. With minHeight 100 and maxExpandHeight 400, an input of
        // 500 gives height 500 and progress 1.0, and an input of -20 gives height 100 and progress
        // 0.
        expandLength = Math.max(0, expandLength);
        expandLength = Math.min(expandLength, maxExpandHeight);

        // expand the view
        ViewGroup.LayoutParams params = content.getLayoutParams();
        params.height = (int) (minHeight + expandLength);
        content.setLayoutParams(params);

        // Fraction of full expansion reported to the listener. For example, 200 / 400 = 0.5.
        float expandProgress = expandLength / maxExpandHeight;
        expandProgress = Math.max(0.0f, expandProgress);
        expandProgress = Math.min(1.0f, expandProgress);

        if (expandingListener != null) {
            expandingListener.onExpand(expandProgress);
        }
    }

    private void expandViewAnimated() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        stopAllAnimators();

        // Expands from the current extra height to the full maxExpandHeight over 500 ms.
        expandAnimator = createHeightAnimation(content.getLayoutParams().height - minHeight, maxExpandHeight);
        expandAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                isOpen = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }
        });
        expandAnimator.setDuration(500);
        expandAnimator.start();
        // Scheduled when the animation starts, so the 2000 ms delay counts from the start of the
        // expansion, not its end.
        closeLaterIfNeeded();
    }

    private boolean shouldCloseAgain() {
        // Compares the full layout height, minHeight included, with 60% of maxExpandHeight. With
        // maxExpandHeight 400 the threshold is 240, so a height of 230 collapses.
        return content.getLayoutParams().height < maxExpandHeight * 0.6f;
    }

    private void showLargeView() {
        LOG.v("showLargeView");
        // Without bound data there is no large content to show, so the exception is reported and
        // the views stay as they are.
        if (viewData == null) {
            String message = "speedometerViewData == null, cant showLargeView()";
            ExceptionHandler.logAndSendException(new IllegalStateException(message));
            return;
        }

        // Posted to the view's queue, so the visibility changes apply after the current callback
        // returns.
        post(new Runnable() {
            @Override
            public void run() {
                clickView.setVisibility(VISIBLE);
                largeView.setVisibility(VISIBLE);
                smallView.setVisibility(GONE);
            }
        });
    }

    private void stopAllAnimators() {
        stopAnimator(expandAnimator);
        stopAnimator(collapseAnimation);
    }

    private void stopAnimator(Animator animator) {
        // Only running animators are cancelled, which triggers their cancel listeners and so their
        // end handling.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public boolean canStartItemByShoutbar() {
        return false;
    }

    /**
     * Appends the data's small and large views to containers found during inflation, so it must
     * run after onFinishInflate.
     */
    public void bind(ShoutbarItemLearnometerData viewData) {
        LOG.v("bind");
        this.viewData = viewData;
        smallView.addView(viewData.getSmallView(smallView));
        largeView.addView(viewData.getLargeView(largeView, this));
    }

    @Override
    public void expandView(float deltaProgress) {
        // A drag cancels only the expand animator. A running collapse animator is left alone.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }

        // The drag value is treated as extra height in pixels and clamped in expandLayout.
        expandLayout(deltaProgress);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending auto-close and stops both animators, so no callback touches the view
        // after detach.
        removeCallbacks(closeRunnable);
        stopAllAnimators();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        content = ViewGetterUtils.findView(this, R.id.shoutbar_learn_o_meter_item_content, ViewGroup.class);
        clickView = ViewGetterUtils.findView(this, R.id.shoutbar_learn_o_meter_item_closeOnClickView, View.class);
        smallView = ViewGetterUtils.findView(this, R.id.shoutbar_learn_o_meter_item_smallView, ViewGroup.class);
        largeView = ViewGetterUtils.findView(this, R.id.shoutbar_learn_o_meter_item_largeView, ViewGroup.class);

        // Starts collapsed: the large view and the tap-to-close overlay are hidden.
        largeView.setVisibility(GONE);
        clickView.setVisibility(GONE);
        clickView.setOnClickListener(closeViewOnClick);
    }

    @Override
    public void onItemStart() {
        LOG.v("onItemStart");
        // Cancels any pending auto-close and reports zero expansion to the listener.
        removeCallbacks(closeRunnable);
        if (expandingListener != null) {
            expandingListener.onExpand(0f);
        }
    }

    @Override
    public void onStartExpandView() {
        LOG.v("onStartExpandView");
        showLargeView();
    }

    @Override
    public void onStopExpandView() {
        // Acts only when the item is not already open. Below the threshold it collapses; otherwise
        // it animates to fully open. Both are posted rather than run inline.
        if (!isOpen) {
            if (shouldCloseAgain()) {
                LOG.v("Stop expand");
                post(closeRunnable);
            } else {
                LOG.v("open complete");
                post(expandRunnable);
            }
        }
    }

    @Override
    public void onTap() {
        LOG.v("onTap");

        // Toggles based on isOpen, which keeps its previous value while an animation is still
        // running.
        if (!isOpen) {
            expandViewAnimated();
        } else {
            collapseAnimated();
        }
    }

    @Override
    public void setExpandListener(ShoutbarExpandListener expandListener) {
        this.expandingListener = expandListener;
    }
}

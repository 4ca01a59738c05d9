/*
 * Expandable shoutbar item that grows its own layout height while the user drags, mirrors how far
 * the drag got in a progress bar and a listener, and shrinks back when the drag stops. expandView
 * clamps the drag into expandHeight and posts a layout update, onStopExpandView animates
 * expandHeight back to zero, and canStartItemByShoutbar reads expandHeight to decide whether the
 * full height was reached. A tap shows the advice text, fades it out after a second and plays a
 * short bounce. Child views are looked up in onFinishInflate, so instances must come from
 * inflation, as in createFor, before attach or any callback runs.
 */
package co.syvizo.m.shoutbar.views.items;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.shoutbar.items.ShoutbarNormalItem;
import co.syvizo.m.shoutbar.views.ShoutbarExpandListener;
import co.syvizo.m.ui.ElasticProgressbar;

public class ShoutbarNormalItemView extends FrameLayout implements ShoutbarItemView {

    /**
     * Drag distance in pixels that counts as fully expanded; progress is the extra height divided
     * by this.
     */
    private final float maxExpandHeight;
    private static final long ANIMATION_TIME = 500;
    private static final long COLLAPSE_ANIMATION_TIME = 250L;

    private ViewGroup itemViewContainer;
    private ViewGroup expandContainer;
    private TextView adviseText;

    private ElasticProgressbar progressBar;
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    /**
     * Current extra height above minHeight, shared by the drag, the collapse animation and the
     * start check; reset to zero by onStartExpandView.
     */
    private float expandHeight;
    /**
     * Collapsed height in whole pixels; the layout height is always this plus the extra height.
     */
    private final int minHeight;
    private Runnable dismissAdviceRunnable = new DismissAdviceRunnable();
    private ShoutbarExpandListener expandingListener;

    public ShoutbarNormalItemView(Context context) {
        this(context, null);
    }

    public ShoutbarNormalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoutbarNormalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        minHeight = getResources().getDimensionPixelSize(R.dimen.shoutbar_height);
        maxExpandHeight = getResources().getDimension(R.dimen.shoutbar_max_expand_height);
    }


    /**
     * Bounce from 0 up to 15% of the maximum and back once: repeat count 1 with REVERSE plays the
     * animation forward then backward, 1000 ms in all. With a maximum of 200 px the peak is 30 px.
     * It never writes expandHeight, so the start check is unaffected.
     */
    private void animateShortExpand() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;

        float height = maxExpandHeight * 0.15f;

        stopAnimator(expandAnimator);

        expandAnimator = createExpandAnimation(height);
        expandAnimator.setRepeatMode(ValueAnimator.REVERSE);
        expandAnimator.setRepeatCount(1);
        expandAnimator.start();
    }

    private void collapseAnimated() {
        stopAnimator(collapseAnimator);

        // The start value is capped at the maximum, and expandHeight is updated on every frame, so
        // a start check made during the collapse sees the shrinking value.
        collapseAnimator = ValueAnimator.ofFloat(Math.min(maxExpandHeight, expandHeight), 0.0f);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                expandHeight = (Float) animator.getAnimatedValue();
                postUpdateLayoutParams(expandHeight);
            }
        });
        collapseAnimator.setDuration(COLLAPSE_ANIMATION_TIME);
        collapseAnimator.start();
    }

    private ValueAnimator createExpandAnimation(float endValue) {
        ValueAnimator expandAnimator;
        expandAnimator = ValueAnimator.ofFloat(0.0f, endValue);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                postUpdateLayoutParams((Float) animator.getAnimatedValue());
            }
        });
        expandAnimator.setInterpolator(new FastOutSlowInInterpolator());
        expandAnimator.setDuration(ANIMATION_TIME);
        return expandAnimator;
    }

    public static ShoutbarNormalItemView createFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return (ShoutbarNormalItemView) inflater.inflate(R.layout.shoutbar_simple_item_template, parent, false);
    }

    /**
     * Example: minHeight 48, heightPx 100 and maximum 200 give a height of 148 and a progress of
     * 0.5. Progress is clamped to 0..1 even if heightPx falls outside that range.
     */
    private void expandLayout(float heightPx) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = (int) (minHeight + heightPx);
        setLayoutParams(params);

        float progress = Math.min(Math.max(heightPx / maxExpandHeight, 0f), 1f);
        progressBar.calculateProgress(progress);

        if (expandingListener != null) {
            expandingListener.onExpand(progress);
        }
    }

    /**
     * Updates are posted to the view's message queue, so they run on the UI thread in the order
     * requested. The value is captured as a final parameter, so later changes to expandHeight do
     * not alter an update already queued.
     */
    private void postUpdateLayoutParams(final float expandHeight) {
        post(new Runnable() {
            @Override
            public void run() {
                expandLayout(expandHeight);
            }
        });
    }

    private void stopAnimator(Animator animator) {
        if (animator == null) return;
        else if (animator.isRunning()) animator.cancel();
    }

    /**
     * Both containers must already have been found in onFinishInflate. Calling this again adds a
     * second pair of views, because nothing is removed first.
     */
    public void attach(ShoutbarNormalItem shoutbarItem) {
        ViewGroup expandViewContainer = expandContainer;
        View expandView = shoutbarItem.getExpandedView(expandViewContainer);
        expandViewContainer.addView(expandView);

        ViewGroup collapseViewContainer = itemViewContainer;
        View collapseView = shoutbarItem.getCollapsedView(collapseViewContainer);
        collapseViewContainer.addView(collapseView);
    }

    @Override
    public boolean canStartItemByShoutbar() {
        // expandView caps the height at the maximum, so equality is the case that signals a
        // complete drag.
        return expandHeight >= maxExpandHeight;
    }

    @Override
    public void expandView(float expandValue) {
        stopAnimator(expandAnimator);
        expandHeight = Math.min(expandValue, maxExpandHeight);
        expandHeight = Math.max(0, expandHeight);
        this.postUpdateLayoutParams(expandHeight);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending fade and cancelling both animators stops their callbacks from
        // running against a view that has left the window.
        super.onDetachedFromWindow();
        removeCallbacks(dismissAdviceRunnable);
        stopAnimator(expandAnimator);
        stopAnimator(collapseAnimator);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemViewContainer = ViewGetterUtils.findView(this, R.id.shoutbar_simple_item_template_itemView, ViewGroup.class);
        expandContainer = ViewGetterUtils.findView(this, R.id.shoutbar_simple_item_template_expandContainer, ViewGroup.class);
        adviseText = ViewGetterUtils.findView(this, R.id.shoutbar_simple_item_template_adviseText, TextView.class);
        progressBar = ViewGetterUtils.findView(this, R.id.shoutbar_simple_item_template_progressBar, ElasticProgressbar.class);
    }

    @Override
    public void onItemStart() {
        removeCallbacks(dismissAdviceRunnable);
    }

    @Override
    public void onStartExpandView() {
        // Starting from zero means a drag that never moves leaves expandHeight at 0, which lets
        // onStopExpandView skip the collapse.
        expandHeight = 0f;
    }

    @Override
    public void onStopExpandView() {
        // The collapse is posted so it starts after any layout updates that expandView has already
        // queued, and it is skipped when there is nothing to shrink.
        if (expandHeight > 0f) {
            post(new Runnable() {
                @Override
                public void run() {
                    collapseAnimated();
                }
            });
        }
    }

    @Override
    public void onTap() {
        // A repeated tap restores full alpha and restarts the 1000 ms timer, so the text stays
        // visible for a full second after the last tap.
        adviseText.setAlpha(1f);
        removeCallbacks(dismissAdviceRunnable);
        postDelayed(dismissAdviceRunnable, 1000);
        animateShortExpand();
    }

    @Override
    public void setExpandListener(ShoutbarExpandListener expandingListener) {
        this.expandingListener = expandingListener;
    }

    private class DismissAdviceRunnable implements Runnable {
        @Override
        public void run() {
            adviseText.animate().alpha(0f).setDuration(500).start();
        }
    }
}

/*
 * Expandable bar that shows a ShoutbarItem's collapsed view and, as the user drags a handle,
 * stretches a container, advances a progress bar and asks a dimmer listener to dim behind it.
 * ShoutbarDragView reports touch start, moves, stops and taps to this view through
 * DragStateListener. Each move clamps the drag distance to maxExpandHeight and feeds it to
 * updateLayoutParams, which sets the container height and drives progress and dimming from the
 * same fraction. Dragging past the maximum fires the item's action once per touch, and releasing
 * animates the bar back to zero. A tap plays a short bounce and shows the advice text, fading it
 * out after a one-second delay.
 */
package co.syvizo.m.bulletin.shoutbar.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.alg.misc.IDimmerListener;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItem;
import co.syvizo.m.ui.ElasticProgressbar;

public class ShoutbarView extends RelativeLayout implements ShoutbarDragView.DragStateListener {
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarView.class, true);

    private static final long ANIMATION_TIME = 500;
    private static final long COLLAPSE_ANIMATION_TIME = 250;
    private static final float DIM_ALPHA = 0.75f;

    private ViewGroup itemView;
    private ShoutbarDragView shoutbarDragView;
    private View collapseContainer;
    private ViewGroup expandContainer;
    private View adviseText;
    private ElasticProgressbar progressBar;

    private IDimmerListener dimmerListener;

    /**
     * Current drag extension in pixels above minHeight, kept in 0..maxExpandHeight by onDragMoved
     * and written back by the collapse animation; reset to 0 on each touch start.
     */
    private float expandHeight;
    /**
     * Collapsed height of collapseContainer; stays 0 until the first global layout after an item
     * is attached.
     */
    private float minHeight;
    /**
     * Drag distance at which progress reaches 100%, dimming reaches DIM_ALPHA and the item action
     * fires.
     */
    private float maxExpandHeight;

    /**
     * Guards startItemAction so the item's action runs at most once per touch; cleared in
     * onDragTouchStart.
     */
    private boolean started;

    private ShoutbarItem shoutbarItem;

    /**
     * Posted on tap to fade the advice text; removed again on a new tap or when the action starts,
     * so a pending fade does not hide the text after the action.
     */
    private Runnable dismissAdviceRunnable = new DismissAdviceRunnable();
    private ValueAnimator fakeAnimator;
    private ValueAnimator collapseAnimation;


    public ShoutbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            maxExpandHeight = getResources().getDimension(R.dimen.shoutbar_max_expand_height);
            initViews();
        }

    }

    private void initViews() {
        this.itemView = ViewGetterUtils.findView(this, R.id.shoutbar_view_itemView, ViewGroup.class);
        this.shoutbarDragView = ViewGetterUtils.findView(this, R.id.shoutbar_view_shoutbarDragView, ShoutbarDragView.class);
        this.collapseContainer = ViewGetterUtils.findView(this, R.id.shoutbar_view_collapseContainer, View.class);
        this.expandContainer = ViewGetterUtils.findView(this, R.id.shoutbar_view_expandContainer, ViewGroup.class);
        this.adviseText = ViewGetterUtils.findView(this, R.id.shoutbar_view_adviseText, View.class);
        this.progressBar = ViewGetterUtils.findView(this, R.id.shoutbar_view_progressBar, ElasticProgressbar.class);

        // Registering here makes the touch events from the drag handle arrive in the
        // DragStateListener methods below.
        shoutbarDragView.setDragStateListener(this);

        registerOnGlobalLayoutListener();
    }

    private void registerOnGlobalLayoutListener() {
        ViewTreeObserver vto = expandContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (shoutbarItem != null) {
                    // Removing the listener after the first layout with an item attached makes
                    // minHeight load only once; before any item is attached the listener keeps
                    // firing on each layout.
                    expandContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    minHeight = getResources().getDimensionPixelSize(R.dimen.bulletin_height);
                }
            }
        });
    }

    public void showView() {
        LOG.v("showView");
        // Posted so the visibility change runs from the UI thread's message queue; showView and
        // hideView called in a row apply in call order.
        post(new Runnable() {
            @Override
            public void run() {
                ShoutbarView.this.setVisibility(VISIBLE);
            }
        });
    }

    public void hideView() {
        LOG.v("hideView");
        post(new Runnable() {
            @Override
            public void run() {
                ShoutbarView.this.setVisibility(GONE);
            }
        });
    }

    public void attachItem(@NonNull ShoutbarItem shoutbarItemNew) {
        LOG.v("attachItem");

        // An item that asks to hide the bar leaves the current item and its views in place and
        // only hides the view.
        if (shoutbarItemNew.shouldHideShoutbar()) {
            LOG.d("shoutbarItemNew.doNotHideShoutbar() == false");
            hideView();
        } else {
            LOG.d("shoutbarItemNew.doNotHideShoutbar() == true");
            // Old child views are cleared before the new item's views are added, so each container
            // holds only one item's views.
            itemView.removeAllViews();
            expandContainer.removeAllViews();

            shoutbarItem = shoutbarItemNew;

            addViewSave(itemView, shoutbarItem.getCollapsedView(itemView));
            addViewSave(expandContainer, shoutbarItem.getExpandedView(expandContainer));

            showView();
        }
    }

    /**
     * Adds viewToAdd to viewGroup, detaching it from any current parent first, since Android
     * throws IllegalStateException when a view that already has a parent is added again; a null
     * view is reported through ExceptionHandler and nothing is added.
     */
    private void addViewSave(ViewGroup viewGroup, View viewToAdd) {
        if (viewToAdd == null) {
            LOG.e("Invalid view from " + shoutbarItem);
            ExceptionHandler.logAndSendException(new IllegalStateException("Try to ADD null view to " + viewGroup));
        } else {
            ViewGroup parent = (ViewGroup) viewToAdd.getParent();
            if (parent != null) {
                parent.removeView(viewToAdd);
            }

            viewGroup.addView(viewToAdd);
        }
    }

    /**
     * Sets collapseContainer height to minHeight plus the given extension, e.g. minHeight 48 and
     * expandHeight 30 give 78 px, then updates progress and dim from the same value.
     */
    void updateLayoutParams(float expandHeight){
        // update height of collapseContainer
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) collapseContainer.getLayoutParams();
        lp.height = (int) (minHeight + expandHeight);
        collapseContainer.setLayoutParams(lp);

        // update progress and dim
        controlElements(expandHeight);

        // Runs after controlElements so a near-zero extension, such as the end of a collapse, ends
        // dimming instead of leaving a tiny alpha applied.
        if (expandHeight < 1) { // stop dimming, because expand was not triggered
            stopDim();
        }

    }

    /**
     * Animates from the current extension, capped at maxExpandHeight, back to 0 over
     * COLLAPSE_ANIMATION_TIME; a running collapse is cancelled first so two animators don't write
     * expandHeight at once.
     */
    private void collapseAnimated(){
        if (collapseAnimation != null && collapseAnimation.isRunning()){
            collapseAnimation.cancel();
        }

        collapseAnimation = ValueAnimator.ofFloat(Math.min(maxExpandHeight, expandHeight), 0);
        collapseAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writing the field keeps expandHeight in step with the shown height, so once the
                // animation reaches 0 a later collapsView call does nothing.
                expandHeight = (float) animation.getAnimatedValue();
                updateLayoutParams(expandHeight);
            }
        });
        collapseAnimation.setDuration(COLLAPSE_ANIMATION_TIME);
        collapseAnimation.start();
    }

    private void collapsView(final boolean animated){
        // Checked before posting; the posted collapse reads expandHeight again when it runs.
        if (expandHeight > 0) { //only if expanded -> then collapse
            post(new Runnable() {
                @Override
                public void run() {

                    if (animated){
                        collapseAnimated();
                    } else {
                        updateLayoutParams(0);
                    }
                }
            });
        }
    }


    private void controlElements(float expandHeight) {
        // Fraction of the full drag, clamped to 0..1; with maxExpandHeight 200, an extension of 50
        // gives 0.25 and 260 gives 1.
        float percent = Math.min(Math.max(expandHeight / maxExpandHeight, 0f), 1f);

        growValueProgress(percent);
        dim(percent);
    }

    private void stopDim() {
        if (dimmerListener != null) {
            dimmerListener.stopDim();
        }
    }

    private void dim(float percent) {
        if (dimmerListener != null) {
            // Dim alpha scales linearly up to DIM_ALPHA, e.g. percent 0.25 gives 0.1875; this view
            // is passed as the front view.
            float alphaValue = DIM_ALPHA * percent;
            dimmerListener.doDim(alphaValue, this);
        }
    }

    /**
     * Tap hint: grows the bar to 15% of maxExpandHeight and back, e.g. 0 to 30 px and back to 0
     * for a maximum of 200; runs only on API 16 and later.
     */
    private void animateShortExpand() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if (fakeAnimator != null && fakeAnimator.isRunning()) {
                fakeAnimator.cancel();
            }
            float fakeExpand = maxExpandHeight * 0.15f;
            fakeAnimator = ValueAnimator.ofFloat(0, fakeExpand);
            fakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fakeExpand = (float) animation.getAnimatedValue();
                    updateLayoutParams(fakeExpand);
                }
            });

            fakeAnimator.setInterpolator(new FastOutSlowInInterpolator());
            // REVERSE with one repeat plays the forward pass and then the same pass backwards,
            // ANIMATION_TIME each, so the bar returns to its collapsed height and the final update
            // at 0 stops dimming.
            fakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            fakeAnimator.setRepeatCount(1);
            fakeAnimator.setDuration(ANIMATION_TIME);
            fakeAnimator.start();
        }
    }

    private void growValueProgress(float percentDif) {
        progressBar.calculateProgress(percentDif);
    }

    /**
     * Fires the attached item's action once per touch; with no item attached it logs a warning but
     * still marks the action as started.
     */
    private void startItemAction() {
        if (!started) {
            LOG.v("startItemAction()");
            started = true;

            if (shoutbarItem != null) {
                removeCallbacks(dismissAdviceRunnable); // do not hide advice text anymore
                shoutbarItem.onAction();
            } else {
                LOG.w("shoutbarItem == null");
            }
        }
    }

    public void registerDimmerListener(IDimmerListener dimmerListener) {
        this.dimmerListener = dimmerListener;
    }

    @Override
    public void onDragTapped(MotionEvent event) {
        animateShortExpand();
        adviseText.setAlpha(1);
        // Removing before posting restarts the one-second delay on each tap instead of stacking
        // fades.
        removeCallbacks(dismissAdviceRunnable);
        postDelayed(dismissAdviceRunnable, 1000);
    }

    @Override
    public void onDragTouchStart(MotionEvent event) {
        // A touch with no item attached is reported and the view hidden; expandHeight and started
        // are then left as they were.
        if (shoutbarItem == null) {
            // How can you touch a hidden shoutbar?
            ExceptionHandler.logAndSendException(new IllegalStateException("How can you touch a hidden shoutbar"));
            hideView();
        } else {
            expandHeight = 0;
            started = false;
        }
    }


    @Override
    public void onDragMoved(MotionEvent event, float distance) {
        // A drag cancels the tap bounce so the two don't both set the height.
        if (fakeAnimator != null && fakeAnimator.isRunning()) {
            fakeAnimator.cancel();
        }

        // distance comes straight from the drag view; values above maxExpandHeight are capped and
        // trigger the action, and negative values become 0, so dragging the other way never
        // shrinks the bar below minHeight.
        expandHeight = distance;
        if (expandHeight > maxExpandHeight) {
            expandHeight = maxExpandHeight;
            startItemAction();
        } else if (expandHeight <= 0) {
            expandHeight = 0;
        }

        updateLayoutParams(expandHeight);
    }

    @Override
    public void onDragTouchStop(MotionEvent event) {
        // Always animated on release; the collapse is skipped when the bar is not extended.
        collapsView(true);
    }


    /**
     * Fades the advice text to transparent over ANIMATION_TIME; onDragTapped sets it back to fully
     * opaque.
     */
    private class DismissAdviceRunnable implements Runnable {

        @Override
        public void run() {
            adviseText.animate().alpha(0).setDuration(ANIMATION_TIME).start();
        }
    }
}

/*
 * A RelativeLayout that shows a ShoutbarItem's preview and expanded views and grows as the user
 * drags its ShoutbarDragView downward. The drag distance becomes expandHeight, clamped to the
 * range from 0 to maxExpandHeight. updateLayoutParams resizes the collapse view to minHeight plus
 * that height, and passes the expanded fraction to the progress bar and the dimmer listener.
 * Dragging past the maximum triggers the item's action once per gesture. Releasing collapses the
 * bar with an animation, while a tap plays a short bounce and briefly shows the advice text.
 * Visibility follows the ShoutbarState passed in from outside, and the child views exist only
 * after onFinishInflate.
 */
package co.syvizo.alg.shoutbar.views;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.ElasticProgressbar;
import co.syvizo.a.ui.utils.PixelUtils;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.misc.IDimmerListener;
import co.syvizo.alg.shoutbar.ShoutbarState;
import co.syvizo.alg.shoutbar.items.ShoutbarItem;

/**
 * This is the actual Shoutbar, a View to show some
 * additional information within LockScreen
 */
public class ShoutbarView extends RelativeLayout implements ShoutbarDragView.DragStateListener {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarView.class);

    /**
     * Used, in milliseconds, for the tap bounce in each direction, the preview fade-in and the
     * advice fade-out.
     */
    private static final long ANIMATION_TIME = 500;
    private static final long COLLAPSE_ANIMATION_TIME = 250;
    /**
     * The dim alpha at full expansion; the dim scales linearly from 0 up to this value.
     */
    private static final float DIM_ALPHA = 0.75f;

    private ViewGroup shoutbarItemHolder;
    private ShoutbarDragView shoutbarDragView;
    private ViewGroup shoutbarExpandedView;
    private View shoutbarCollapseView;
    private View shoutbarAdvice;

    private ElasticProgressbar dragProgressbar;

    /**
     * Stays 0 until the first layout pass that runs while an item is set.
     */
    private float minHeight;
    private float maxExpandHeight;
    /**
     * Current extra height in pixels; drag moves and the collapse animation both write it.
     */
    private float expandHeight;
    private ValueAnimator fakeAnimator;
    private ValueAnimator collapsAnimation;
    /**
     * Ensures startItemAction runs at most once per gesture; onDragTouchStart resets it.
     */
    private boolean started;
    /**
     * Kept in a field so that a tap or an action can remove a pending fade before it runs.
     */
    private Runnable dismissAdviceRunnable = new DismissAdviceRunnable();

    private ShoutbarItem shoutbarItem;
    private ShoutbarState shoutbarState;

    private IDimmerListener dimmerListener;


    public ShoutbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //dont execute in layout editor mode
        if (!isInEditMode()) {
            // For example, a window height of 1920 gives 768 px.
            maxExpandHeight = PixelUtils.getWindowHeight(getContext()) * 0.4f;
            initViews();
        }
    }

    private void initViews() {
        shoutbarItemHolder = ViewGetterUtils.findView(this, R.id.shoutbarItemView, ViewGroup.class);
        shoutbarDragView = ViewGetterUtils.findView(this, R.id.shoutbarDragdown, ShoutbarDragView.class);
        shoutbarCollapseView = ViewGetterUtils.findView(this, R.id.shoutbarCollaps, View.class);
        shoutbarExpandedView = ViewGetterUtils.findView(this, R.id.shoutbarExpandendView, ViewGroup.class);
        shoutbarAdvice = ViewGetterUtils.findView(this, R.id.adviceText, View.class);
        dragProgressbar = ViewGetterUtils.findView(this, R.id.progressbar, ElasticProgressbar.class);


        ViewGroup.LayoutParams lp = shoutbarExpandedView.getLayoutParams();
        // Gives the expanded container 93% of the space between its Y and the maximum expansion,
        // e.g. (768 - 0) * 0.93 = 714 px.
        lp.height = (int) ((maxExpandHeight - shoutbarExpandedView.getY()) * 0.93f);
        shoutbarExpandedView.setLayoutParams(lp);

        shoutbarDragView.setDragStateListener(this);

        registerOnGlobalLayoutListener();
    }

    private void registerOnGlobalLayoutListener() {
        //As we need values available of our views that are present during creation
        // we register here a GlobalOnLayoutListener that will inform us when
        // the view creation is ready
        ViewTreeObserver vto = shoutbarExpandedView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays attached until a layout pass happens with an item set;
                // minHeight is then read once and the listener removes itself.
                if (shoutbarItem != null) {
                    shoutbarExpandedView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    minHeight =  getResources().getDimensionPixelSize(R.dimen.bulletin_height);
                }
            }
        });
    }

    public void setState(ShoutbarState shoutbarState) {
        this.shoutbarState = shoutbarState;
        this.updateUi();
    }

    private void updateUi() {
        // Every state except Disabled shows the bar; INVISIBLE hides it but keeps its layout
        // space.
        if (shoutbarState != ShoutbarState.Disabled) {
            LOG.i("Activating Shoutbar.");
            setVisibility(VISIBLE);
        } else {
            LOG.i("Deactivating Shoutbar.");
            setVisibility(INVISIBLE);
        }
    }

    public void setShoutbarItem(@NonNull ShoutbarItem shoutbarItemNew, Activity activity) {
        LOG.v("setShoutbarItem ( " + shoutbarItemNew + " )");

        // An invisible item only disables the bar, and the previous item and its views stay in
        // place.
        if (shoutbarItemNew.isVisible() == true)
        {
            // Both holders are cleared so only the new item's views remain.
            shoutbarItemHolder.removeAllViews();
            shoutbarExpandedView.removeAllViews();

            shoutbarItem = shoutbarItemNew;

            addViewSave(shoutbarItemHolder, shoutbarItem.getPreview(shoutbarItemHolder));
            addViewSave(shoutbarExpandedView, shoutbarItem.getExpandedView(shoutbarExpandedView));
        }
        else
        {
            LOG.d("shoutbarItemNew.isVisible() == false, hiding shoutbar");
            this.shoutbarState = ShoutbarState.Disabled;
            updateUi();
        }
    }

    /**
     * Detaches the view from any current parent first, because ViewGroup.addView throws when the
     * child already has a parent; null views are skipped.
     */
    private void addViewSave(ViewGroup viewGroup, View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            viewGroup.addView(view);
        }
    }

    /**
     * For example, minHeight 120 and expandHeight 300 give a 420 px collapse view; any expansion
     * under 1 px also tells the dimmer listener to stop.
     */
    void updateLayoutParams(float expandHeight) {
        LayoutParams lp = (RelativeLayout.LayoutParams) shoutbarCollapseView.getLayoutParams();
        lp.height = (int) (minHeight + expandHeight);
        shoutbarCollapseView.setLayoutParams(lp);

        controlElements(expandHeight);

        if (expandHeight < 1f) {
            stopDim();
        }
    }

    private void collapseAnimated() {
        // Cancels a running collapse so that two animators do not both write expandHeight.
        if (collapsAnimation != null) {
            if (collapsAnimation.isRunning()) {
                collapsAnimation.cancel();
            }
        }
        // Starts from the current height capped at the maximum and writes each frame back into
        // expandHeight until it reaches 0.
        collapsAnimation = ValueAnimator.ofFloat(Math.min(maxExpandHeight, expandHeight), 0);
        collapsAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                expandHeight = (Float) animation.getAnimatedValue();
                updateLayoutParams(expandHeight);
            }
        });

        collapsAnimation.setDuration(COLLAPSE_ANIMATION_TIME);
        collapsAnimation.start();
    }

    /**
     * Does nothing when the bar is already collapsed; otherwise the work is posted to run after
     * the current touch handling.
     */
    private void collapsView(final boolean animated) {
        if (expandHeight > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (animated) {
                        collapseAnimated();
                    } else {
                        updateLayoutParams(0);
                    }
                }
            });
        }
    }

    private void controlElements(float expandHeight) {
        // The fraction is clamped to 0..1; e.g. 384 / 768 = 0.5 gives progress 0.5 and dim alpha
        // 0.375.
        float percent = Math.min(Math.max(expandHeight / maxExpandHeight, 0), 1);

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
            float alphaValue = percent * DIM_ALPHA;
            dimmerListener.doDim(alphaValue, this);
        }
    }

    /**
     * Runs only on API 16 and up. It grows to 10% of the maximum (76.8 px for 768) and back, using
     * a single reverse repeat, for 1000 ms in total. It calls updateLayoutParams directly and
     * leaves expandHeight untouched.
     */
    private void animateShortExpand() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            float fakeExpand = maxExpandHeight * 0.1f;

            fakeAnimator = ValueAnimator.ofFloat(0, fakeExpand);
            fakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateLayoutParams((Float) animation.getAnimatedValue());
                }
            });

            fakeAnimator.setInterpolator(new DecelerateInterpolator());

            fakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            fakeAnimator.setRepeatCount(1);

            fakeAnimator.setDuration(ANIMATION_TIME);

            fakeAnimator.start();
        }
    }

    private void growValueProgress(float percentDif) {
        dragProgressbar.calculateProgress(percentDif);
    }

    /**
     * The state switches to Executing on the first call of each gesture, even when no item is set;
     * a pending advice fade is cancelled before the item's action runs.
     */
    private void startItemAction() {
        if (!started) {

            this.shoutbarState = ShoutbarState.Executing;

            LOG.v("startItemAction()");
            started = true;
            if (shoutbarItem != null) {
                this.removeCallbacks(dismissAdviceRunnable);
                shoutbarItem.onAction();
            } else {
                LOG.w("actionHandler == null");
            }
        }
    }

    public void registerDimmerListener(IDimmerListener dimmerListener) {
        this.dimmerListener = dimmerListener;
    }


    /**
     * TOUCH EVENTS
     **/

    @Override
    public void onDragTapped(MotionEvent event) {
        // Shows the advice fully and restarts its 1 s dismiss timer, so repeated taps keep it
        // visible.
        animateShortExpand();
        shoutbarAdvice.setAlpha(1f);
        removeCallbacks(dismissAdviceRunnable);
        postDelayed(dismissAdviceRunnable, 1000);
    }

    @Override
    public void onDragTouchStart(MotionEvent event) {
        // Starting a drag with no item hides the whole bar.
        if (shoutbarItem == null) {
            setVisibility(INVISIBLE);
        } else {
            View preview = shoutbarItem.getPreview(shoutbarItemHolder);
            // The preview is hidden only when the item allows it; onDragTouchStop fades it back
            // in.
            if (preview != null && shoutbarItem.canPreviewDismiss()) {
                preview.setAlpha(0);
            } else {
                LOG.d("preview == null, cant show");
            }

            // Resets per-gesture state so the new drag starts from zero and can trigger the action
            // again.
            expandHeight = 0f;
            started = false;
        }
    }

    @Override
    public void onDragMoved(MotionEvent event, float distance) {
        // A running tap bounce is stopped so it does not fight the drag for the layout height.
        if (fakeAnimator != null) {
            if (fakeAnimator.isRunning()) {
                fakeAnimator.cancel();
            }
        }

        expandHeight = distance;

        // For example, with a 768 max, a distance of 900 is clamped to 768 and starts the action,
        // and -50 becomes 0.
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
        // Collapses with the animation and, if the item allows preview dismissal, fades the
        // preview back in over 500 ms.
        collapsView(true);

        if (shoutbarItem != null) {
            View preview = shoutbarItem.getPreview(shoutbarItemHolder);
            if (preview != null && shoutbarItem.canPreviewDismiss()) {
                preview.animate().alpha(1f).setDuration(ANIMATION_TIME).start();
            }
        }
    }

    /**
     * Fades the advice text to fully transparent over 500 ms.
     */
    private class DismissAdviceRunnable implements Runnable {
        @Override
        public void run() {
            shoutbarAdvice.animate().alpha(0f).setDuration(ANIMATION_TIME).start();
        }
    }


}

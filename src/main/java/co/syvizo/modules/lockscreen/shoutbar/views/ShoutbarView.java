/*
 * Lock-screen bar that shows a shoutbar item's preview. When its drag handle is pulled down, the
 * bar grows to reveal the item's expanded view, dims the background through a listener and fills a
 * progress bar. Touch callbacks drive each gesture: down records the start position and resets
 * state, move sets the height from the finger distance, and up collapses the bar, treating small
 * movements as a tap. Pulling to the maximum fires the item's action once per gesture. Every
 * height change goes through updateLayoutParams.
 */
package co.syvizo.modules.lockscreen.shoutbar.views;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.modules.lockscreen.misc.CustomViewTouchListener;
import co.syvizo.modules.lockscreen.misc.IDimmerListener;
import co.syvizo.modules.lockscreen.shoutbar.ShoutbarState;
import co.syvizo.modules.lockscreen.shoutbar.items.ShoutbarItem;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.PixelConverterUtils;
import co.syvizo.modules.support.views.v1011_UYBElasticProgressbar;

import com.google.android.gms.ads.AdView;

public class ShoutbarView extends RelativeLayout implements CustomViewTouchListener.CustomViewTouch {
    /**
     * Kept as a single instance so that removeCallbacks can cancel a pending hint fade.
     */
    private Runnable dismissHintRunnable;

    private class DismissHintRunnable implements Runnable {
        @Override
        public void run() {
            // Fades the hint text out over 500 ms.
            hintView.animate().alpha(0f).setDuration(500).start();
        }
    }

    private static final LLog LOG = LLog.getLogger(ShoutbarView.class);
    private View hintView;
    /**
     * Set once a move exceeds the touch slop, which marks the gesture as a drag rather than a tap;
     * cleared on each touch down.
     */
    private boolean mIgnoreTap;

    /**
     * Raw screen Y of the finger at touch down; the expansion is measured from it.
     */
    private float offsetY;
    /**
     * Largest expansion in pixels, equal to 40% of the window height and set in onFinishInflate.
     */
    private float maxExpandHeight;
    private ViewGroup shoutbarItemHolder;
    private ViewGroup shoutbarExpandendView;
    private View shoutbarCollapsView;
    private View dragDownImage;
    /**
     * Current drag expansion in pixels, clamped to 0..maxExpandHeight; the tap bounce does not
     * change it.
     */
    private float expandHeight;
    private v1011_UYBElasticProgressbar progressbar;
    /**
     * Collapsed height taken from the shoutbar_height dimension; it stays 0 until the global
     * layout listener runs with an item set.
     */
    private float minHeight;
    private CustomViewTouchListener touchlistener = new CustomViewTouchListener(this);
    /**
     * Guards startItemAction so the item's action fires at most once per gesture; it is reset on
     * touch down.
     */
    private boolean started;
    private static final float SHORT_EXPAND_FRACTION = 0.99f;
    private static final float ANCHOR_PERCRENT_OFFSET = 0.85f;
    private static final float DIM_ALPHA = 0.75f;
    private IDimmerListener dimmerListener;
    private static final long ANIMATION_TIME = 500;
    private ShoutbarItem shoutbarItem;
    /**
     * System touch slop in pixels, taken from ViewConfiguration.
     */
    private float mTouchSlop;
    /**
     * Bounce animator from the last tap; it is cancelled on the next touch down if it is still
     * running.
     */
    private ValueAnimator fakeAnimator;

    /**
     * Used to check if the touch is a tap or too far for a tap
     */
    private float touchSlopYCheckValue;

    public ShoutbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        dismissHintRunnable = new DismissHintRunnable();
    }

    @Override
    public void touchActionUp(View v, MotionEvent event) {
        // Only posts a collapse when expandHeight is above 0. This also runs for taps, since small
        // moves within the slop still expand the bar.
        collapsView(true);

        // A gesture that stayed within the slop counts as a tap and triggers the bounce and the
        // hint.
        if (!mIgnoreTap) {
            mIgnoreTap = false;
            tapped();
        } else {
            if(shoutbarItem != null) {
                // Restores the preview that was hidden at touch down, but only while the
                // collapsible view has no view animation attached.
                if(shoutbarCollapsView.getAnimation() == null) {
                    View preview = shoutbarItem.getPreview(shoutbarItemHolder);
                    if (preview != null && shoutbarItem.canPreviewDismiss()) {
                        preview.animate().alpha(1.0f).setDuration(500).start();
                    }
                }
            }
        }
    }

    private void tapped() {
        // Bounces the bar, shows the hint at full opacity and schedules it to fade after 1 s.
        // Removing the pending runnable first restarts that delay on repeated taps.
        animateShortExpand();

        hintView.setAlpha(1f);
        removeCallbacks(dismissHintRunnable);
        postDelayed(dismissHintRunnable, 1000);
    }

    @Override
    public void touchActionMove(View view, MotionEvent event) {
        shoutbarCollapsView.clearAnimation();
        // getY is relative to the drag handle, so a negative value means the finger went above it.
        // That case posts a collapse and skips the expansion.
        if (!checkOutOfScreen(event.getY())) {
            // Compares raw Y against the touch-down position. For example, with a slop of 24 px, a
            // move of 30 px marks the gesture as a drag.
            if (Math.abs(event.getRawY() - touchSlopYCheckValue) > mTouchSlop) {
                mIgnoreTap = true;
            }
            expandView(event.getRawY());
        }
    }

    @Override
    public void touchActionDown(View view, MotionEvent event) {
        LOG.v("touchActionDown(view, event)");
        // Without an item there is nothing to reveal, so the bar hides itself and the gesture
        // state is left untouched.
        if(shoutbarItem == null ) {
            setVisibility(View.INVISIBLE);
        }
        else {
            mIgnoreTap = false;
            if(fakeAnimator != null) {
                if(fakeAnimator.isRunning()) {
                    fakeAnimator.cancel();
                }
            }
            View preview = shoutbarItem.getPreview(shoutbarItemHolder);
            if(preview != null && shoutbarItem.canPreviewDismiss()) {
                // Hides the preview while dragging; touchActionUp fades it back in after a drag.
                preview.setAlpha(0f);
            }
            else {
                LOG.d("preview == null, cant show");
            }
            // Resets the gesture: the expansion, both start positions and the action guard.
            expandHeight = 0f;
            offsetY = event.getRawY();
            touchSlopYCheckValue = event.getRawY();
            started = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            // Computed before initViews because initViews uses it to size the expanded view.
            // isInEditMode skips all of this in layout previews.
            maxExpandHeight = PixelConverterUtils.getWindowHeight(getContext()) * 0.4f;
            initViews();
            initElements();
        }
    }

    public void setState(ShoutbarState shoutbarState) {
        // Only Enabled shows the bar; every other state hides it.
        if(shoutbarState == ShoutbarState.Enabled) {
            LOG.i("Activating Shoutbar.");
            this.setVisibility(View.VISIBLE);
        } else {
            LOG.i("Deactivating Shoutbar.");
            this.setVisibility(View.INVISIBLE);
        }
    }

    public void setShoutbarItem(ShoutbarItem shoutbarItemNew, Activity activity) {
        // A null item hides the bar and keeps the previous item and its views.
        if(shoutbarItemNew == null) {
            LOG.e("Can't show shoutbar, displayable is NULL!");
            this.setVisibility(View.INVISIBLE);
        } else {
            // Clears both containers so that only the new item's views remain.
            shoutbarItemHolder.removeAllViews();
            shoutbarExpandendView.removeAllViews();


            shoutbarItem = shoutbarItemNew;
            addViewSave(shoutbarItemHolder, shoutbarItem.getPreview(shoutbarItemHolder));
            addViewSave(shoutbarExpandendView, shoutbarItem.getExpandedView(shoutbarExpandendView));
        }
    }

    private void addViewSave(ViewGroup rootView, View viewToAdd) {
        // Detaches the view from any previous parent first, since Android throws when adding a
        // child that already has a parent. Null views are skipped.
        if(viewToAdd != null) {
            // detach from old
            ViewGroup oldParent = (ViewGroup) viewToAdd.getParent();
            if(oldParent != null) {
                oldParent.removeView(viewToAdd);
            }
            rootView.addView(viewToAdd);
        }
    }

    private void initViews() {
        shoutbarItemHolder = (ViewGroup) findViewById(R.id.shoutbarItemView);
        dragDownImage = findViewById(R.id.shoutbarDragdown);
        shoutbarCollapsView = findViewById(R.id.shoutbarCollaps);
        shoutbarExpandendView = (ViewGroup) findViewById(R.id.shoutbarExpandendView);
        ViewGroup.LayoutParams lp = shoutbarExpandendView.getLayoutParams();
        // Sizes the expanded container to 93% of the space between its top and the maximum
        // expansion. For example, a maximum of 800 px and a Y of 100 px gives (800-100)*0.93 = 651
        // px.
        lp.height = (int) ((maxExpandHeight - shoutbarExpandendView.getY()) * 0.93f);
        shoutbarExpandendView.setLayoutParams(lp);
        hintView = findViewById(R.id.previewText);
        progressbar = (v1011_UYBElasticProgressbar) findViewById(R.id.progressbar);
    }

    private void initElements() {
        registerOnGlobalLayoutListener();
        // Only the drag handle receives touches, so every gesture must start on it.
        dragDownImage.setOnTouchListener(touchlistener);
    }

    private void registerOnGlobalLayoutListener() {
        ViewTreeObserver vto = shoutbarExpandendView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
        {
            public void onGlobalLayout()
            {
                // The listener stays registered until a layout pass happens with an item set. It
                // then reads the collapsed height once and removes itself.
                if (shoutbarItem != null)
                {
                    shoutbarExpandendView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    minHeight = getResources().getDimensionPixelSize( R.dimen.shoutbar_height );
                }
            }
        });
    }

    /**
     * Sets the collapsible view's height to minHeight plus the expansion and updates the progress
     * and dim. Below 1 px it also ends the dim, after doDim has already been called with the small
     * value.
     */
    void updateLayoutParams(float expandHeight) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shoutbarCollapsView.getLayoutParams();
        lp.height = (int) (minHeight + expandHeight);
        shoutbarCollapsView.setLayoutParams(lp);
        controlElements(expandHeight);

         if(expandHeight < 1f) {
             stopDim();
         }
    }

    float getRightStartPoint() {
        return Math.min(maxExpandHeight, expandHeight);
    }

    /**
     * Each call creates a new ShoutbarCollapsAnimation and posts it to start the 250 ms collapse.
     */
    private void collapsAnimated() {
        Runnable mTick = new ShoutbarCollapsAnimation(this);
        removeCallbacks(mTick);
        post(mTick);
    }

    private boolean checkOutOfScreen(float currentYInView) {
        boolean isOut = false;
        if (currentYInView < 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    collapsView(true);
                }
            });
            isOut = true;
        }
        return isOut;
    }

    private void collapsView(final boolean animated) {
        // Does nothing when the bar is not expanded. The work is posted so it runs after the
        // current touch handling.
        if (expandHeight > 0)
            post(new Runnable() {
                @Override
                public void run() {
                    if (animated) {
                        collapsAnimated();
                    } else {
                        updateLayoutParams(0f);
                    }
                }
            });
    }

    private void controlElements(float expandHeight) {
        // Fraction of the maximum, clamped to 0..1. For example, 400 of 800 px gives 0.5.
        float percent = Math.min(Math.max(expandHeight / maxExpandHeight, 0f), 1f);
        growValueProgress(percent);
        dim(percent);
    }

    private void stopDim() {
        LOG.v("stopDim()");

        if(dimmerListener != null) {
            dimmerListener.stopDim();
        }
    }

    private void dim(float percent){
        if(dimmerListener != null) {
            // Caps the dim at 0.75, so an expansion of 0.5 dims to 0.375.
            float alphaValue = percent * DIM_ALPHA;
            dimmerListener.doDim(alphaValue, this);
        }
    }

    private void expandView(float currentY) {
        // Finger distance below the touch-down point; moving above that point clamps the expansion
        // to 0.
        expandHeight = currentY - offsetY;
        if (expandHeight > maxExpandHeight) {
            expandHeight = maxExpandHeight;
            // Reaching the maximum triggers the item's action, which the started guard limits to
            // once per gesture.
            startItemAction();
        } else if (expandHeight <= 0) {
            expandHeight = 0;
        }
        updateLayoutParams(expandHeight);

    }

    private void animateShortExpand() {
        // Animates from 0 to 10% of the maximum and back. REVERSE with one repeat plays 500 ms out
        // and 500 ms back, peaking at 80 px for an 800 px maximum. The values go straight to
        // updateLayoutParams without touching expandHeight.
        fakeAnimator = ValueAnimator.ofFloat(0, maxExpandHeight * 0.1f);
        fakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LOG.i("UPDATE: " + (float) animation.getAnimatedValue());
                updateLayoutParams((float) animation.getAnimatedValue());
            }
        });

        fakeAnimator.setInterpolator(new DecelerateInterpolator());
        fakeAnimator.setRepeatMode(ValueAnimator.REVERSE); // Back to start
        fakeAnimator.setRepeatCount(1);
        fakeAnimator.setDuration(ANIMATION_TIME);
        fakeAnimator.start();

    }

    private void growValueProgress(float percentDif) {
        progressbar.calculateProgress(percentDif);
    }

    private void startItemAction() {
        if (!started) {
            LOG.v("startItemAction()");
            started = true;
            if (shoutbarItem != null) {
                // Cancels a pending hint fade before running the item's action.
                removeCallbacks(dismissHintRunnable);
                shoutbarItem.onAction();
            } else {
                LOG.w("actionHandler == null");
            }
        }
    }

    public void registerDimmerListener(IDimmerListener dimmerListener) {
        // Only one listener is held: a new registration replaces the previous one, and null
        // disables dimming.
        this.dimmerListener = dimmerListener;
    }

    public void setAdmob(AdView adView) {
        // Replaces the preview content with the ad view; does nothing until inflation has found
        // the holder.
        if (shoutbarItemHolder != null) {
            shoutbarItemHolder.removeAllViews();
            shoutbarItemHolder.addView(adView);
        }
    }
}

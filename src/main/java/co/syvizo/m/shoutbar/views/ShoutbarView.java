/*
 * Shoutbar panel that links the drag strip, the item container and the shown item. attachItem
 * stores the item, hands it to the container and makes the panel visible, or hides the panel if
 * the item asks to hide. Drag callbacks drive the container's expansion. When the container
 * reports it can start, the item's action runs and the item is passed to UserPresentReceiver. The
 * started flag, reset at each touch start, lets this happen once per gesture. Expansion progress
 * drives dimming through the registered listener, scaled by DIM_ALPHA.
 */
package co.syvizo.m.shoutbar.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.misc.IDimmerListener;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.shoutbar.UserPresentReceiver;
import co.syvizo.m.shoutbar.items.ShoutbarItem;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemViewContainer;

public class ShoutbarView extends RelativeLayout implements ShoutbarDragView.DragStateListener, ShoutbarExpandListener {
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarView.class, true);

    /**
     * The strongest dim: full progress of 1 gives alpha 0.75, and progress 0.5 gives 0.375.
     */
    private static final float DIM_ALPHA = 0.75f;

    private ShoutbarDragView shoutbarDragView;
    private ShoutbarItemViewContainer shoutbarItemContainer;
    private ShoutbarItem shoutbarItem;

    /**
     * Stops startItemAction from running more than once per gesture; onDragTouchStart clears it.
     */
    private boolean started;

    private PuzzleMode currentPuzzleMode;
    private IDimmerListener dimmerListener;

    public ShoutbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor the child views are not looked up or wired.
        if (!this.isInEditMode()) {
            this.initViews();
        }

    }

    private void dim(float progress) {
        if (dimmerListener != null) {
            dimmerListener.doDim(progress * DIM_ALPHA, this);
        }
    }

    private void initViews() {
        this.shoutbarDragView = ViewGetterUtils.findView(this, R.id.shoutbar_view_shoutbarDragView, ShoutbarDragView.class);
        this.shoutbarItemContainer = ViewGetterUtils.findView(this, R.id.shoutbar_view_templateContainer, ShoutbarItemViewContainer.class);
        this.shoutbarItemContainer.setVisibility(GONE);
        // This view receives the strip's drag callbacks, which is what drives expansion and the
        // item action.
        this.shoutbarDragView.setDragStateListener(this);
    }

    private void startItemAction() {
        if (!started) {
            LOG.v("startItemAction()");
            started = true;
            if (shoutbarItem != null) {
                this.shoutbarItemContainer.onItemStart();

                // A missing mode is reported, and LOCK_SCREEN is used so that onAction always gets
                // a mode.
                if (currentPuzzleMode == null) {
                    ExceptionHandler.logAndSendException(new IllegalStateException());
                    currentPuzzleMode = PuzzleMode.LOCK_SCREEN;
                }

                shoutbarItem.onAction(currentPuzzleMode);
                // Set after the action runs, and only when an item exists.
                UserPresentReceiver.setItem(shoutbarItem);
            } else {
                LOG.w("shoutbarItem == null");
                ExceptionHandler.logAndSendException(new WarnException());
            }
        }
    }

    private void stopDim() {
        if (dimmerListener != null) {
            dimmerListener.stopDim();
        }
    }

    public void attachItem(@NonNull ShoutbarItem shoutbarItem, PuzzleMode currentPuzzleMode) {
        LOG.v("attachItem");
        this.currentPuzzleMode = currentPuzzleMode;

        // Checked again here so that callers other than ShoutbarArea also hide the panel for such
        // items.
        if (shoutbarItem.shouldHideShoutbar()) {
            LOG.d("shouldHideShoutbar() == true");
            this.hideView();
        } else {
            LOG.d("shouldHideShoutbar() == false");
            // Stored only when shown; onDragTouchStart treats a null item as a touch on a hidden
            // bar.
            this.shoutbarItem = shoutbarItem;

            this.shoutbarItemContainer.attach(this.shoutbarItem, this);

            LOG.v("this.setVisibility(View.VISIBLE)");
            // Posted, so the panel appears after the current UI work finishes.
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideView() {
        LOG.v("hideView");

        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDragMoved(MotionEvent event, float offset) {

        // Each move passes the raw offset from the touch start, and the start condition is checked
        // after every move.
        this.shoutbarItemContainer.expandView(offset);

        if (this.shoutbarItemContainer.canStartItem()) {
            startItemAction();
        }
    }

    @Override
    public void onDragTapped(MotionEvent event) {
        this.shoutbarItemContainer.onTap();
    }

    @Override
    public void onDragTouchStart(MotionEvent event) {

        if (this.shoutbarItem == null) {
            // A touch with no item is reported, and the panel hides instead of expanding.
            ExceptionHandler.logAndSendException(new IllegalStateException("How can you touch a hidden shoutbar"));
            hideView();

        } else {
            this.shoutbarItemContainer.onStartExpandView();
            // Cleared so that this new gesture can run the item action once more.
            started = false;
        }
    }

    @Override
    public void onDragTouchStop(MotionEvent event) {
        this.shoutbarItemContainer.onStopExpandView();
    }

    @Override
    public void onExpand(float progress) {
        // Any progress above 0 dims in proportion; 0 or less ends dimming instead of dimming to
        // alpha 0.
        if (progress > 0) {
            this.dim(progress);
        } else {
            this.stopDim();
        }
    }

    public void registerDimmerListener(IDimmerListener listener) {
        this.dimmerListener = listener;
    }
}

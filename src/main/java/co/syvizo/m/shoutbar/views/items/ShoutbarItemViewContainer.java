/*
 * Hosts one shoutbar item view inside a frame layout, replacing it on each attach and forwarding
 * drag, tap, start and readiness calls to it. attach asks the item for its view, hands it the
 * expand listener and adds it as a child, except for the empty placeholder. The forwarding methods
 * act only while this container is shown on screen. attach must run first, since every forwarding
 * method calls the stored view directly.
 */
package co.syvizo.m.shoutbar.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.shoutbar.items.ShoutbarItem;
import co.syvizo.m.shoutbar.views.ShoutbarExpandListener;

public class ShoutbarItemViewContainer extends FrameLayout {
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemViewContainer.class, true);

    private ShoutbarItemView shoutbarItemView;

    public ShoutbarItemViewContainer(Context context) {
        this(context, null);
    }

    public ShoutbarItemViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShoutbarItemViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Old children are removed first, so at most one item view is hosted at a time. Visibility is
     * set to VISIBLE only for a non-empty view; for the placeholder, a null item or a null view it
     * keeps its previous value. A null item or null view is reported through the exception handler
     * instead of being thrown.
     */
    public void attach(ShoutbarItem shoutbarItem, ShoutbarExpandListener expandingListener) {
        LOG.v("bind( shoutbarItem = " + shoutbarItem + ", expandingListener = " + expandingListener.getClass().getSimpleName() + " )");
        removeAllViews();

        if (shoutbarItem != null) {
            shoutbarItemView = shoutbarItem.getView(this);
            if (shoutbarItemView != null) {
                // The placeholder is still stored in shoutbarItemView but is never added as a
                // child, so forwarded calls reach its no-op methods if this container happens to
                // be shown.
                if (shoutbarItemView instanceof ShoutbarItemViewEmpty == false) {
                    LOG.i("NOT an ShoutbarItemViewEmpty, will set visible and bind listeners");
                    this.setVisibility(VISIBLE);
                    shoutbarItemView.setExpandListener(expandingListener);
                    addView(shoutbarItemView.getView());
                } else {
                    LOG.i("ShoutbarItem is empty will not show.");
                }
            }
            else {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("ShoutbarItem returned null view!"));
            }
        }
        else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("ShoutbarItem == null!"));
        }
    }

    /**
     * isShown is true only when this view and all its ancestors are visible and attached to a
     * window. When hidden, the answer is false without asking the item, so a hidden bar cannot
     * start an item.
     */
    public boolean canStartItem() {
        if (isShown()) {
            LOG.v("isShown() == true, dispatch canStartItemByShoutbar() to shoutbarItemView");
            return shoutbarItemView.canStartItemByShoutbar();
        }
        else {
            LOG.v("isShown() == false, will return false and not ask shoutbarItemView");
            return false;
        }
    }

    /**
     * The height is passed on unchanged; any clamping is left to the item view.
     */
    public void expandView(float heightPx) {
        if (isShown()) {
            LOG.v("isShown() == true, dispatch expandView() to shoutbarItemView");
            shoutbarItemView.expandView(heightPx);
        }
        else {
            LOG.v("isShown() == false, will not pass function call to shoutbarItemView.expandView()");
        }
    }

    public void onItemStart() {
        if (isShown()) {
            LOG.v("isShown() == true, dispatch onItemStart() to shoutbarItemView");
            shoutbarItemView.onItemStart();
        }
        else {
            LOG.v("isShown() == false, will not pass function call to shoutbarItemView.onItemStart()");
        }
    }

    public void onStartExpandView() {
        if (isShown()) {
            LOG.v("isShown() == true, dispatch onStartExpandView() to shoutbarItemView");
            shoutbarItemView.onStartExpandView();
        }
        else {
            LOG.v("isShown() == false, will not pass function call to shoutbarItemView.onStartExpandView()");
        }
    }

    public void onStopExpandView() {
        if (isShown()) {
            LOG.v("isShown() == true, dispatch onStopExpandView() to shoutbarItemView");
            shoutbarItemView.onStopExpandView();
        }
        else {
            LOG.v("isShown() == false, will not pass function call to shoutbarItemView.onStopExpandView()");
        }
    }

    /**
     * Unlike the other forwarders, a tap that arrives while the container is not shown is reported
     * as an exception rather than only logged.
     */
    public void onTap() {
        if (isShown()) {
            LOG.v("isShown() == true, dispatch onTap() to shoutbarItemView");
            shoutbarItemView.onTap();
        }
        else {
            ExceptionHandler.logAndSendException(new Exception("Would be interesting if onTap can be called if invisible, that would mean isShown means something different than I think"));
        }
    }
}

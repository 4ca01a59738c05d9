/*
 * Sizes a placeholder at once, without animation: expand sets its height to the observer's current
 * child height, collapse sets it to 0, and both then request layout and redraw on the child view.
 */
package co.syvizo.modules.home.views.section.drag_and_drop;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.modules.log.LLog;

public class DragItemAnimator implements PlaceholderAnimator {

    private static final LLog LOG = LLog.getLogger(DragItemAnimator.class);
    private final View view;
    private final View toAnimate;
    private final DraggableListView.IChildHeightObserver childObserver;

    public DragItemAnimator(ViewGroup childView, View placeholder, DraggableListView.IChildHeightObserver childObserver) {
        this.view = childView;
        this.toAnimate = placeholder;
        this.childObserver = childObserver;
    }

    @Override
    public void expand() {
        LOG.v("Expand draggable item placeholder.");
        ViewGroup.LayoutParams param = this.toAnimate.getLayoutParams();
        param.height = childObserver.getHeightOfChild();
        this.toAnimate.setLayoutParams(param);
        // Layout is requested on the child view; setLayoutParams already requests layout for the
        // placeholder itself.
        this.view.requestLayout();
        this.view.invalidate();
    }

    @Override
    public void collapse() {
        LOG.v("Collapse draggable item placeholder placeholder.");
        ViewGroup.LayoutParams param = this.toAnimate.getLayoutParams();
        param.height = 0;
        this.toAnimate.setLayoutParams(param);
        this.view.requestLayout();
        this.view.invalidate();
    }
}

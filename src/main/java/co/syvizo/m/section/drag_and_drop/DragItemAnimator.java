/*
 * Opens or closes a placeholder by setting its height at once to the observed child's height or to
 * zero, with no stepwise animation, then asks the child for a new layout and redraw.
 */
package co.syvizo.m.section.drag_and_drop;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DragItemAnimator implements PlaceholderAnimator {

    private final View view;
    private final View toAnimate;
    private final DraggableListView.IChildHeightObserver childObserver;
    private static final LLog LOG = LLogImpl.getLogger(DragItemAnimator.class);

    public DragItemAnimator(ViewGroup childView, View placeholder, DraggableListView.IChildHeightObserver childObserver) {
        this.view = childView;
        this.toAnimate = placeholder;
        this.childObserver = childObserver;
    }

    @Override
    public void expand() {
        LOG.v("Expand draggable item placeholder.");
        ViewGroup.LayoutParams param = toAnimate.getLayoutParams();
        // The height is read when expand is called, so the gap matches the child's measured size
        // at that moment.
        param.height = childObserver.getHeightOfChild();
        toAnimate.setLayoutParams(param);
        view.requestLayout();
        view.invalidate();
    }

    @Override
    public void collapse() {
        LOG.v("Collapse draggable item placeholder placeholder.");
        ViewGroup.LayoutParams param = toAnimate.getLayoutParams();
        // Zero height removes the gap completely while keeping the placeholder in the layout.
        param.height = 0;
        toAnimate.setLayoutParams(param);
        view.requestLayout();
        view.invalidate();
    }

}

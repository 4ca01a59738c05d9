/*
 * Builds a drag shadow the same size as the dragged view, anchored at the point where the view was
 * touched, so the shadow stays under the finger at the spot where the row was grabbed.
 */
package co.syvizo.m.section.drag_and_drop;

import android.graphics.Point;
import android.view.View;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class CustomDragShadowBuilder extends View.DragShadowBuilder{
    private static final LLog LOG = LLogImpl.getLogger(CustomDragShadowBuilder.class);
    private final Point touchPosition;

    public CustomDragShadowBuilder(View v, Point touchPosition) {
        super(v);
        this.touchPosition = touchPosition;
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        View view = super.getView();
        if (view != null) {
            shadowSize.set(view.getWidth(), view.getHeight());
            // The touch point is relative to the view's top-left corner, which is the frame the
            // shadow touch point uses.
            shadowTouchPoint.set(touchPosition.x, touchPosition.y);
        }
        else {
            LOG.e("Asked for drag thumb metrics but no view");
        }
    }
}

/*
 * Sizes the drag shadow to the full view and anchors it at the stored touch point, so the shadow
 * stays where the finger grabbed the view.
 */
package co.syvizo.modules.home.views.section.drag_and_drop;

import android.graphics.Point;
import android.view.View;

import co.syvizo.modules.log.LLog;

public class CustomDragShadowBuilder extends View.DragShadowBuilder {
    private static final LLog LOG = LLog.getLogger(CustomDragShadowBuilder.class);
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
            shadowTouchPoint.set(touchPosition.x, touchPosition.y);
        } else {
            LOG.e("Asked for drag thumb metrics but no view");
        }
    }
}

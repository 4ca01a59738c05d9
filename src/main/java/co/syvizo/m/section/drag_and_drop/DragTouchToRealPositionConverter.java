package co.syvizo.m.section.drag_and_drop;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.View;

/**
 * Turns the touch of a drag event, which is relative to the view receiving it, into a position on
 * the screen, so it can be compared with global visible rects.
 */
public class DragTouchToRealPositionConverter {

    public static Point getTouchPositionFromDragEvent(View container, DragEvent dragEvent) {
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        return new Point(location[0] + Math.round(dragEvent.getX()), location[1] + Math.round(dragEvent.getY()));
    }

    public static boolean isTouchInsideOfRect(Point touch, Rect rect) {
        return rect.contains(touch.x, touch.y);
    }
}

/*
 * Turns a platform fling (start event, end event and velocities) into an immutable record of
 * absolute distances, signed velocities, vertical and horizontal directions and the dominant axis.
 * fromAndroid is the only way to build one, since the constructor is private. Callers then query
 * direction helpers or check distance and speed thresholds per axis.
 */
package co.syvizo.m.ui.events;

import android.view.MotionEvent;

import co.syvizo.m.application.log.misc.UybStringBuilder;

public class FlingEvent {

    /**
     * Absolute distances between the two events' raw screen coordinates, so they are never
     * negative.
     */
    public final float distanceX;
    public final float distanceY;

    /**
     * Velocities are stored as passed in and keep their sign.
     */
    public final float velocityX;
    public final float velocityY;

    public final VerticalDirection verticalDirection;
    public final HorizontalDirection horizontalDirection;

    public final AxisDirection axisDirection;

    // -------------------------------------------------------
    // Construction
    // -------------------------------------------------------

    private FlingEvent(float distanceX, float distanceY,
                       HorizontalDirection horizontalDirection, VerticalDirection verticalDirection,
                       AxisDirection axisDirection,
                       float velocityX, float velocityY) {
        this.distanceX = distanceX;
        this.distanceY = distanceY;

        this.velocityX = velocityX;
        this.velocityY = velocityY;

        this.verticalDirection = verticalDirection;
        this.horizontalDirection = horizontalDirection;

        this.axisDirection = axisDirection;
    }

    /**
     * Uses e2 minus e1, so e1 must be the starting event and e2 the ending one.
     */
    public static FlingEvent fromAndroid(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float deltaY = e2.getRawY() - e1.getRawY();
        float deltaX = e2.getRawX() - e1.getRawX();
        float distanceY = Math.abs(deltaY);
        float distanceX = Math.abs(deltaX);

        // a) Is horizontal or vertical dominant
        AxisDirection axisDirection = AxisDirection.Y_AXIS;
        // Ties, including no movement at all, count as a Y-axis fling.
        if (distanceX > distanceY) {
            axisDirection = AxisDirection.X_AXIS;
        }

        // b) Vertical Direction
        VerticalDirection verticalDirection = VerticalDirection.Up;
        // Screen y grows downward, so a positive delta means Down; zero delta falls through to Up.
        if (deltaY > 0) {
            verticalDirection = VerticalDirection.Down;
        }

        // c) Horizontal Direction
        HorizontalDirection horizontalDirection = HorizontalDirection.Left;
        // Zero horizontal delta is reported as Left.
        if (deltaX > 0) {
            horizontalDirection = HorizontalDirection.Right;
        }

        // Example: moving from (100, 400) to (130, 200) gives deltaY -200 and deltaX 30, so Y
        // axis, Up and Right.
        return new FlingEvent(distanceX, distanceY,
                horizontalDirection, verticalDirection,
                axisDirection, velocityX, velocityY);
    }

    // -------------------------------------------------------
    // Convenience Methods
    // -------------------------------------------------------

    public boolean wasDownFling() {
        return (this.verticalDirection == VerticalDirection.Down);
    }

    public boolean wasUpFling() {
        return (this.verticalDirection == VerticalDirection.Up);
    }

    public boolean wasLeftFling() {
        return (this.horizontalDirection == HorizontalDirection.Left);
    }

    public boolean wasRightFling() {
        return (this.horizontalDirection == HorizontalDirection.Right);
    }

    public boolean wasXAxisFling() {
        return (axisDirection == AxisDirection.X_AXIS);
    }

    public boolean wasYAxisFling() {
        return (axisDirection == AxisDirection.Y_AXIS);
    }

    /**
     * Checks if this fling was triggered with enough distance and speed
     */
    public boolean validateYFling(final float minDistanceInPixels, final float minVelocityInPixels) {
        // Both comparisons are strict and use the velocity's magnitude, so the limit 50 fails for
        // a distance of exactly 50, and velocity -900 passes a minimum of 800.
        if (distanceY > minDistanceInPixels && Math.abs(velocityY) > minVelocityInPixels) {
            return true;
        }
        return false;
    }

    /**
     * Checks if this fling was triggered with enough distance and speed
     */
    public boolean validateXFling(final float minDistanceInPixels, final float minVelocityInPixels) {
        // Same test on the horizontal distance and velocity.
        if (distanceX > minDistanceInPixels && Math.abs(velocityX) > minVelocityInPixels) {
            return true;
        }
        return false;
    }

    // -------------------------------------------------------
    // toString
    // -------------------------------------------------------

    @Override
    public String toString() {
        // Lists every field under the label FlingEvent, with distanceY first.
        UybStringBuilder stringBuilder = UybStringBuilder.autoNewlines();
        stringBuilder.first("FlingEvent");
        stringBuilder.append("distanceY=", distanceY);
        stringBuilder.append("distanceX=", distanceX);
        stringBuilder.append("velocityX=", velocityX);
        stringBuilder.append("velocityY=", velocityY);
        stringBuilder.append("verticalDirection=", verticalDirection);
        stringBuilder.append("horizontalDirection=", horizontalDirection);
        stringBuilder.append("axisDirection=", axisDirection);
        return stringBuilder.toString();
    }

    // -------------------------------------------------------
    // Enums
    // -------------------------------------------------------

    public enum VerticalDirection {
        Up, Down
    }

    public enum HorizontalDirection {
        Left, Right
    }

    public enum AxisDirection {
        X_AXIS, Y_AXIS
    }

}

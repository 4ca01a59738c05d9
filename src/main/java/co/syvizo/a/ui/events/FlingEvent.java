/*
 * Describes a finished fling gesture as immutable values: how far it travelled between two
 * MotionEvents in raw screen coordinates, the velocities passed in, the direction on each axis and
 * which axis dominated. fromAndroid is the only way to build one, because the constructor is
 * private. The accessors answer direction questions and test the distances and velocities against
 * thresholds, and toString prints every field.
 */
package co.syvizo.a.ui.events;

import android.view.MotionEvent;

import co.syvizo.a.log.misc.UybStringBuilder;

public class FlingEvent {

    //region Fields
    public final float distanceY;
    /**
     * The distances are absolute values and never negative, while the velocities keep whatever
     * sign the caller passed.
     */
    public final float distanceX;
    public final float velocityX;
    public final float velocityY;

    public final VerticalDirection verticalDirection;
    public final HorizontalDirection horizontalDirection;
    public final AxisDirection axisDirection;
    //endregion

    //region enums
    public static enum VerticalDirection {
        Up, Down
    }

    public static enum HorizontalDirection {
        Left, Right
    }

    public static enum AxisDirection {
        X_AXIS, Y_AXIS
    }
    //endregion

    //region Factory
    public static FlingEvent fromAndroid(MotionEvent firstMotionEvent, MotionEvent lastMotionEvent, float velocityX, float velocityY) {
        // Calculate Distances
        final float rawYDistance = lastMotionEvent.getRawY() - firstMotionEvent.getRawY();
        // Positive X means the finger moved right, and positive Y means it moved down, since
        // screen y grows downward.
        final float rawXDistance = lastMotionEvent.getRawX() - firstMotionEvent.getRawX();
        final float distanceY = Math.abs(rawYDistance);
        final float distanceX = Math.abs(rawXDistance);

        // Create Enums to send
        HorizontalDirection horizontalDirection = HorizontalDirection.Left; // Default to avoid warnings
        VerticalDirection verticalDirection = VerticalDirection.Up ;  // Default to avoid warnings
        AxisDirection axisDirection = AxisDirection.Y_AXIS; // Default to avoid warnings

        // Zero horizontal movement counts as Left.
        if (rawXDistance > 0) {
            horizontalDirection = HorizontalDirection.Right;
        } else {
            horizontalDirection = HorizontalDirection.Left;
        }

        // Zero vertical movement counts as Up.
        if (rawYDistance > 0) {
            verticalDirection = VerticalDirection.Down;
        } else {
            verticalDirection = VerticalDirection.Up;
        }

        // A tie goes to the Y axis, so distances of 50 and 50 give Y_AXIS.
        if (distanceX > distanceY) {
            axisDirection = AxisDirection.X_AXIS;
        } else {
            axisDirection = AxisDirection.Y_AXIS;
        }

        // The constructor takes X before Y, unlike the order of the field declarations.
        return new FlingEvent(distanceX, distanceY, horizontalDirection, verticalDirection, axisDirection, velocityX, velocityY);
    }
    //endregion

    //region Constructor
    private FlingEvent(float distanceX, float distanceY,
                       HorizontalDirection horizontalDirection, VerticalDirection verticalDirection,
                       AxisDirection axisDirection, float velocityX, float velocityY) {
        this.distanceX = distanceX;
        this.distanceY = distanceY;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.verticalDirection = verticalDirection;
        this.horizontalDirection = horizontalDirection;
        this.axisDirection = axisDirection;
    }
    //endregion

    //region Accessors
    public boolean wasXAxisFling() {
        return this.axisDirection == AxisDirection.X_AXIS;
    }

    public boolean wasYAxisFling() {
        return this.axisDirection == AxisDirection.Y_AXIS;
    }

    public boolean wasUpFling() {
        return this.verticalDirection == VerticalDirection.Up;
    }

    public boolean wasDownFling() {
        return this.verticalDirection == VerticalDirection.Down;
    }

    public boolean wasLeftFling() {
        return this.horizontalDirection == HorizontalDirection.Left;
    }

    public boolean wasRightFling() {
        return this.horizontalDirection == HorizontalDirection.Right;
    }

    /**
     * Both checks are strict, and the velocity is made absolute because it can be negative; with
     * thresholds 100 and 200, distanceX 120 and velocityX -250 give true.
     */
    public boolean validateXFling(float thresholdDistance, float thresholdVelocity) {
        if (distanceX > thresholdDistance && Math.abs(velocityX) > thresholdVelocity)
            return true;
        else
            return false;
    }

    /**
     * Same rule as validateXFling, applied to the vertical distance and velocity.
     */
    public boolean validateYFling(float thresholdDistance, float thresholdVelocity) {
        if (distanceY > thresholdDistance && Math.abs(velocityY) > thresholdVelocity)
            return true;
        else
            return false;
    }
    //endregion

    //region To string
    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.append("FlingEvent");
        sb.append("distanceY=").append(distanceY);
        sb.append("distanceX=").append(distanceX);
        sb.append("velocityX=").append(velocityX);
        sb.append("velocityY=").append(velocityY);
        sb.append("verticalDirection=").append(verticalDirection);
        sb.append("horizontalDirection=").append(horizontalDirection);
        sb.append("axisDirection=").append(axisDirection);
        return sb.toString();
    }
    //endregion

}

/*
 * Decides, when a drag on the drawer is released, which way it keeps moving, then starts the
 * animation. The sign given to mAnimatedAcceleration picks the direction, and a velocity opposing
 * it is reset to zero.
 */
package co.syvizo.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * Modified SlidingDrawer for behaviour modification when released
 */

public class CustomClosingBehaviourSlidingDrawer extends SlidingDrawer {
    public CustomClosingBehaviourSlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomClosingBehaviourSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void performFling(int position, float velocity, boolean always) {
        this.mAnimationPosition = position;
        this.mAnimatedVelocity = velocity;
        if (this.mExpanded) {
            // Expanded case: unless always is set, positive acceleration needs the position past
            // the top offset plus the handle size and no fast negative fling. Example: top offset
            // 0, handle 50, max velocity 1000, position 120 at velocity -200 gives positive
            // acceleration and velocity 0.
            if (always || (position > this.mTopOffset + (this.mVertical ? this.mHandleHeight : this.mHandleWidth)) && (velocity > -this.mMaximumMajorVelocity)) {
                this.mAnimatedAcceleration = this.mMaximumAcceleration;
                if (velocity < 0.0F)
                    this.mAnimatedVelocity = 0.0F;
            } else {
                this.mAnimatedAcceleration = -this.mMaximumAcceleration;
                if (velocity > 0.0F)
                    this.mAnimatedVelocity = 0.0F;
            }
        } else {
            // Collapsed case: always forces negative acceleration.
            if (!always && ((velocity > this.mMaximumMajorVelocity) || (position > (this.mVertical ? getHeight() : getWidth()) / 2) && (velocity > -this.mMaximumMajorVelocity))) {
                this.mAnimatedAcceleration = this.mMaximumAcceleration;
                if (velocity < 0.0F)
                    this.mAnimatedVelocity = 0.0F;
            } else {
                this.mAnimatedAcceleration = -this.mMaximumAcceleration;
                if (velocity > 0.0F)
                    this.mAnimatedVelocity = 0.0F;
            }
        }
        long now = SystemClock.uptimeMillis();
        this.mAnimationLastTime = now;
        this.mCurrentAnimationTime = (16L + now);
        this.mAnimating = true;
        // Pending frame messages are dropped first so only one animation sequence runs.
        this.mHandler.removeMessages(1000);
        this.mHandler.sendMessageAtTime(this.mHandler.obtainMessage(1000), this.mCurrentAnimationTime);
        stopTracking();
    }
}

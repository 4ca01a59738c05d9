/*
 * Shrinks the shoutbar's height linearly from getRightStartPoint() to zero over ANIMATION_TIME ms.
 * It reposts itself every POST_DELAY_IN_MS until the time is up.
 */
package co.syvizo.view.shoutbar;

/**
 * Handles the "collapse" shoutbar animation.
 */
public class ShoutbarCollapsAnimation implements Runnable {

    // animation start
    private long mAnimStartTime;
    private static final long ANIMATION_TIME = 150;
    public static final long POST_DELAY_IN_MS = 20;
    private ShoutbarView shoutbarView;
    private boolean started = false;
    private double tickTime;
    private float startHeight;
    private float expandHeight;

    public ShoutbarCollapsAnimation(ShoutbarView animatable) {
        shoutbarView = animatable;
    }

    @Override
    public void run() {
        start();

        tickTime = System.currentTimeMillis() - mAnimStartTime;
        // Linear interpolation, e.g. startHeight 300 and tickTime 75: 300 - (75/150)*300 = 150.
        expandHeight = startHeight - (float) (tickTime / ANIMATION_TIME) * startHeight;
        shoutbarView.updateLayoutParams(expandHeight);

        shoutbarView.postDelayed(this, POST_DELAY_IN_MS);

        // The last tick can be slightly past 150 ms and give a small negative height before this
        // clamps it to 0. Resetting started lets a later run capture a fresh start time and
        // height.
        if (ANIMATION_TIME < tickTime) {
            shoutbarView.removeCallbacks(this);
            shoutbarView.updateLayoutParams(0);
            started = false;
        }
    }

    private void start() {
        if (started) {
            return;
        }
        mAnimStartTime = System.currentTimeMillis();
        startHeight = shoutbarView.getRightStartPoint();
        started = true;
    }
}

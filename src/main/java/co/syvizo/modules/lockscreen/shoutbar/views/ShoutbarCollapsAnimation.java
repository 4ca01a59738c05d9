/*
 * Runnable that shrinks a shoutbar view's expansion to zero over 250 ms by re-posting itself on
 * the view every 20 ms. The first run captures the start time and start height. Each later run
 * sets the height linearly from the elapsed time. Once more than 250 ms have passed, it removes
 * its callbacks, sets the height to 0 and clears the started flag.
 */
package co.syvizo.modules.lockscreen.shoutbar.views;

import co.syvizo.m.shoutbar.views.ShoutbarView;

public class ShoutbarCollapsAnimation implements Runnable
{

    private ShoutbarView shoutbarView;
    private float expandHeight;
    private float startHeight;
    private double tickTime;
    private boolean started = false;
    private static final long ANIMATION_TIME = 250;
    private static final long POST_DELAY_IN_MS = 20;
    private long mAnimStartTime;

    public ShoutbarCollapsAnimation(ShoutbarView shoutbarView)
    {
        this.shoutbarView = shoutbarView;
    }

    public void run()
    {
        start();
        tickTime = System.currentTimeMillis() - mAnimStartTime;
        // Linear interpolation: with a start height of 200 px and 125 ms elapsed, the height is
        // 200 - (125/250)*200 = 100 px.
        expandHeight = startHeight
                - (float) (tickTime / ANIMATION_TIME)
                * startHeight;
        shoutbarView.updateLayoutParams(expandHeight);
        shoutbarView.postDelayed(this, POST_DELAY_IN_MS);
        // The next frame has already been posted above, so removeCallbacks here cancels it to end
        // the loop.
        if (ANIMATION_TIME < tickTime)
        {
            shoutbarView.removeCallbacks(this);
            shoutbarView.updateLayoutParams(0f);
            started = false;
        }
    }

    private void start()
    {
        if (!started)
        {
            mAnimStartTime = System.currentTimeMillis();
            // Starts from the view's current expansion, capped at its maximum.
            startHeight = shoutbarView.getRightStartPoint();
            started = true;
        }
    }
}

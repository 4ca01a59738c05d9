/*
 * A cursor whose size and alpha follow an UnlockCursorAnimation driven on the hosting view's
 * message queue. The runnable from getRunnable reposts itself every 16 ms and invalidates the
 * view, so it keeps running until the owner removes it with removeCallbacks. reset clears the
 * cursor and its animation state together.
 */
package co.syvizo.view.unlock;

import android.view.View;

public class UnlockViewCursor extends UnlockCursor {

    private static final long TICK_TIME = 16;

    private UnlockAnimationValueHolder animValueHolder;
    private UnlockCursorAnimation animation;
    private View unlockView;

    public UnlockViewCursor(UnlockAnimationValueHolder animValueHolder, View unlockView){
        super();
        this.animValueHolder = animValueHolder;
        this.unlockView = unlockView;
        animation = createAnimation();
    }

    private UnlockCursorAnimation createAnimation(){
        return new UnlockCursorAnimation(animValueHolder){
            @Override
            public void run() {
                super.run();
                UnlockViewCursor.this.setSize(getGrowthValue());
                UnlockViewCursor.this.setAlpha(getAlpha());
                unlockView.postDelayed(this, TICK_TIME);
                unlockView.postInvalidate();
            }
        };
    }

    public Runnable getRunnable(){
        return animation;
    }

    @Override
    public void reset() {
        super.reset();
        animation.reset();
    }
}

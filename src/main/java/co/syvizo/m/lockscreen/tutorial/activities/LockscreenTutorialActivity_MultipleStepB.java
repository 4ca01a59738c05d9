/*
 * Second multiple choice tutorial screen. It starts LockScreenService with the create_Mc_02
 * intent, which fixes four options and may add the last vocabulary round's solution item.
 * Animations are loaded directly in onResume and cleared in onPause, which also finishes the
 * activity. Unlike step A, it does not report to BubblesPreferences.
 */
package co.syvizo.m.lockscreen.tutorial.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.lockscreen.tutorial.LockScreenTutorialControl;

public class LockscreenTutorialActivity_MultipleStepB extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenTutorialActivity_MultipleStepB.class, true);
    private View arrowView;
    private View screenBlackView;

    public LockscreenTutorialActivity_MultipleStepB() {
        super(LockscreenTutorialActivity_MultipleStepB.class.getSimpleName(), ActivityIdentifier.TUTORIAL_LOCKSCREEN_MULTIPLE_CHOICE_B);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_lock_multiple_b);
        LOG.i("ctor");

        arrowView = findViewById(R.id.activity_tutorial_lock_multiple_b_phoneArrow);
        screenBlackView = findViewById(R.id.activity_tutorial_lock_multiple_b_phoneOff);

        // If the round lookup inside create_Mc_02 fails, the error is only reported. The service
        // still starts, with an intent lacking the solution item.
        startService(LockScreenTutorialControl.create_Mc_02(this));
    }

    @Override
    protected void onPause() {
        arrowView.clearAnimation();
        screenBlackView.clearAnimation();

        super.onPause();

        // Finished on every pause, so leaving for the lock screen ends this step.
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Animation pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_arrow);
        arrowView.setAnimation(pulseAnimation);

        Animation screenBlackAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_screen_off);
        screenBlackView.setAnimation(screenBlackAnimation);
    }
}

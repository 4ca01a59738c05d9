/*
 * First multiple choice tutorial screen. onCreate starts LockScreenService with the
 * create_Mc_Step01 intent, which sets one option and the vocabulary manner. onResume runs the
 * arrow and phone-off animations, and onPause clears them and finishes the activity. Unlike the
 * flashcard counterpart, it reports to BubblesPreferences on start as well as on stop, and it
 * leaves back at its default behavior.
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
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.lockscreen.tutorial.LockScreenTutorialControl;

public class LockscreenTutorialActivity_MultipleStepA extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenTutorialActivity_MultipleStepA.class, true);
    private View arrowView;
    private View screenBlackView;

    public LockscreenTutorialActivity_MultipleStepA() {
        super(LockscreenTutorialActivity_MultipleStepA.class.getSimpleName(), ActivityIdentifier.TUTORIAL_LOCKSCREEN_MULTIPLE_CHOICE_A);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_lock_multiple_one);
        LOG.i("ctor");

        // These ids carry the multiple_b prefix and are also used by step B. This layout must
        // define them, or the views stay null and onPause and startAnimation fail.
        arrowView = findViewById(R.id.activity_tutorial_lock_multiple_b_phoneArrow);
        screenBlackView = findViewById(R.id.activity_tutorial_lock_multiple_b_phoneOff);

        // Passes the activity itself as the context, while the flashcard step passes the
        // application context.
        startService(LockScreenTutorialControl.create_Mc_Step01(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the onStop call below, which passes the LockscreenMc finish kind.
        BubblesPreferences.onStart(BubblesStep.FINISHED, this);
    }

    /**
     * Finishing on pause makes this screen one-shot, so a later return cannot resume it.
     */
    @Override
    protected void onPause() {
        arrowView.clearAnimation();
        screenBlackView.clearAnimation();

        super.onPause();

        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAnimation();
    }

    private void startAnimation() {
        Animation pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_arrow);
        arrowView.setAnimation(pulseAnimation);

        Animation screenBlackAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_screen_off);
        screenBlackView.setAnimation(screenBlackAnimation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BubblesPreferences.onStop(BubblesStep.FINISHED, this, BubblesPreferences.Finish.LockscreenMc);
    }
}

/*
 * First screen of the flashcard lock screen tutorial. onCreate inflates the layout and starts
 * LockScreenService with the create_Flashcard_01 intent. While the activity is resumed, it runs
 * two onboarding animations on an arrow view and a phone-off view. Back is ignored, and the
 * activity finishes itself on its first pause. It is therefore shown only until something else
 * takes the foreground.
 */
package co.syvizo.m.lockscreen.tutorial.activities;

import android.content.Intent;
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

public class LockscreenTutActivity_FlashcardStepA extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenTutActivity_FlashcardStepA.class, true);
    private View arrowView;
    private View screenBlackView;

    public LockscreenTutActivity_FlashcardStepA() {
        super(LockscreenTutActivity_FlashcardStepA.class.getSimpleName(), ActivityIdentifier.TUTORIAL_LOCKSCREEN_FLASHCARD_FIRST);
    }

    /**
     * Empty override, so the back button cannot leave this step.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockscreen_tutorial_flashcard_first_step);
        LOG.i("ctor");

        arrowView = findViewById(R.id.boarding_dialog_explain_flashcard_ls_function_phone_arrow);
        screenBlackView = findViewById(R.id.boarding_dialog_explain_flashcard_ls_function_phone_off);

        // Started once per creation. This activity only shows the explanation, while the round
        // itself is set up by the service from the intent's extras.
        Intent intent = LockScreenTutorialControl.create_Flashcard_01(getApplicationContext());
        startService(intent);
    }

    /**
     * Animations are cleared before the super call, and finish follows it. Any pause ends this
     * step, so showing it again needs a new launch.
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
        // On every stop, passes the FINISHED step and the LockscreenFlash finish kind to
        // BubblesPreferences.
        BubblesPreferences.onStop(BubblesStep.FINISHED, this, BubblesPreferences.Finish.LockscreenFlash);
    }
}

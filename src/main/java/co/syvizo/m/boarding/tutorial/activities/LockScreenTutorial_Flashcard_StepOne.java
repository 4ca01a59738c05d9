/*
 * First flashcard tutorial screen. On creation it starts the lock screen service with
 * LockScreenTutorial's flashcard intent and records the LockscreenFlash finish in
 * BubblesPreferences. While the screen is visible, an arrow and a screen-off animation play; they
 * are loaded afresh in each onResume and cleared in onPause, so they restart whenever the screen
 * comes back.
 */
package co.syvizo.m.boarding.tutorial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.tutorial.LockScreenTutorial;

public class LockScreenTutorial_Flashcard_StepOne extends UybActivity {

    /**
     * The arrow and darkened-screen views, assigned in onCreate and animated between onResume and
     * onPause.
     */
    private View arrowView;
    private View screenBlackView;

    public LockScreenTutorial_Flashcard_StepOne() {
        super(ActivityIdentifier.TUTORIAL_LOCKSCREEN_FLASHCARD_A);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.v562_boarding_dialog_explain_flashcard_ls_function);

        arrowView = findViewById(R.id.boarding_dialog_explain_flashcard_ls_function_phone_arrow);
        screenBlackView = findViewById(R.id.boarding_dialog_explain_flashcard_ls_function_phone_off);

        // Start service
        Intent appToService = LockScreenTutorial.create_Flashcard_01(this.getApplicationContext());
        // This step passes the application context to the intent builder, while the multiple
        // choice steps pass the activity itself.
        this.startService(appToService);
        BubblesPreferences.noteFinish(BubblesPreferences.Finish.LockscreenFlash);

        // The service start and the preference note sit in onCreate, so they run once per
        // creation, not on every resume.
        ignoreBackPressed();
        finishOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAnimation();
    }

    @Override
    protected void onPause() {

        arrowView.clearAnimation();
        screenBlackView.clearAnimation();
        super.onPause();
    }

    private void startAnimation() {
        Animation arrowAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_arrow);
        arrowView.setAnimation(arrowAnimation);

        Animation screenOffAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_screen_off);
        screenBlackView.setAnimation(screenOffAnimation);
    }
}

/*
 * Runs the first lock screen tutorial step, which cannot be left with the back button. When
 * created, it starts the service built by AppToServiceIntent. While in the foreground, it plays
 * animations on the arrow and screen views. As soon as it is paused, it closes itself.
 */
package co.syvizo.modules.boarding.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.syvizo.R;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.ccc.intents.lss.AppToServiceIntent;
import co.syvizo.modules.support.activities.UybActivity;

public class LockScreenTutorialFirstStepFlashcard extends UybActivity {
    private View arrowView;
    private View screenBlackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v562_boarding_dialog_explain_flashcard_ls_function);

        arrowView = findViewById(R.id.boarding_dialog_explain_flashcard_ls_function_phone_arrow);
        screenBlackView = findViewById(R.id.boarding_dialog_explain_flashcard_ls_function_phone_off);

        // Started once per creation; onResume only replays the animations and never restarts the
        // service.
        Intent lockscreenIntent = AppToServiceIntent.createIntent(this);
        startService(lockscreenIntent);
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled during this tutorial step
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.OnBoardingB1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        arrowView.clearAnimation();
        screenBlackView.clearAnimation();

        // Finishing on every pause means this step never returns from the background, so the
        // animation start in onResume effectively runs once per launch.
        finish();
    }

    private void startAnimation() {
        Animation arrowAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_arrow);
        arrowView.setAnimation(arrowAnimation);

        Animation screenOffAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_screen_off);
        screenBlackView.setAnimation(screenOffAnimation);
    }
}

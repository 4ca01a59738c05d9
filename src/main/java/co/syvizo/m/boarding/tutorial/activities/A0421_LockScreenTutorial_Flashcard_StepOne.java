/*
 * Activity for the first flashcard lock screen tutorial step. onCreate shows the flashcard
 * explanation layout, caches the arrow and screen-off views, and starts the service from
 * LockScreenTutorial.create_Flashcard_01 using the application context. It then calls
 * ignoreBackPressed and finishOnPause. The animations are attached fresh on each resume and
 * cleared on pause. Tracking reports OnBoardingB1, the same identifier as the multiple-choice
 * first step.
 */
package co.syvizo.m.boarding.tutorial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.boarding.tutorial.LockScreenTutorial;

public class A0421_LockScreenTutorial_Flashcard_StepOne  extends UybActivity {

    public A0421_LockScreenTutorial_Flashcard_StepOne() {
        super(null);
    }

    private View arrowView;
    private View screenBlackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v562_boarding_dialog_explain_flashcard_ls_function);

        this.arrowView = findViewById(R.id.boarding_dialog_explain_flashcard_ls_function_phone_arrow);
        this.screenBlackView = findViewById(R.id.boarding_dialog_explain_flashcard_ls_function_phone_off);

        //Load Lock Screen
        Intent appToService = LockScreenTutorial.create_Flashcard_01(getApplicationContext());
        startService(appToService);

        // Both calls come after the service is started.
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
        // Cleared before super.onPause; startAnimation loads new instances on the next resume.
        this.arrowView.clearAnimation();
        this.screenBlackView.clearAnimation();
        super.onPause();
    }

    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.OnBoardingB1);
    }

    private void startAnimation() {
        Animation arrowAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_arrow);
        this.arrowView.setAnimation(arrowAnimation);

        Animation screenOffAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_screen_off);
        this.screenBlackView.setAnimation(screenOffAnimation);
    }
}

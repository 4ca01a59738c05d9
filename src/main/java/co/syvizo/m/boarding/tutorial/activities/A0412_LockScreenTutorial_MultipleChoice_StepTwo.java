/*
 * Activity for the second multiple-choice lock screen tutorial step, laid out like the first step.
 * onCreate shows the next-step layout, caches the arrow and screen-off views, calls finishOnPause,
 * and starts the service intent from LockScreenTutorial.create_Mc_02. The animations are loaded
 * and attached inline in onResume and cleared in onPause, so each resume uses fresh instances.
 * Tracking reports OnBoardingB2.
 */
package co.syvizo.m.boarding.tutorial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.boarding.tutorial.LockScreenTutorial;

public class A0412_LockScreenTutorial_MultipleChoice_StepTwo extends UybActivity {

    public A0412_LockScreenTutorial_MultipleChoice_StepTwo() {
        super(null);
    }
    private static final LLog LOG = LLogImpl.getLogger(A0412_LockScreenTutorial_MultipleChoice_StepTwo.class);

    private View arrowView;
    private View screenBlackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v549_boarding_dialog_explain_ls_function_next_step);

        this.arrowView = findViewById(R.id.boarding_dialog_explain_ls_function_phone_arrow);
        this.screenBlackView = findViewById(R.id.boarding_dialog_explain_ls_function_phone_off);

        finishOnPause();

        // The intent comes from create_Mc_02 rather than the step-one builder, and is started once
        // per creation.
        Intent appToService = LockScreenTutorial.create_Mc_02(this);
        startService(appToService);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loaded here on every resume instead of once in onCreate, because onPause clears both
        // animations.
        Animation arrowAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_arrow);
        this.arrowView.setAnimation(arrowAnimation);

        Animation screenOffAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_screen_off);
        this.screenBlackView.setAnimation(screenOffAnimation);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so no animation stays attached to the views while paused.
        this.arrowView.clearAnimation();
        this.screenBlackView.clearAnimation();
        super.onPause();
    }

    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.OnBoardingB2);
    }
}

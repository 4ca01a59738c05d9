/*
 * Activity for the first multiple-choice lock screen tutorial step. onCreate shows the explanation
 * layout, calls finishOnPause, caches the arrow and screen-off views, and starts the service
 * intent built by LockScreenTutorial.create_Mc_Step01. Each resume attaches freshly loaded arrow
 * and screen-off animations, and each pause clears them. The step reports the OnBoardingB1 view
 * for tracking.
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

public class A0411_LockScreenTutorial_MultipleChoice_StepOne extends UybActivity {

    public A0411_LockScreenTutorial_MultipleChoice_StepOne() {
        super(null);
    }
    private static final LLog LOG = LLogImpl.getLogger(A0411_LockScreenTutorial_MultipleChoice_StepOne.class);

    private View arrowView;
    private View screenBlackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v548_boarding_dialog_explain_ls_function);

        // Called before the views are looked up and before the tutorial service is started.
        finishOnPause();

        this.arrowView = findViewById(R.id.boarding_dialog_explain_ls_function_phone_arrow);
        this.screenBlackView = findViewById(R.id.boarding_dialog_explain_ls_function_phone_off);

        // The intent is built from this activity as context and handed to startService once per
        // creation.
        Intent appToService = LockScreenTutorial.create_Mc_Step01(this);
        startService(appToService);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAnimation();
    }

    @Override
    protected void onPause() {
        // Animations are detached before super.onPause, so none stay attached while paused; the
        // next resume loads new instances.
        this.arrowView.clearAnimation();
        this.screenBlackView.clearAnimation();
        super.onPause();
    }

    /**
     * The same identifier is also reported by the flashcard first step.
     */
    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.OnBoardingB1);
    }

    /**
     * Loaded anew on every call, so a resume never reuses an animation object from an earlier run.
     */
    private void startAnimation() {
        Animation arrowAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_arrow);
        this.arrowView.setAnimation(arrowAnimation);

        Animation screenOffAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_screen_off);
        this.screenBlackView.setAnimation(screenOffAnimation);
    }
}

/*
 * Second lock screen tutorial screen: it starts the lock screen service through
 * AppToServiceIntent.createIntent and shows the same arrow and screen-off animations as the first
 * step. Like the first step, it clears its animations and finishes on every pause.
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
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.support.activities.UybActivity;

public class A62_LockScreenTutorialSecondStep extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(A62_LockScreenTutorialSecondStep.class);

    private View arrowView;
    private View screenBlackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.v549_boarding_dialog_explain_ls_function_next_step);

        this.arrowView = this.findViewById(R.id.boarding_dialog_explain_ls_function_phone_arrow);
        this.screenBlackView = this.findViewById(R.id.boarding_dialog_explain_ls_function_phone_off);

        // Unlike the first step, this intent is built from the context alone, with no pack ids or
        // next-step class.
        Intent lockscreenIntent = AppToServiceIntent.createIntent(this);
        this.startService(lockscreenIntent);
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.OnBoardingB2;
    }

    // //////////////////////////////////////////////////////////////////////////
    // Override Activity

    @Override
    protected void onResume() {
        super.onResume();

        // Animations are loaded again on every resume, since onPause clears them.
        Animation arrowAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_arrow);
        arrowView.setAnimation(arrowAnimation);

        Animation screenOffAnimation = AnimationUtils.loadAnimation(this, R.anim.on_boarding_screen_off);
        screenBlackView.setAnimation(screenOffAnimation);
    }

    @Override
    protected void onPause() {
        // Clears the animations and finishes, so this step closes as soon as it leaves the
        // foreground.
        super.onPause();
        arrowView.clearAnimation();
        screenBlackView.clearAnimation();

        finish();
    }
}

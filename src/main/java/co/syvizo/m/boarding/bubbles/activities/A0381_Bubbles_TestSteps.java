/*
 * Screen of test buttons that each launch one step of the bubbles tutorial directly. onCreate
 * binds each button to its own listener, and each listener holds the step it was created with. A
 * click on step 06 is refused with a toast when no demo pack id preference is stored. Steps 08 and
 * 09 are first written as the stored current step. The listener then starts the intent the step
 * itself builds from this activity.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.STEP_01_BUBBLES_HELLO;
import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.STEP_02_BUBBLES_WELCOME;
import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.STEP_03_BUBBLES_INTRO_NODE;
import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.STEP_04_BUBBLES_PURE_PACK_NODE;
import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.STEP_06_BUBBLES_GET_PACK;
import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.STEP_07_BUBBLES_LAUNCHER_WIZARD;
import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.STEP_08_BUBBLES_LOADING_SCREEN;
import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.STEP_09_BUBBLES_LOADING_SCREEN_OVERLAY;
import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.STEP_10_BUBBLES_APP_AUTO_SELECT;
import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.STEP_11_BUBBLES_GOODBYE;

public class A0381_Bubbles_TestSteps extends UybActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the buttons are looked up, since findView searches this
        // activity's content.
        this.setContentView(R.layout.a922_bubbles_step_test);
        // Each button gets a new listener instance, so the step a button launches is fixed here
        // and not looked up at click time.
        ViewGetterUtils.findView(this, R.id.a922_step1_b, Button.class).setOnClickListener(new OnBubbleTestButtonClickedListener(STEP_01_BUBBLES_HELLO));
        ViewGetterUtils.findView(this, R.id.a922_step2_b, Button.class).setOnClickListener(new OnBubbleTestButtonClickedListener(STEP_02_BUBBLES_WELCOME));
        ViewGetterUtils.findView(this, R.id.a922_step3_b, Button.class).setOnClickListener(new OnBubbleTestButtonClickedListener(STEP_03_BUBBLES_INTRO_NODE));
        ViewGetterUtils.findView(this, R.id.a922_step4_b, Button.class).setOnClickListener(new OnBubbleTestButtonClickedListener(STEP_04_BUBBLES_PURE_PACK_NODE));
        ViewGetterUtils.findView(this, R.id.a922_step6_b, Button.class).setOnClickListener(new OnBubbleTestButtonClickedListener(STEP_06_BUBBLES_GET_PACK));
        ViewGetterUtils.findView(this, R.id.a922_step7_b, Button.class).setOnClickListener(new OnBubbleTestButtonClickedListener(STEP_07_BUBBLES_LAUNCHER_WIZARD));
        ViewGetterUtils.findView(this, R.id.a922_step8_b, Button.class).setOnClickListener(new OnBubbleTestButtonClickedListener(STEP_08_BUBBLES_LOADING_SCREEN));
        ViewGetterUtils.findView(this, R.id.a922_step9_b, Button.class).setOnClickListener(new OnBubbleTestButtonClickedListener(STEP_09_BUBBLES_LOADING_SCREEN_OVERLAY));
        ViewGetterUtils.findView(this, R.id.a922_step10_b, Button.class).setOnClickListener(new OnBubbleTestButtonClickedListener(STEP_10_BUBBLES_APP_AUTO_SELECT));
        ViewGetterUtils.findView(this, R.id.a922_step11_b, Button.class).setOnClickListener(new OnBubbleTestButtonClickedListener(STEP_11_BUBBLES_GOODBYE));

    }

    private class OnBubbleTestButtonClickedListener implements View.OnClickListener
    {
        /**
         * Set once in the constructor and read on every click; it decides which checks apply and
         * which intent is built.
         */
        private final BubblesStep bubblesStep;

        public OnBubbleTestButtonClickedListener(BubblesStep bubblesStep)
        {
            this.bubblesStep = bubblesStep;

        }

        @Override
        public void onClick(View v)
        {
            // Step 06 needs a stored demo pack id; without the preference, only a short toast is
            // shown and no activity is started.
            if (bubblesStep == BubblesStep.STEP_06_BUBBLES_GET_PACK && !ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.PREF_BUBBLES_DEMO_PACK_ID)) {
                ToastCreator.showShortToast("Please start Step 04 at least once before starting bubble Step 05 or 06.", A0381_Bubbles_TestSteps.this);
            } else {

                // Only steps 08 and 09 are written as the stored current step before launching.
                // Every other step is started without changing the stored step.
                if (bubblesStep == STEP_08_BUBBLES_LOADING_SCREEN ||
                        bubblesStep == STEP_09_BUBBLES_LOADING_SCREEN_OVERLAY) {
                    BubblesPreferenceWrapper.setCurrent(A0381_Bubbles_TestSteps.this, this.bubblesStep);
                }

                // The step builds the intent with this activity as its context, and the result
                // goes straight to startActivity.
                Intent bubbleStepIntent = bubblesStep.tryGetExecutableIntent(A0381_Bubbles_TestSteps.this);
                A0381_Bubbles_TestSteps.this.startActivity(bubbleStepIntent);

            }
        }
    }


    /**
     * Each call returns a new tracking info object with the fixed BubblesStepTest identifier.
     */
    @Override
    public ProductViewTrackingInfo getTrackingIdentifier()
    {
        return new ProductViewTrackingInfo(ProductViewIdentifier.BubblesStepTest);
    }


}

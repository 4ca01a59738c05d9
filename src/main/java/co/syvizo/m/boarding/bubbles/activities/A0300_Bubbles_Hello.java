/*
 * First step of the bubbles onboarding flow. It shows a terms-and-conditions screen and records
 * this step as the current one. Tapping accept starts the activity for the following step. The
 * step constant ties the screen to its place in the sequence, so the next screen is resolved from
 * that constant rather than named here.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.a.appoftheday.AppOfTheDayTools;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;

public class A0300_Bubbles_Hello extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(A0300_Bubbles_Hello.class);
    private static final BubblesStep BUBBLES_STEP = BubblesStep.STEP_01_BUBBLES_HELLO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0300_bubbles_hello);

        AppOfTheDayTools.checkForAppOfTheDay(this);
        // Saves this step as the current one, so the flow's stored progress points at this screen
        // from the moment it is created.
        BubblesPreferenceWrapper.setCurrent(this, BUBBLES_STEP);

        TextView termsText = ViewGetterUtils.findView(this, R.id.a0300_terms_and_conditions_tv, TextView.class);
        // Without LinkMovementMethod, links inside the terms text would be drawn but would not
        // react to taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        TextView acceptButton = ViewGetterUtils.findView(this, R.id.a0300_accept_button_tv, TextView.class);
        acceptButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
             executeContinue();
            }
        });

        LOG.i(getClass().getSimpleName() + " started.");
    }

    /**
     * Accepting the terms and conditions that is shown
     * and continue the process
     */
    private void executeContinue()
    {
        // The target activity comes from this step's successor lookup. This activity does not call
        // finish, so it stays on the back stack under the next step.
        Intent bubbleStep02Intent = BUBBLES_STEP.tryGetIntentForSubsequentStep(this);
        startActivity(bubbleStep02Intent);
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier()
    {
        return new ProductViewTrackingInfo(ProductViewIdentifier.BubblesStep01Hello);
    }
}

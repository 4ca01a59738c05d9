/*
 * Second bubbles step. It reuses the regular welcome screen but swaps in this step's intent and
 * records the step as current. Back opens a quit-confirmation dialog, which is dismissed when the
 * activity stops.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.app.Dialog;
import android.os.Bundle;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.dialogs.BubblesQuitDialog;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.home.activities.A01_WelcomeActivity;

public class A0305_Bubbles_Welcome extends A01_WelcomeActivity {

    private static final LLog LOG = LLogImpl.getLogger(A0305_Bubbles_Welcome.class);
    private static final BubblesStep BUBBLES_STEP = BubblesStep.STEP_02_BUBBLES_WELCOME;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Replaced before super.onCreate so the inherited welcome setup reads this step's intent
        // instead of the one that launched the activity.
        setIntent(BUBBLES_STEP.toIntent(this));
        super.onCreate(savedInstanceState);

        BubblesPreferenceWrapper.setCurrent(this, BUBBLES_STEP);

        LOG.i(getClass().getSimpleName() + " started.");
    }

    @Override
    public boolean doFragmentTracking() {
        // Returning false turns off the inherited fragment tracking for this step.
        return false;
    }

    @Override
    public void onBackPressed() {
        LOG.i("onBackPressed() | bubblesStep == " + BUBBLES_STEP);

        dialog = new BubblesQuitDialog(this);
        dialog.show();
    }

    @Override
    protected void onStop() {
        // Dismissed on stop so the dialog does not outlive the visible screen. The field holds
        // only the most recently created dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        super.onStop();
    }
}

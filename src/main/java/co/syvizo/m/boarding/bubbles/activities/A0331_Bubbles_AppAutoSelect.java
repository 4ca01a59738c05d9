/*
 * Runs the welcome screen as bubbles step 10: the step-10 intent is set before super.onCreate, the
 * step is recorded as current afterwards, fragment tracking is turned off, and back shows a quit
 * dialog that onStop dismisses if it is still open.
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

public class A0331_Bubbles_AppAutoSelect extends A01_WelcomeActivity
{
    private static final LLog LOG = LLogImpl.getLogger(A0331_Bubbles_AppAutoSelect.class);
    private static final BubblesStep BUBBLES_STEP_10 = BubblesStep.STEP_10_BUBBLES_APP_AUTO_SELECT;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must come before super.onCreate so the welcome screen's setup sees the step intent
        // through getIntent().
        setIntent(BUBBLES_STEP_10.toIntent(this));

        super.onCreate(savedInstanceState);
        BubblesPreferenceWrapper.setCurrent(this, BUBBLES_STEP_10);
        LOG.i(getClass().getSimpleName() + " started.");
    }

    @Override
    public boolean doFragmentTracking()
    {
        // Returns false so fragment tracking is off on this step.
        return false;
    }

    @Override
    public void onBackPressed()
    {
        LOG.i("onBackPressed() | bubblesStep == " + BUBBLES_STEP_10);
        dialog = new BubblesQuitDialog(this);
        dialog.show();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
}

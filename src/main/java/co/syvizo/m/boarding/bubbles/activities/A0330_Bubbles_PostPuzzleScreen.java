/*
 * Reuses the multiple-choice tutorial screen as bubbles step 09 with its own layout, tracking
 * identifier and back handling. After the superclass is created it replaces the content view and
 * records the step as current; back opens a quit dialog instead of leaving, and onStop dismisses
 * that dialog if it is still showing before the superclass stops.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.app.Dialog;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.boarding.bubbles.dialogs.BubblesQuitDialog;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.tutorial.activities.A0431_LoadingScreenTutorial_MultipleChoice_StepOne;

public class A0330_Bubbles_PostPuzzleScreen extends A0431_LoadingScreenTutorial_MultipleChoice_StepOne
{
    private static final LLog LOG = LLogImpl.getLogger(A0330_Bubbles_PostPuzzleScreen.class);
    private static final BubblesStep BUBBLES_STEP_09 = BubblesStep.STEP_09_BUBBLES_LOADING_SCREEN_OVERLAY;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so this layout is the one in place when onCreate returns.
        setContentView(R.layout.a0330_bubbles_post_puzzle_screen);

        BubblesPreferenceWrapper.setCurrent(this, BUBBLES_STEP_09);
        LOG.i(getClass().getSimpleName() + " started.");
    }

    public ProductViewTrackingInfo getTrackingIdentifier()
    {
        return new ProductViewTrackingInfo(ProductViewIdentifier.LoadingScreen_BubbleStep09LoadScreenOverlay);
    }

    @Override
    public void onBackPressed()
    {
        LOG.i("onBackPressed() | bubblesStep == " + BUBBLES_STEP_09);
        // Back does not finish the screen; each press builds a new dialog and only the latest is
        // kept in the field.
        dialog = new BubblesQuitDialog(this);
        dialog.show();
    }

    @Override
    protected void onStop()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        super.onStop();
    }

}

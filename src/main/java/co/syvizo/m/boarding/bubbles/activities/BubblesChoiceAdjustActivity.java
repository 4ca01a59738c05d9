/*
 * Onboarding screen for the choice-adjust step, which hosts a loading-screen overlay inflated from
 * a stub. Back is offered to the overlay first. A quit dialog appears only if the overlay does not
 * consume it. Start and stop are reported to BubblesPreferences, and this step is marked as the
 * fallback point.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.ViewStubCompat;

import co.syvizo.R;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.dialogs.BubblesQuitDialog;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesOverlayAdjustLoadingScreenView;

public class BubblesChoiceAdjustActivity extends BubblesWelcomeActivityMockup {

    private static final LLog LOG = LLogImpl.getLogger(BubblesChoiceAdjustActivity.class, true);
    private static final BubblesStep CHOICE_ADJUST = BubblesStep.CHOICE_ADJUST;

    private BubblesOverlayAdjustLoadingScreenView bubblesOverlayAdjustLoadingScreenView;
    private Dialog dialog;


    public BubblesChoiceAdjustActivity() {
        // Passes no ActivityIdentifier to the base class, unlike the other bubbles screens. The
        // quit dialog below still uses BUBBLES_CHOICE_ADJUST.
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BubblesPreferences.setAsFallbackPoint(CHOICE_ADJUST);
        ViewStubCompat viewStub = ViewGetterUtils.findView(this, R.id.a01_bubbles_step10_overlay_stub, ViewStubCompat.class);

        this.bubblesOverlayAdjustLoadingScreenView = (BubblesOverlayAdjustLoadingScreenView) viewStub.inflate();
        // The overlay gets this activity as its parent right after inflation, before show() is
        // first called in onResume.
        this.bubblesOverlayAdjustLoadingScreenView.setParentActivity(this);


        LOG.i(getClass().getSimpleName() + " started.");
    }

    @Override
    protected void onStart() {
        super.onStart();
        BubblesPreferences.onStart(CHOICE_ADJUST, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        this.bubblesOverlayAdjustLoadingScreenView.show();
    }

    @Override
    public void onBackPressed() {
        LOG.i("onBackPressed() | bubblesStep == " + CHOICE_ADJUST);
        // The overlay's return value tells whether it handled the back press.
        boolean isUsed = bubblesOverlayAdjustLoadingScreenView.onBackPressed();
        // When the overlay did not handle back, a new quit dialog is shown and stored. Repeated
        // presses replace the stored reference.
        if (!isUsed) {
            dialog = new BubblesQuitDialog(this, ActivityIdentifier.BUBBLES_CHOICE_ADJUST);
            dialog.show();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Only the most recently stored quit dialog is dismissed when the activity stops.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        BubblesPreferences.onStop(CHOICE_ADJUST, this);
    }
}

/*
 * Choice-adjust step of the bubbles onboarding, drawn on the same fake home screen as its parent
 * but passing no ActivityIdentifier to it. onCreate marks CHOICE_ADJUST as the fallback step and
 * inflates the adjust overlay. Each resume shows the overlay again, reports the start to
 * BubblesPreferences and schedules an analytics upload. Back is offered to the overlay first, and
 * a quit dialog appears only if the overlay does not consume it. onStop closes that dialog before
 * reporting the stop.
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
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.synchronization.spice.sync.requests.AnalyticsEntryUpSyncRequest;

public class A0337_Bubbles_ChoiceAdjust extends A340_Bubbles_WelcomeActivityMockup {

    @SuppressWarnings("UnusedDeclaration")
    private final static LLog LOG = LLogImpl.getLogger(A0337_Bubbles_ChoiceAdjust.class, true);

    private Dialog dialog;

    private BubblesOverlayAdjustLoadingScreenView bubblesOverlayAdjustLoadingScreenView;

    public A0337_Bubbles_ChoiceAdjust() {
        // Passes null where the sibling steps pass their own identifier; the parent constructor's
        // parameter is marked @Nullable.
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BubblesPreferences.setAsFallbackPoint(BubblesStep.CHOICE_ADJUST);

        ViewStubCompat stub = ViewGetterUtils.findView(this, R.id.a01_bubbles_step10_overlay_stub, ViewStubCompat.class);
        bubblesOverlayAdjustLoadingScreenView = (BubblesOverlayAdjustLoadingScreenView) stub.inflate();

        LOG.i(getClass().getSimpleName() + " started.");
    }

    @Override
    protected void onResume() {
        super.onResume();
        bubblesOverlayAdjustLoadingScreenView.show();

        BubblesPreferences.onStart(BubblesStep.CHOICE_ADJUST, this);

        // Scheduled on every resume, so analytics entries are pushed each time this step becomes
        // visible.
        UybSpiceManager.schedule(new AnalyticsEntryUpSyncRequest());
    }

    @Override
    public void onBackPressed() {
        LOG.i("onBackPressed() | bubblesStep == " + BubblesStep.CHOICE_ADJUST);
        // A true return means the overlay handled back itself, and then no quit dialog is created.
        if (!bubblesOverlayAdjustLoadingScreenView.onBackPressed()) {
            dialog = new BubblesQuitDialog(this, ActivityIdentifier.BUBBLES_CHOICE_ADJUST);
            dialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        BubblesPreferences.onStop(BubblesStep.CHOICE_ADJUST, this);
    }
}

/*
 * Choice step of the bubbles onboarding, drawn over the fake home screen built by
 * A340_Bubbles_WelcomeActivityMockup. onCreate records CHOICE as the fallback step in
 * BubblesPreferences and inflates the choice overlay from its stub. onResume and onStop bracket
 * each visible period with BubblesPreferences.onStart and onStop. Back opens a quit confirmation
 * instead of leaving, and onStop dismisses that dialog if it is still showing.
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
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesChoiceView;

public class A0336_Bubbles_Choice extends A340_Bubbles_WelcomeActivityMockup {


    @SuppressWarnings("UnusedDeclaration")
    private final static LLog LOG = LLogImpl.getLogger(A0336_Bubbles_Choice.class, true);
    public static final BubblesStep BUBBLES_CHOICE = BubblesStep.CHOICE;

    private Dialog dialog;
    private BubblesChoiceView bubblesChoiceView;

    public A0336_Bubbles_Choice() {
        super(ActivityIdentifier.BUBBLES_CHOICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BubblesPreferences.setAsFallbackPoint(BUBBLES_CHOICE);

        ViewStubCompat stub = ViewGetterUtils.findView(this, R.id.a01_mockup_add_on_selection_stub, ViewStubCompat.class);
        // The stub is inflated only here, because a ViewStub replaces itself on inflation. The
        // resulting view is kept in a field so that onResume can show it.
        bubblesChoiceView = (BubblesChoiceView) stub.inflate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        BubblesPreferences.onStart(BUBBLES_CHOICE, this);

        // Runs on every resume, so returning from another screen displays the overlay again.
        bubblesChoiceView.show();
    }

    @Override
    public void onBackPressed() {
        LOG.i("onBackPressed() | bubblesStep == " + BUBBLES_CHOICE);
        dialog = new BubblesQuitDialog(this, ActivityIdentifier.BUBBLES_CHOICE);
        dialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog stays null until back has been pressed at least once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        BubblesPreferences.onStop(BUBBLES_CHOICE, this);
    }
}

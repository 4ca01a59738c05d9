/*
 * Onboarding screen for the choice step. It inflates a BubblesChoiceView from a stub, marks this
 * step as the fallback point, shows the view on every resume, and reports start and stop to
 * BubblesPreferences. Back opens a quit dialog instead of leaving.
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

public class BubblesChoiceActivity extends BubblesWelcomeActivityMockup {

    private static final LLog LOG = LLogImpl.getLogger(BubblesChoiceActivity.class, true);
    public static final BubblesStep BUBBLES_CHOICE = BubblesStep.CHOICE;

    private BubblesChoiceView bubblesChoiceView;
    private Dialog dialog;

    public BubblesChoiceActivity() {
        super(ActivityIdentifier.BUBBLES_CHOICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BubblesPreferences.setAsFallbackPoint(BUBBLES_CHOICE);

        ViewStubCompat viewStub = ViewGetterUtils.findView(this, R.id.a01_mockup_BubblesChoiceView_Stub, ViewStubCompat.class);
        // The view stub is inflated once here, and the view is given this activity as its parent.
        this.bubblesChoiceView = (BubblesChoiceView) viewStub.inflate();
        this.bubblesChoiceView.setParentActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BubblesPreferences.onStart(BUBBLES_CHOICE, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // show() runs on every resume, including returns from other screens.
        this.bubblesChoiceView.show();
    }

    @Override
    public void onBackPressed() {
        LOG.i("onBackPressed() | bubblesStep == " + BUBBLES_CHOICE);
        // Each back press creates a new quit dialog. The field keeps only the latest one, and that
        // is the one onStop dismisses.
        dialog = new BubblesQuitDialog(this, ActivityIdentifier.BUBBLES_CHOICE);
        dialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the quit dialog from staying attached once the activity is no
        // longer visible.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        BubblesPreferences.onStop(BUBBLES_CHOICE, this);
    }


}

/*
 * Shows the final flashcard lock screen tutorial step, where tapping the confirm view either
 * closes the screen or shows the freemium dialog first. The decision reads the shared experiment
 * identifier. A null identifier is reported and ends the step. If the identifier does not request
 * the dialog, the step also closes. Otherwise the dialog is shown only when the stored preference
 * has no record of it being shown. In that case, finishing waits for the dialog's onClose
 * callback.
 */
package co.syvizo.modules.boarding.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.abtests.ExperimentIdentifier;
import co.syvizo.modules.abtests.ExperimentState;
import co.syvizo.modules.accounts.dialogs.V618_FreemiumDialog;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.modules.support.activities.UybActivity;

public class LockScreenTutorialSecondStepFlashcard extends UybActivity implements V618_FreemiumDialog.DialogCloseListener {

    // --------------------------------------------------
    // Class Properties
    // --------------------------------------------------
    private static final LLog LOG = LLogImpl.getLogger(LockScreenTutorialSecondStepFlashcard.class);


    // --------------------------------------------------
    // Activity -- Setup
    // --------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v563_boarding_dialog_explain_flashcard_ls_function_finish);


        TextView gotIt = (TextView) findViewById(R.id.boarding_dialog_explain_flashcard_ls_function_finish_got_it);
        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AB test plays here.
                ExperimentIdentifier identifier = ExperimentState.getInstance().getUniqueExpIdent();

                // A missing experiment identifier is logged and reported, not thrown, and the
                // screen simply closes so the user is never left on this step.
                if (identifier == null) {
                    ExceptionHandler.logAndSendException(new NullPointerException("ExperimentIdentifier should not be NULL"));
                    finish();
                } else {
                    if (identifier.shouldShowDialog()) {
                        showFreemiumDialogIfNeverSeen(LockScreenTutorialSecondStepFlashcard.this);
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.OnBoardingB3;
    }


    /**
     * Shows the freemium dialog unless it has been shown before.
     * The dialog reports its closing via {@link #onClose()}.
     **/
    private void showFreemiumDialogIfNeverSeen(Context context) {
        // With no stored value the default false applies, which is treated as the dialog never
        // having been shown.
        boolean isDialogShown = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_FREEMIUM_DIALOG_SHOWN, false);
        if (!isDialogShown) {
            LOG.i("Show FreemiumDialog");
            V618_FreemiumDialog freemiumDialog = new V618_FreemiumDialog(context, this);
            freemiumDialog.show();
            // The early return leaves the activity open behind the dialog; onClose below finishes
            // it once the dialog closes.
            return;
        }
        finish();
    }

    @Override
    public void onClose() {
        finish();
    }
}

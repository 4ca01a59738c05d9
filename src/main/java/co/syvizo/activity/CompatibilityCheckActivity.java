/*
 * Runs a device compatibility check on start, logs an analytics event, and shows a dialog for
 * greylist or blacklist issues before moving on to EntryActivity. With no issues it moves on at
 * once; otherwise moving on waits for a dialog button. When both lists report issues, both dialogs
 * are built, but only the greylist dialog carries the continue listener.
 */
package co.syvizo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.util.CompatibilityCheck;
import co.syvizo.util.Tracker;
import co.syvizo.view.SlidingPanel;

public class CompatibilityCheckActivity extends AbstractActivity {

    private AlertDialog greylistDialog;
    private AlertDialog blacklistDialog;

    @Override
    protected void openSliders() {
    }

    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compatibility_check);

        performCompatibilityCheck();
    }

    private void performCompatibilityCheck() {
        // Tracking analytics event
        String category = "CompatibilityCheck";
        String action = "Called automatically";
        String label = getClass().getSimpleName();
        Tracker tracker = Tracker.getInstance();
        // Records which screen triggered the check under a fixed category and action.
        tracker.trackEvent(category, action, label, this);

        // define listeners
        DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishCompatibilityCheck();
            }
        };

        // check compatibility
        final boolean userHasGreylistIssues = CompatibilityCheck.checkForGreylistCompatibilityIssues();
        final boolean userHasBlacklistIssues = CompatibilityCheck.checkForBlacklistCompatibilityIssues();

        // build dialogs
        DialogInterface.OnClickListener blacklistListener = finishListener;
        if (userHasGreylistIssues) {
            // create dialog
            greylistDialog = CompatibilityCheck.buildCompatibilityIssuesDialog(this, CompatibilityCheck.CompatibilityLevel.GREYLIST, finishListener);
            // show dialog
            if (greylistDialog != null) {
                greylistDialog.show();
            }

            // Cleared so that a blacklist dialog shown as well gets no listener, and only the
            // greylist dialog's button continues.
            blacklistListener = null;
        }

        // if there are blacklist issues, show corresponding dialog
        if (userHasBlacklistIssues) {
            blacklistDialog = CompatibilityCheck.buildCompatibilityIssuesDialog(this, CompatibilityCheck.CompatibilityLevel.BLACKLIST, blacklistListener);

            if (blacklistDialog != null) {
                blacklistDialog.show();
            }
        } else if (!userHasGreylistIssues) {
            // With neither issue no dialog is built, so the check continues directly.
            finishCompatibilityCheck();
        }
    }

    /**
     * Finishes this screen and then starts EntryActivity; finish only schedules the close, so the
     * following startActivity still runs.
     */
    private void finishCompatibilityCheck() {
        finish();
        Intent intent = new Intent(this, EntryActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the flow still continues to EntryActivity rather
        // than simply leaving.
        super.onBackPressed();
        finishCompatibilityCheck();
    }
}

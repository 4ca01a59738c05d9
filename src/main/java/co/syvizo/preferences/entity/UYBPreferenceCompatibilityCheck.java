/*
 * Preference item that runs a device compatibility check on demand and shows the findings in
 * dialogs. The click is first logged as a tracker event. When the check finds issues, a greylist
 * dialog and a blacklist dialog may each be shown. When it finds none, a no-issues dialog is
 * shown. Entity and stop callbacks do nothing.
 */
package co.syvizo.preferences.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.util.CompatibilityCheck;
import co.syvizo.util.Tracker;

public class UYBPreferenceCompatibilityCheck extends Preference implements IUYBPreferenceEntity, IUYBPreferenceAction {

    private AlertDialog blacklistDialog;
    private AlertDialog greylistDialog;

    public UYBPreferenceCompatibilityCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean updatePreference(Object newValue) {
        return true;
    }

    @Override
    public void updateSummary(Object newValue) {

    }

    @Override
    public void initPreference() {

    }

    @Override
    public void doStartOnClickAction(UYBPreferenceActivity activity) {
        startCheck(activity);
    }

    /**
     * Checks for compatibility issues and shows the greylist and/or blacklist dialog, or a no-issues dialog.
     */
    private void startCheck(UYBPreferenceActivity activity) {
        // Logged with category "CompatibilityCheck", action "Called manually" and this class's
        // simple name as the label.
        Tracker.getInstance().trackEvent("CompatibilityCheck", "Called manually", this.getClass().getSimpleName(), activity);

        // The overall check decides between the issue dialogs and the no-issues dialog.
        if (CompatibilityCheck.checkForAllCompatibilityIssues()) {
            // The greylist and blacklist checks are independent, so both dialogs can appear one
            // after the other.
            if (CompatibilityCheck.checkForGreylistCompatibilityIssues()) {
                greylistDialog = CompatibilityCheck.buildCompatibilityIssuesDialog(activity,
                        CompatibilityCheck.CompatibilityLevel.GREYLIST, null);
                // The builder may return null, and then nothing is shown.
                if (greylistDialog != null) {
                    greylistDialog.show();
                }
            }
            if (CompatibilityCheck.checkForBlacklistCompatibilityIssues()) {
                blacklistDialog = CompatibilityCheck.buildCompatibilityIssuesDialog(activity,
                        CompatibilityCheck.CompatibilityLevel.BLACKLIST, null);
                if (blacklistDialog != null) {
                    blacklistDialog.show();
                }
            }
        }
        else {
            // The no-issues dialog is kept in the blacklistDialog field.
            blacklistDialog = CompatibilityCheck.buildNoIssuesFoundDialog(activity);
            if (blacklistDialog != null) {
                blacklistDialog.show();
            }
        }
    }

    @Override
    public void doStopAction() {

    }
}

/*
 * Action preference that opens a LockscreenPauseDialog on click and keeps its summary showing the
 * stored default pause time. updatePreferenceSummary builds the summary; initPreference calls it
 * once, and it runs again each time the dialog is dismissed, so changes made in the dialog show up
 * at once. The update and updateSummary hooks accept or ignore every value.
 */
package co.syvizo.preferences.entity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.database.UYBPreference;
import co.syvizo.database.model.LOCKSCREEN_DISABLE_MODE;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.view.LockscreenPauseDialog;
import co.syvizo.view.preferences.SeekBarPreferenceDialog;

/**
 * Opens the lockscreen pause dialog on click and shows the default pause time as summary
 * @see co.syvizo.view.LockscreenPauseDialog
 *
 */

public class UYBPreferenceStartLockscreenPauseDialog extends Preference implements IUYBPreferenceEntity, IUYBPreferenceAction {

    public UYBPreferenceStartLockscreenPauseDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doStopAction() { }

    @Override
    public void doStartOnClickAction(final UYBPreferenceActivity activity) {
        Dialog dialog = new LockscreenPauseDialog(activity, false);
        dialog.show();
        // Refreshes the summary each time the dialog closes, however it is closed.
        dialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updatePauseDialogSummary();
            }
        });
    }

    private void updatePauseDialogSummary() {
        this.updatePreferenceSummary();
    }

    @Override
    public boolean updatePreference(Object newValue) {
        return true;
    }

    @Override
    public void initPreference() {
        this.updatePreferenceSummary();
    }

    private void updatePreferenceSummary() {
        // A missing value reads as 0. The stored time maps to a LOCKSCREEN_DISABLE_MODE, and the
        // DISABLED mode shows the forever text instead of a formatted duration.
        long pauseTime = UYBPreference.getPreferenceLong(APP_PREFERENCE.PREF_LOCKSCREEN_DEFAULT_PAUSE_TIME, 0L);
        LOCKSCREEN_DISABLE_MODE mode = LOCKSCREEN_DISABLE_MODE.getLockscreenDisableModeByTime(pauseTime);

        String timeString;

        if (mode == LOCKSCREEN_DISABLE_MODE.DISABLED) {
            timeString = getContext().getString(R.string.pref_forever);
        } else {
            // The long pause time is narrowed to int before convertTime formats it.
            timeString = SeekBarPreferenceDialog.convertTime((int) pauseTime);
        }

        // The chosen text fills the placeholder of the summary format string.
        String summeryString = getContext().getString(R.string.pref_summary_lockscreen_default_pause, timeString);
        this.setSummary(summeryString);
    }

    @Override
    public void updateSummary(Object newValue) { }

}

/*
 * A preference without a stored value whose click opens a PuzzleMainTypeSelectionDialog for the
 * activity. It keeps no state, so the stop action has nothing to release, and the update, summary
 * and init hooks accept or ignore every value.
 */
package co.syvizo.preferences.entity;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.view.preferences.PuzzleMainTypeSelectionDialog;

public class UYBPreferencePuzzleMainType extends Preference implements IUYBPreferenceEntity, IUYBPreferenceAction{

    public UYBPreferencePuzzleMainType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doStopAction() { }

    @Override
    public void doStartOnClickAction(UYBPreferenceActivity activity) {
        // A fresh dialog is built on each click, so nothing from an earlier dialog is reused.
        PuzzleMainTypeSelectionDialog selectionDialog = new PuzzleMainTypeSelectionDialog(activity);
        selectionDialog.show();
    }

    @Override
    public boolean updatePreference(Object newValue) {
        return true;
    }

    @Override
    public void updateSummary(Object newValue) { }

    @Override
    public void initPreference() { }

}

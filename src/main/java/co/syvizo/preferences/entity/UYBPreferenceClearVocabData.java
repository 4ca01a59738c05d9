/*
 * Preference item whose click shows the clear-vocabulary dialog for the settings activity. Every
 * other callback does nothing, and updatePreference always returns true.
 */
package co.syvizo.preferences.entity;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.view.ClearVocabularyDialog;

public class UYBPreferenceClearVocabData extends Preference implements IUYBPreferenceEntity, IUYBPreferenceAction{

    public UYBPreferenceClearVocabData(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doStopAction() {

    }

    @Override
    public void doStartOnClickAction(UYBPreferenceActivity activity) {

        // The dialog is held only in a local variable, so doStopAction has nothing to dismiss.
        ClearVocabularyDialog dialog = ClearVocabularyDialog.create(activity);
        dialog.show();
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
}

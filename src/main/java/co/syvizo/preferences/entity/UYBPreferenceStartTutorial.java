/*
 * Preference whose only behaviour is a click action that passes the activity to
 * AbstractController.showTutorial. It stores no value, keeps no state to release, accepts every
 * update, and ignores summary and init calls.
 */
package co.syvizo.preferences.entity;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.controller.AbstractController;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;

public class UYBPreferenceStartTutorial extends Preference implements IUYBPreferenceEntity, IUYBPreferenceAction {

    public UYBPreferenceStartTutorial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doStopAction() { }

    @Override
    public void doStartOnClickAction(UYBPreferenceActivity activity) {
        AbstractController.showTutorial(activity);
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

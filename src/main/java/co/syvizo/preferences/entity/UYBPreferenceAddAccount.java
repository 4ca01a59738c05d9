/*
 * Preference item whose click opens RegisterActivity from the settings activity. Its entity and
 * stop callbacks do nothing, and updatePreference always returns true without storing anything.
 */
package co.syvizo.preferences.entity;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import co.syvizo.activity.RegisterActivity;
import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;

public class UYBPreferenceAddAccount extends Preference implements IUYBPreferenceEntity, IUYBPreferenceAction {
    public UYBPreferenceAddAccount(Context context, AttributeSet attrs) {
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
        // Builds an explicit intent that uses the settings activity as its context, so
        // registration opens on top of that screen.
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void doStopAction() {

    }
}

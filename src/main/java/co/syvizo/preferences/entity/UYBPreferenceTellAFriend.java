/*
 * Preference with a click action only. If the settings activity implements
 * UYBPreferenceSocialServiceListener, the click is forwarded to that listener's request callback;
 * otherwise it does nothing. It holds no state, and its update, init and summary hooks accept or
 * ignore every value.
 */
package co.syvizo.preferences.entity;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.preferences.IUYBPreferenceAction;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.preferences.UYBPreferenceSocialServiceListener;

public class UYBPreferenceTellAFriend extends Preference implements IUYBPreferenceEntity, IUYBPreferenceAction {

    public UYBPreferenceTellAFriend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doStopAction() { }

    @Override
    public void doStartOnClickAction(UYBPreferenceActivity activity) {
        // The instanceof check keeps the cast from failing for activities that do not implement
        // the listener.
        if (activity instanceof UYBPreferenceSocialServiceListener) {
            ((UYBPreferenceSocialServiceListener) activity).onFacebookRequest();
        }
    }

    @Override
    public boolean updatePreference(Object newValue) { return true; }

    @Override
    public void initPreference() { }

    @Override
    public void updateSummary(Object newValue) { }

}

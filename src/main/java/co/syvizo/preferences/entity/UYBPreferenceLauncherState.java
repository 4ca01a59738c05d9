/*
 * Extends the list preference so that a value accepted by the parent's updatePreference also calls
 * LauncherStateUtility.sendLauncherStateToService with this preference's context. A rejected value
 * returns false and nothing is sent.
 */
package co.syvizo.preferences.entity;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.preferences.UYBListPreference;
import co.syvizo.util.LauncherStateUtility;

public class UYBPreferenceLauncherState extends UYBListPreference {

    public UYBPreferenceLauncherState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean updatePreference(Object newValue) {
        boolean result;

        if (super.updatePreference(newValue)) {
            LauncherStateUtility.sendLauncherStateToService(getContext());
            result = true;
        } else {
            result = false;
        }

        return result;
    }
}

/*
 * Sends analytics events for preference clicks and value changes, all through one tracker call.
 */
package co.syvizo.preferences;

import android.app.Activity;
import android.preference.Preference;

import co.syvizo.util.Tracker;

public class UYBPreferenceTracker {

    private static final String EVENT_CLICK = "click";
    private static final String EVENT_CHANGE = "change";

    public static void trackClick(Activity activity, Preference preference) {
        // The title is joined to an empty string, so a null title is sent as the text "null".
        trackEvent(activity, preference.getKey(), EVENT_CLICK, "" + preference.getTitle());
    }

    public static void trackChange(Activity activity, Preference preference, Object newValue) {
        trackEvent(activity, preference.getKey(), EVENT_CHANGE, "" + newValue);
    }

    private static void trackEvent(Activity activity, String preferenceKey, String action, String label) {
        // The category joins the activity's simple class name and the preference key; for example,
        // activity SettingsActivity and key PREF_X give the category "SettingsActivity/PREF_X".
        Tracker.getInstance().trackEvent(activity.getClass().getSimpleName() + "/" + preferenceKey, action, label, activity);
    }
}

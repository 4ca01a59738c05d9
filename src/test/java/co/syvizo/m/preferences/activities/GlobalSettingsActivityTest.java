/*
 * Robolectric test of the global settings screen. It stores false for both notification and
 * analytics preferences and checks that each toggle row's switch shows them. It then clicks both
 * rows and checks that the preferences became true and that a newly built screen reads the stored
 * analytics value back.
 */
package co.syvizo.m.preferences.activities;

import android.support.v7.widget.SwitchCompat;

import co.syvizo.R;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalSettingsActivityTest {

    /**
     * Every toggle row holds its switch under the shared id view_toggle_item_switchCompat, so the
     * row is found by its own id first and the switch is searched only inside that row.
     */
    private static SwitchCompat switchOf(GlobalSettingsActivity activity, int toggleId) {
        return (SwitchCompat) activity.findViewById(toggleId).findViewById(R.id.view_toggle_item_switchCompat);
    }

    @Test
    public void togglesShowAndStoreTheGlobalSettings() {
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_NOTIFICATIONS_GLOBAL, false);
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_ANALYTICS_OPT_OUT, false);
        GlobalSettingsActivity activity = Robolectric.buildActivity(GlobalSettingsActivity.class).setup().get();

        assertFalse(switchOf(activity, R.id.activity_global_settings_notificationsToggle).isChecked());
        assertFalse(switchOf(activity, R.id.activity_global_settings_analyticsToggle).isChecked());

        // The click goes to the row and not to the switch, so the row itself must flip and store
        // the value.
        activity.findViewById(R.id.activity_global_settings_analyticsToggle).performClick();
        activity.findViewById(R.id.activity_global_settings_notificationsToggle).performClick();
        // Runs work posted by the clicks so any queued write has completed before the preferences
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_ANALYTICS_OPT_OUT, false));
        assertTrue(ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_NOTIFICATIONS_GLOBAL, false));

        // a new screen shows what was stored
        GlobalSettingsActivity again = Robolectric.buildActivity(GlobalSettingsActivity.class).setup().get();
        assertTrue(switchOf(again, R.id.activity_global_settings_analyticsToggle).isChecked());
    }
}

/*
 * Drives the icon troubleshooting guide and the monitoring guide. Each test writes the active
 * variant id straight into preferences before its screen is built, because whether the guide stays
 * open depends on that id. The button ids stand for the guide's answers.
 */
package co.syvizo.m.addons.impl.loading_screen;

import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.loading_screen.ui.guide.LSGuide_Monitoring_Solutions;
import co.syvizo.m.addons.impl.loading_screen.ui.guide.ShortcutTroubleshootActivity;
import co.syvizo.m.addons.impl.loading_screen.ui.guide.ShortcutTroubleshootRecreateIconsActivity;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The icon troubleshooting guide: it leads from the first question to the recreate screen, and it
 * only opens while the loading screen works through icons (shortcuts or aliases). The monitoring
 * guide's "Turn off the add-on" deactivates the add-on.
 */
@RunWith(RobolectricTestRunner.class)
public class TroubleshootingGuideTest {

    @Test
    public void semperIconsLeadToRecreatingThem() {
        // With the shortcut variant the guide stays open. Its first answer starts the
        // recreate-icons screen and finishes this one, so the question is not left behind it.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOADING_SCREEN_ACTIVE_VARIANT, LoadingScreenVariant.SHORTCUTS.getId());
        ShortcutTroubleshootActivity activity = Robolectric.buildActivity(ShortcutTroubleshootActivity.class).setup().get();

        activity.findViewById(R.id.loadguide_btn1).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortcutTroubleshootRecreateIconsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGuideClosesWithoutIcons() {
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOADING_SCREEN_ACTIVE_VARIANT, LoadingScreenVariant.COMPANION.getId());
        // Under the companion variant the guide is already finishing once setup returns, without
        // waiting for an answer.
        assertTrue(Robolectric.buildActivity(ShortcutTroubleshootActivity.class).setup().get().isFinishing());
    }

    @Test
    public void turningOffTheAddOnOnTheMonitoringGuideDeactivatesIt() {
        // LOAD starts installed so that the button's effect shows as a switch to uninstalled; the
        // monitoring variant is set because this guide is the one for it.
        AddOnIdentifier.LOAD.setInstalled();
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOADING_SCREEN_ACTIVE_VARIANT, LoadingScreenVariants.PROCESS_MONITORING.getId());
        LSGuide_Monitoring_Solutions activity = Robolectric.buildActivity(LSGuide_Monitoring_Solutions.class).setup().get();

        // loadguide_btn2 is this screen's "Turn off the add-on" answer.
        activity.findViewById(R.id.loadguide_btn2).performClick();

        assertFalse(AddOnIdentifier.LOAD.isInstalled());
    }
}

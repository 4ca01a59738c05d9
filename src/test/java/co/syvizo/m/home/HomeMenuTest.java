/*
 * Drives the home toolbar menu in one sequence: pause and resume, then settings, then support. The
 * pause item opens a MiluPauseDialog. Once a time is chosen and confirmed, the pause is active, a
 * freshly made MiluPause sees it, and the same item's title changes to the unpause text. A second
 * press on that item then ends the pause. The settings item starts GlobalSettingsActivity, and the
 * support item starts a view intent for an https address.
 */
package co.syvizo.m.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import co.syvizo.R;
import co.syvizo.m.alg.MiluPause;
import co.syvizo.m.application.dialogs.MiluPauseDialog;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.preferences.activities.GlobalSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void theHomeMenuPausesAndResumesAndOpensSettingsAndSupport() {
        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);
        WelcomeActivity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Menu menu = ((Toolbar) home.findViewById(R.id.activity_welcome_actionBar)).getMenu();

        menu.performIdentifierAction(R.id.activity_welcome_menu_pauseBtn, 0);
        MiluPauseDialog dialog = (MiluPauseDialog) ShadowDialog.getLatestDialog();
        // A time is chosen before the positive button is pressed, so the confirm starts the pause
        // with that choice.
        dialog.onTimeSelected(0, 2, 0);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // Runs the main looper's pending work so that anything posted by the confirm has happened
        // before the pause state and the menu are read.
        shadowOf(getMainLooper()).idle();
        assertTrue(new MiluPause().isActive());
        // The menu is fetched again so the title is read from the toolbar's current menu after the
        // change.
        menu = ((Toolbar) home.findViewById(R.id.activity_welcome_actionBar)).getMenu();
        assertEquals(home.getString(R.string.milu_pause_unpause), menu.findItem(R.id.activity_welcome_menu_pauseBtn).getTitle());
        menu.performIdentifierAction(R.id.activity_welcome_menu_pauseBtn, 0);
        assertTrue(new MiluPause().isInactive());

        // Drops any intents started during the pause steps, so the next one read belongs to the
        // settings item.
        shadowOf(home).clearNextStartedActivities();
        menu.performIdentifierAction(R.id.activity_welcome_menu_settingsBtn, 0);
        assertEquals(GlobalSettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.activity_welcome_menu_getSupportBtn, 0);
        Intent support = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertTrue(support.getDataString().startsWith("https://"));
    }
}

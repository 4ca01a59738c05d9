/*
 * Checks, under Robolectric, that tapping the Facebook button on the account screen ends in a
 * failure dialog with a fixed "not available" message, and that the button's progress indicator is
 * left hidden.
 */
package co.syvizo.m.accounts;

import android.app.AlertDialog;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.AccountsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Facebook button of the account screen, in a build without a Facebook application id. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {

    @Test
    public void facebookSignInReportsThatItIsNotAvailable() {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs what the screen posted while starting, so the click below meets a settled screen.
        AccountsActivity activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.activity_accounts_registerFacebook).performClick();
        // The dialog comes up through the main looper, so the looper is idled again before the
        // latest dialog is read.
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.s505_login_failed_title), shadowOf(dialog).getTitle().toString());
        assertEquals("Facebook sign-in is not available.", shadowOf(dialog).getMessage().toString());
        // GONE rather than INVISIBLE: once the attempt has failed, the progress view must take no
        // space.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_accounts_register_facebookProgress).getVisibility());
    }
}

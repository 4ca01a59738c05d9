/*
 * Points the server system property at a local port that was free a moment earlier, so connections
 * fail. The test then checks that a sync tap warns with a toast and leaves no user, REST client
 * key or stored user behind. It also checks that the sync control gets a new listener once the
 * started registration has failed, and that the activity stays open with the control at half
 * alpha.
 */
package co.syvizo.m.accounts;

import android.os.Looper;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.AccountsActivity;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screen's sync control when the app's server does not answer: the app is pointed
 * (setting co.syvizo.server) at a local port nothing listens on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsOfflineTest {

    @BeforeClass
    public static void pointAtAClosedPort() throws Exception {
        // A ServerSocket on port 0 takes a free port from the system; closing it at once leaves
        // that port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("co.syvizo.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    @AfterClass
    public static void forget() {
        // Clearing the property keeps later test classes from inheriting the unreachable server
        // address.
        System.clearProperty("co.syvizo.server");
    }

    @Test
    public void syncWithoutAUserWarnsAndStaysOfferedWhenTheServerIsNotReachable() throws Exception {
        AccountsActivity activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View sync = activity.findViewById(R.id.activity_accounts_sync_click_area);
        // The current listener is stored so that the wait below can detect the screen's refresh by
        // a different listener being set.
        View.OnClickListener before = shadowOf(sync).getOnClickListener();

        sync.performClick();
        assertEquals(activity.getString(R.string.sync_problem_warn), ShadowToast.getTextOfLatestToast());
        // the screen is refreshed once the registration the tap started has failed (after the spice retries)
        for (int i = 0; i < 400 && shadowOf(sync).getOnClickListener() == before; i++) {
            // The wait allows up to 400 rounds of 50 ms, about twenty seconds, to cover the
            // retries, and ends early once the listener changes.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Fails if no refresh happened within the wait.
        assertNotSame(before, shadowOf(sync).getOnClickListener());
        assertFalse(UserUtils.isAnyUser());
        assertFalse(RestClientKeyDao.hasRestClientKey());
        assertNull(UserDao.tryLoadUser());
        // Half alpha is the dimmed state the control is expected to show while sync remains
        // offered.
        assertEquals(0.5f, sync.getAlpha(), 0f);
        assertFalse(activity.isFinishing());
    }
}

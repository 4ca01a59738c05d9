/*
 * Drives the account screen against ServerStandIn. Each test first registers a user directly
 * through CustomRegisterRequest, then opens AccountsActivity and taps sync so an anonymous user
 * exists. It then works through the login, register or reset-password dialog by typing into fields
 * and clicking buttons. Requests finish on other threads, so waitFor polls a condition while
 * idling the main looper until results reach the views. Assertions cover dialog texts, the stored
 * REST client key and user, and the screen's account row.
 */
package co.syvizo.m.accounts;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.ServerStandIn;
import co.syvizo.m.accounts.activities.AccountsActivity;
import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.comm.rest.api.base.RegisterResponse;
import co.syvizo.m.comm.rest.api.register.request.CustomRegisterRequest;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The e-mail account jobs of the account screen against the server stand-in: register, log in
 * (a wrong password first), and ask for a password reset, each by tapping through the screen's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServerJobsTest {

    /**
     * The server is started once for the whole class, so all tests share it; each test registers a
     * different address so they do not collide.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }

    /**
     * Sets the EditText's text directly; no key events are sent.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** What the fields say goes in them, before anything is typed. */
    private static String hints(Dialog dialog, int... ids) {
        // Joins hints with a comma and a space, skipping the separator before the first hint, to
        // match the expected strings in the tests.
        StringBuilder hints = new StringBuilder();
        for (int id : ids) {
            hints.append(hints.length() > 0 ? ", " : "").append(((TextView) dialog.findViewById(id)).getHint());
        }
        return hints.toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Lets the spice service's threads work and the main looper deliver their results. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Waits at most 200 rounds of 50 ms, about ten seconds, checking the condition before each
        // round. A timeout does not throw here, so the caller's next assertion reports it.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One final idle delivers anything posted just after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user some other device registered with the server (not this app's database). */
    private static int registeredElsewhere(String email, String password) throws Exception {
        // Registers over REST with a User built from a string prefixed "other-device-", so the
        // server knows the address while the app's database does not. The returned id is what a
        // later login is expected to store as the private key id.
        RegisterResponse response = new CustomRegisterRequest(new User("other-device-" + email), email, password, "Ada", "Lovelace").send();
        return response.getId();
    }

    /** The account screen, after a tap on sync has registered the device anonymously (as the app's start does). */
    private static AccountsActivity openScreen() throws Exception {
        // Robolectric's setup() takes the activity through creation to a resumed, visible state;
        // idling afterwards lets posted work finish before the sync tap.
        AccountsActivity activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.activity_accounts_sync_click_area).performClick();
        // The tap starts an anonymous registration; waitFor returns once UserUtils reports a user,
        // and the assertion on the next line catches a timeout.
        waitFor(UserUtils::isAnyUser);
        assertTrue(UserUtils.isAnyUser());
        return activity;
    }

    private static Dialog openEmailLogin(AccountsActivity activity) {
        activity.findViewById(R.id.activity_accounts_registerCustom).performClick();
        // The dialog is taken as the latest one shown, which relies on the click opening it
        // synchronously.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void registeringWithEmailStoresTheServersKeyAndShowsTheAddress() throws Exception {
        registeredElsewhere("admiral@example.org", "navy1906");
        AccountsActivity activity = openScreen();
        // Tapping the login dialog's switch opens the register dialog, which then becomes the
        // latest dialog.
        openEmailLogin(activity).findViewById(R.id.dialog_accounts_email_login_switch_to_register).performClick();
        Dialog register = ShadowDialog.getLatestDialog();
        assertEquals("Please enter your first name., Please enter your last name., E-mail, Password", hints(register, R.id.dialog_accounts_email_register_firstName,
                R.id.dialog_accounts_email_register_lastName, R.id.dialog_accounts_email_register_eMail, R.id.dialog_accounts_email_register_password));

        type(register, R.id.dialog_accounts_email_register_firstName, "Grace");
        type(register, R.id.dialog_accounts_email_register_lastName, "Hopper");
        type(register, R.id.dialog_accounts_email_register_password, "cobol1959");
        // The progress view is captured once and reused by the wait conditions below.
        View progress = register.findViewById(R.id.dialog_accounts_email_register_progress);

        // an address the server knows already is refused
        type(register, R.id.dialog_accounts_email_register_eMail, "admiral@example.org");
        register.findViewById(R.id.dialog_accounts_email_register_executeBtn).performClick();
        // On a refusal the dialog stays open, so the end of the request is detected by the
        // progress view leaving VISIBLE.
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(activity.getString(R.string.s503_register_error_email_taken), text(register, R.id.dialog_accounts_email_register_info));
        // A refused registration must leave no custom registration recorded.
        assertFalse(UserUtils.isRegistered(RegistrationType.CUSTOM));

        type(register, R.id.dialog_accounts_email_register_eMail, "grace@example.org");
        register.findViewById(R.id.dialog_accounts_email_register_executeBtn).performClick();
        // On success the dialog closes, so its dismissal serves as the completion signal.
        waitFor(() -> !register.isShowing());

        // The key stored after registration must have a positive private key id and must be able
        // to produce a private key.
        RestClientKey key = RestClientKeyDao.tryGetRestClientKey();
        assertTrue(key.getPrivateKeyId() > 0);
        assertNotNull(key.generatePrivateKeyFromRestClientKey());
        assertEquals("grace@example.org", UserDao.tryLoadUser().getEmail());
        // The activity's account row must now show the registered address and its done marker.
        assertEquals("grace@example.org", ((TextView) activity.findViewById(R.id.activity_accounts_registerCustomText)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_accounts_registerCustomDone).getVisibility());
    }

    @Test
    public void loggingInShowsAWrongPasswordAndThenTakesTheRegisteredUsersKey() throws Exception {
        int id = registeredElsewhere("linus@example.org", "penguin1991");
        AccountsActivity activity = openScreen();
        Dialog login = openEmailLogin(activity);
        assertEquals("E-mail, Password", hints(login, R.id.dialog_accounts_email_login_email, R.id.dialog_accounts_email_login_password));
        View progress = login.findViewById(R.id.dialog_accounts_email_login_progress);

        type(login, R.id.dialog_accounts_email_login_email, "linus@example.org");
        type(login, R.id.dialog_accounts_email_login_password, "walrus1991");
        login.findViewById(R.id.dialog_accounts_email_login_executeBtn).performClick();
        waitFor(() -> progress.getVisibility() != View.VISIBLE);

        // A wrong password shows the login-failed title in the info view. The dialog stays open,
        // so the retry below reuses the same fields.
        assertEquals(activity.getString(R.string.s505_login_failed_title), text(login, R.id.dialog_accounts_email_login_info));
        assertFalse(UserUtils.isRegistered(RegistrationType.CUSTOM));

        type(login, R.id.dialog_accounts_email_login_password, "penguin1991");
        login.findViewById(R.id.dialog_accounts_email_login_executeBtn).performClick();
        waitFor(() -> !login.isShowing());

        // The stored key's id must equal the id returned when the user was registered elsewhere,
        // showing that the login stored that account's key.
        assertEquals(id, RestClientKeyDao.tryGetRestClientKey().getPrivateKeyId());
        assertEquals("linus@example.org", ((TextView) activity.findViewById(R.id.activity_accounts_registerCustomText)).getText().toString());
    }

    @Test
    public void aPasswordResetIsRefusedForAMalformedOrUnknownAddressAndConfirmedForAKnownOne() throws Exception {
        registeredElsewhere("margaret@example.org", "apollo1969");
        AccountsActivity activity = openScreen();
        openEmailLogin(activity).findViewById(R.id.dialog_accounts_email_login_forgot_password).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        View progress = reset.findViewById(R.id.dialog_accounts_reset_password_progressBar);
        TextView error = (TextView) reset.findViewById(R.id.dialog_accounts_reset_password_error);

        // A malformed address is refused before any request is sent: the error text is checked
        // immediately after the click, without waiting.
        type(reset, R.id.dialog_accounts_reset_password_emailText, "margaret@");
        reset.findViewById(R.id.dialog_template_buttonPositive).performClick();
        assertEquals(activity.getString(R.string.s502_register_error_email), error.getText().toString());

        type(reset, R.id.dialog_accounts_reset_password_emailText, "nobody@example.org");
        reset.findViewById(R.id.dialog_template_buttonPositive).performClick();
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        // An unknown address reaches the server and comes back with the recovery-failed message.
        assertEquals(activity.getString(R.string.s508_register_password_recovery_faild_message), error.getText().toString());

        type(reset, R.id.dialog_accounts_reset_password_emailText, "margaret@example.org");
        reset.findViewById(R.id.dialog_template_buttonPositive).performClick();
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        // On success the error view is gone and the confirmation appears in the dialog's title
        // instead.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(activity.getString(R.string.s507_register_password_recovery_success_message), text(reset, R.id.dialog_template_title));
    }
}

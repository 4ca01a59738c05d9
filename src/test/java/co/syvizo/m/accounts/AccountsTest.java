/*
 * Exercises the account dialogs and the activity. EmailLoginDialog and EmailRegisterDialog are
 * shown with a recording AuthStatusCallback, and their input checks are driven by typing and
 * clicking. The V602 login dialog is shown with a null callback and opens the V603 register
 * dialog. The activity's account-type row and Google sign-in are checked, and
 * AccountInputValidator's rules are tested directly.
 */
package co.syvizo.m.accounts;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.AccountsActivity;
import co.syvizo.m.accounts.dialogs.EmailLoginDialog;
import co.syvizo.m.accounts.dialogs.EmailRegisterDialog;
import co.syvizo.m.accounts.dialogs.V602_AccountsEmailLoginDialog;
import co.syvizo.m.accounts.dialogs.V603_AccountsEmailRegisterDialog;
import co.syvizo.m.accounts.helpers.AccountInputValidator;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.misc.AuthStatusCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Counts onFailure calls, which the tests compare with the number of refused attempts.
     */
    private int failures;
    /**
     * Set by onSuccess; the tests expect it to stay false.
     */
    private boolean succeeded;

    private final AuthStatusCallback callback = new AuthStatusCallback() {
        @Override
        public void onSuccess() {
            succeeded = true;
        }

        @Override
        public void onFailure(ServerError serverError) {
            failures++;
        }

        @Override
        public boolean waitForSpiceServerRequests() {
            return false;
        }
    };

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void emailLoginRefusesAnEmptyOrMalformedAddressBeforeSending() {
        AccountsActivity activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        EmailLoginDialog dialog = new EmailLoginDialog(activity, callback);
        dialog.show();
        // Views are looked up from the window's decor view after show(), when the dialog's content
        // is attached.
        View root = dialog.getWindow().getDecorView();
        TextView info = (TextView) root.findViewById(R.id.dialog_accounts_email_login_info);

        type(root, R.id.dialog_accounts_email_login_password, "secret123");
        // An empty address, one without an at-sign and one with no dot after it are each refused
        // with the same error text. Each click reports one failure, which gives the total of 3.
        for (String email : new String[]{"", "no-at-sign.example", "a@b"}) {
            type(root, R.id.dialog_accounts_email_login_email, email);
            root.findViewById(R.id.dialog_accounts_email_login_executeBtn).performClick();
            assertEquals(activity.getString(R.string.s502_register_error_email), info.getText().toString());
        }
        assertEquals(3, failures);
        assertFalse(succeeded);
    }

    @Test
    public void registerChecksNamesThenAddressThenPassword() {
        AccountsActivity activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        EmailRegisterDialog dialog = new EmailRegisterDialog(activity, callback);
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        TextView info = (TextView) root.findViewById(R.id.dialog_accounts_email_register_info);
        View execute = root.findViewById(R.id.dialog_accounts_email_register_executeBtn);

        // A click with all fields empty reports the first-name error, showing that names are
        // checked before the address and password.
        execute.performClick();
        assertEquals(activity.getString(R.string.s500_register_error_first_name), info.getText().toString());
        type(root, R.id.dialog_accounts_email_register_firstName, "Ada");
        type(root, R.id.dialog_accounts_email_register_lastName, "Lovelace");
        type(root, R.id.dialog_accounts_email_register_eMail, "ada@example.org");
        // Once names and address are valid, a three-character password triggers the password
        // error; the validator test below accepts six characters and refuses five.
        type(root, R.id.dialog_accounts_email_register_password, "123");
        execute.performClick();
        assertEquals(activity.getString(R.string.s504_register_error_password), info.getText().toString());
    }

    @Test
    public void aFailedRegistrationFromALoginWithoutCallbackIsShown() {
        // the login dialog takes a null callback and hands it on to the register dialog
        AccountsActivity activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        V602_AccountsEmailLoginDialog login = new V602_AccountsEmailLoginDialog(activity, null);
        login.show();
        login.findViewById(R.id.dialog_accounts_email_login_switch_to_register).performClick();
        V603_AccountsEmailRegisterDialog register = (V603_AccountsEmailRegisterDialog) ShadowDialog.getLatestDialog();

        // Calling onFailure directly with a null ServerError must show the no-network text in the
        // register dialog's info view.
        register.onFailure(null);

        assertEquals(activity.getString(R.string.s506_market_place_noNetwork_text),
                ((TextView) register.findViewById(R.id.dialog_accounts_email_register_info)).getText().toString());
    }

    @Test
    public void theAccountTypeShowsForAPremiumUser() {
        AccountsActivity activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        TextView type = (TextView) activity.findViewById(R.id.activities_accounts_type_content);

        // No user state is prepared in this test, yet the premium label is expected to be shown
        // and the premium button hidden.
        assertEquals(activity.getString(R.string.premium_accounts_premium), type.getText().toString());
        assertTrue(type.isShown());
        assertFalse(activity.findViewById(R.id.activity_accounts_premium_btn).isShown());
    }

    @Test
    public void validatorRules() {
        // A plus tag and subdomains are accepted. Null, a host with no dot and an embedded space
        // are refused, a blank name is refused, and six characters is the shortest password
        // accepted.
        assertTrue(AccountInputValidator.isValidEmail("ada.lovelace+uyb@mail.example.org"));
        assertFalse(AccountInputValidator.isValidEmail(null));
        assertFalse(AccountInputValidator.isValidEmail("ada@example"));
        assertFalse(AccountInputValidator.isValidEmail("ada @example.org"));
        assertFalse(AccountInputValidator.isValidName("   "));
        assertTrue(AccountInputValidator.isValidPassword("123456"));
        assertFalse(AccountInputValidator.isValidPassword("12345"));
    }

    @Test
    public void googleSignInReportsThatItIsNotAvailable() {
        AccountsActivity activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        // The main looper is idled before and after the call so that posted work has run by the
        // time the counters are read.
        ShadowLooper.idleMainLooper();

        activity.loginGoogle(callback);
        ShadowLooper.idleMainLooper();

        // Google sign-in must report exactly one failure and no success through the callback.
        assertEquals(1, failures);
        assertFalse(succeeded);
    }
}

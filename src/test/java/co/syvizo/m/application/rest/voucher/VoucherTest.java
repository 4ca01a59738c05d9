/*
 * Runs the account screen's voucher field end to end against ServerStandIn, which is started once
 * for the whole class and stopped after it. Before each test an anonymous registration request is
 * run and AccountsActivity is opened. redeem then types a code, fires the field's IME action and
 * polls the main looper until the progress view is gone. The tests tell acceptance from refusal by
 * the info text and by the visibility of the valid mark.
 */
package co.syvizo.m.application.rest.voucher;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.ServerStandIn;
import co.syvizo.m.accounts.activities.AccountsActivity;
import co.syvizo.m.synchronization.spice.AnonRegisterSpiceRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voucher field of the account screen against the server stand-in: a code from
 * stubs/server/data/vouchers.json is accepted once; a used, unknown or empty code gets the
 * server's refusal shown.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    /**
     * Replaced by openAccounts before each test, so every case starts from a newly built screen.
     */
    private AccountsActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Starting the server once per class keeps it running for all tests; stopServer shuts it
        // down after the last one.
        ServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }

    @Before
    public void openAccounts() throws Exception {
        // The registration request runs synchronously through loadDataFromNetwork, with the
        // application as its context, before AccountsActivity is built.
        AnonRegisterSpiceRequest register = new AnonRegisterSpiceRequest();
        register.setContext(RuntimeEnvironment.getApplication());
        register.loadDataFromNetwork();
        activity = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        // Flushes work queued on the main looper while the screen was being set up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the code with the keyboard's action key (the one the field asks for) and waits for the answer on screen. */
    private TextView redeem(String code) throws Exception {
        EditText field = (EditText) activity.findViewById(R.id.voucher_view_voucherCode_text);
        field.setText(code);
        // Masking with IME_MASK_ACTION keeps only the action bits of imeOptions, so the action
        // sent matches the one configured even when option flags are also set.
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        View progress = activity.findViewById(R.id.voucher_view_voucher_progress);
        // Waits in real time for the server reply: it sleeps 50 ms and idles the looper up to 200
        // times, about 10 s, and stops as soon as the progress view is no longer visible.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no reply came, the loop ends with progress still visible and this assertion fails,
        // instead of the test reading a stale info text.
        assertEquals(View.GONE, progress.getVisibility());
        return (TextView) activity.findViewById(R.id.voucher_view_vouchercode_info_text);
    }

    /**
     * Visibility of the check mark image that an accepted code shows.
     */
    private int validMark() {
        return activity.findViewById(R.id.voucher_view_voucher_valid_image).getVisibility();
    }

    @Test
    public void aVoucherIsAcceptedOnceThenRefusedAsUsed() throws Exception {
        // Confirms the voucher view is on screen with its title before any code is sent.
        assertEquals("Voucher code", ((TextView) activity.findViewById(R.id.voucher_view_voucher_title)).getText().toString());
        TextView info = redeem("SCHOOL-2026");
        assertEquals(View.VISIBLE, validMark());
        assertNotNull(((ImageView) activity.findViewById(R.id.voucher_view_voucher_valid_image)).getDrawable());
        // An accepted code also hides the info text.
        assertEquals(View.GONE, info.getVisibility());

        // The second redeem of the same code must be refused, the mark hidden and the refusal text
        // shown.
        info = redeem("SCHOOL-2026");
        assertEquals(View.GONE, validMark());
        assertEquals("This voucher code is not valid", info.getText().toString());
    }

    @Test
    public void unknownAndEmptyCodesGetTheServersRefusal() throws Exception {
        // The empty code goes through the same redeem path, and both codes must produce the same
        // refusal text with the mark hidden.
        for (String code : new String[]{"NO-SUCH-CODE", ""}) {
            TextView info = redeem(code);
            assertEquals(View.VISIBLE, info.getVisibility());
            assertEquals("This voucher code is not valid", info.getText().toString());
            assertEquals(View.GONE, validMark());
        }
    }
}

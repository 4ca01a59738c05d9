/*
 * Opens InviteHandlerActivity with an invite link that carries a code made by InviteCodeUtils for
 * inviter 77, then checks what the activity stores in preferences. A valid code records the
 * inviter and starts EntryActivity, while a code with its last character changed records nothing.
 */
package co.syvizo.m.viral.invite;

import android.content.Intent;
import android.net.Uri;

import co.syvizo.m.application.util.InviteCodeUtils;
import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteHandlerTest {

    private static InviteHandlerActivity openInvite(String code) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.learnapp.example/invite/" + code));
        return Robolectric.buildActivity(InviteHandlerActivity.class, link).setup().get();
    }

    @Test
    public void anInviteLinkCreditsTheInviterAndStartsTheApp() {
        // generateInviteCode builds the code for inviter 77, which the activity must decode back
        // into COINIUM_InvitedBy.
        String code = new InviteCodeUtils(77) {}.generateInviteCode();

        InviteHandlerActivity activity = openInvite(code);

        assertEquals(77, (int) ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.COINIUM_InvitedBy, 0));
        assertEquals(EntryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForgedInviteCodeCreditsNobody() {
        String code = new InviteCodeUtils(77) {}.generateInviteCode();
        // Only the final character is swapped: 2 becomes 3, and any other character becomes 2. The
        // forged code therefore always differs from the valid one in exactly one character.
        String forged = code.substring(0, code.length() - 1) + (code.endsWith("2") ? "3" : "2");

        openInvite(forged);

        // Checks that the preference is absent, not that it holds zero: a rejected code must not
        // write the preference at all.
        assertFalse(ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.COINIUM_InvitedBy));
    }
}

/*
 * Drives the invite screen through its share option. tapShare builds the option's view holder to
 * learn the share button's id, clicks the button, and returns the start-for-result that the click
 * caused. The tests then feed a result back through the shadow activity and check the stored
 * preference and whether the screen finishes. The last test builds a share link for pack 42 and
 * checks its parts and its invite code.
 */
package co.syvizo.m.viral.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.m.application.util.InviteCodeUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.viral.share.experiemental.GroupViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    private static ShadowActivity.IntentForResult tapShare(InviteFriendsActivity activity) {
        // The button id comes from a freshly created view holder rather than a fixed resource id,
        // so the test follows whatever id the share group uses.
        GroupViewHolder holder = InviteFriendsActivity.createOptionsShareGroupIdentifier(activity).createViewHolder();
        activity.findViewById(holder.getShareButtonId()).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void sentInvitationsAreRememberedAndCloseTheScreen() {
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();

        ShadowActivity.IntentForResult invite = tapShare(activity);
        // The share is started for a result, so its outcome comes back through the activity's
        // result callback.
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", invite.intent.getAction());

        // A successful result carries the invitation-ids extra; a single id is enough here.
        Intent result = new Intent().putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS", new String[]{"inv-1"});
        shadowOf(activity).receiveResult(invite.intent, Activity.RESULT_OK, result);

        assertTrue(ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.SHARE_OPTION_USER_SHARED, false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedInvitationKeepsTheScreenUntilTheUserLeaves() {
        ActivityController<InviteFriendsActivity> controller = Robolectric.buildActivity(InviteFriendsActivity.class).setup();
        InviteFriendsActivity activity = controller.get();

        ShadowActivity.IntentForResult invite = tapShare(activity);
        // A cancelled result with no data leaves the screen open.
        shadowOf(activity).receiveResult(invite.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        // Pausing the screen, as happens when the user leaves, is what finishes it in this case.
        controller.pause();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSharedPackLinkCarriesThePackTheCampaignAndAValidInviteCode() {
        Uri link = Uri.parse(ShareLinkFactory.getSharePackURL(new Pack(42)));

        assertEquals("packs.sharelinks.example", link.getHost());
        // The path is /p/ followed by the pack id, utm_term repeats that id, and utm_content holds
        // an invite code that must pass InviteCodeUtils validation.
        assertEquals("/p/42", link.getPath());
        assertEquals("PackShare", link.getQueryParameter("utm_campaign"));
        assertEquals("42", link.getQueryParameter("utm_term"));
        assertTrue(InviteCodeUtils.isInviteCodeValid(link.getQueryParameter("utm_content")));
    }
}

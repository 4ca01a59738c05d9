/*
 * Builds a text share intent that invites a friend. The static factory fills the localized body
 * template with a store link and the caller's invite code. The private constructor then passes the
 * localized chooser title and subject, together with that body, to TextIntent.
 */
package co.syvizo.modules.coins.intents;

import android.content.res.Resources;

import co.syvizo.R;
import co.syvizo.m.application.intents.TextIntent;

public class InviteFriendShareIntent extends TextIntent {

    private InviteFriendShareIntent(String payload, Resources resources) {
        super(resources.getString(R.string.s942_invite_friend_coinium_choser_title),
                resources.getString(R.string.s940_invite_friend_coinium_subject),
                payload);
    }

    public static InviteFriendShareIntent createIntentWithInviteCode(String code, Resources resources) {

        String appWebsite = "https://play.google.com/store/apps/details?id=co.syvizo&referrer=utm_source%3Dfriend";
        // The template receives the store link as its first argument and the invite code as its
        // second, so its placeholders must follow that order.
        String body = String.format(resources.getString(R.string.s941_invite_friend_coinium_body), appWebsite, code);

        return new InviteFriendShareIntent(body, resources);
    }

}

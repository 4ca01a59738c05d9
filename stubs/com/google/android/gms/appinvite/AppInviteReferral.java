// Stand-in for Play services App Invites' AppInviteReferral, which no registry serves in a version
// the code's calls fit. The referral travels in the intent as a bundle extra; a Play Store install
// referrer of the form "invitation_id=..&deep_link=.." is turned into such a referral.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class AppInviteReferral {

    static final String EXTRA_REFERRAL = "com.google.android.gms.appinvite.REFERRAL_BUNDLE";
    static final String KEY_INVITATION_ID = "com.google.android.gms.appinvite.INVITATION_ID";
    static final String KEY_DEEP_LINK = "com.google.android.gms.appinvite.DEEP_LINK";
    static final String KEY_OPENED_FROM_PLAY_STORE = "com.google.android.gms.appinvite.OPENED_FROM_PLAY_STORE";

    private AppInviteReferral() {
    }

    public static boolean hasReferral(Intent intent) {
        return referral(intent) != null;
    }

    public static String getInvitationId(Intent intent) {
        Bundle referral = referral(intent);
        return referral == null ? null : referral.getString(KEY_INVITATION_ID);
    }

    public static boolean isOpenedFromPlayStore(Intent intent) {
        Bundle referral = referral(intent);
        return referral != null && referral.getBoolean(KEY_OPENED_FROM_PLAY_STORE, false);
    }

    /** Copies an invite found in the install referrer of referrerIntent into targetIntent. */
    public static Intent addPlayStoreReferrerToIntent(Intent referrerIntent, Intent targetIntent) {
        String referrer = referrerIntent == null ? null : referrerIntent.getStringExtra("referrer");
        if (referrer == null || targetIntent == null) {
            return targetIntent;
        }
        Uri query = Uri.parse("?" + Uri.decode(referrer));
        String invitationId = query.getQueryParameter("invitation_id");
        if (invitationId != null) {
            Bundle referral = new Bundle();
            referral.putString(KEY_INVITATION_ID, invitationId);
            referral.putString(KEY_DEEP_LINK, query.getQueryParameter("deep_link"));
            referral.putBoolean(KEY_OPENED_FROM_PLAY_STORE, true);
            targetIntent.putExtra(EXTRA_REFERRAL, referral);
        }
        return targetIntent;
    }

    private static Bundle referral(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle referral = intent.getBundleExtra(EXTRA_REFERRAL);
        return referral != null && referral.getString(KEY_INVITATION_ID) != null ? referral : null;
    }
}

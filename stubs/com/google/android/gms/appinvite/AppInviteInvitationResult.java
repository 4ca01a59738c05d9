// Stand-in for Play services App Invites' AppInviteInvitationResult (not served in a fitting version).
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Result;

public interface AppInviteInvitationResult extends Result {

    Intent getInvitationIntent();
}

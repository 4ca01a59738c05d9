/*
 * Builds an explicit Intent that opens A99_InviteDeepLinkingHandlerActivity, with no extras or
 * flags attached.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.deeplinking.A99_InviteDeepLinkingHandlerActivity;

public class Start_A99_InviteDeepLinkingHandlerActivity extends Intent {

    public Start_A99_InviteDeepLinkingHandlerActivity(Context context) {
        super (context, A99_InviteDeepLinkingHandlerActivity.class);
    }
}

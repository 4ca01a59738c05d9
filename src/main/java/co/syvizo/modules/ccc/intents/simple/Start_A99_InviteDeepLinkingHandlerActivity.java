/*
 * Builds an explicit Intent that starts A99_InviteDeepLinkingHandlerActivity from the given
 * Context, carrying no data, action or extras.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.deeplinking.A99_InviteDeepLinkingHandlerActivity;

public class Start_A99_InviteDeepLinkingHandlerActivity extends Intent {

    public Start_A99_InviteDeepLinkingHandlerActivity(Context context) {
        super(context, A99_InviteDeepLinkingHandlerActivity.class);
    }

}

/*
 * Builds an explicit Intent that opens A86_DevSwitchActivity from the given Context, adding no
 * extras or flags.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.ccc.dev.A86_DevSwitchActivity;

public class Show_A86_DevSwitchInfo_Intent extends Intent {

    public Show_A86_DevSwitchInfo_Intent(Context context) {
        super(context, A86_DevSwitchActivity.class);
    }
}

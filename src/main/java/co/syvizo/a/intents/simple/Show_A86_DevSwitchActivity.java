/*
 * Builds an explicit Intent that opens A86_DevSwitchActivity from any Context, with no extras or
 * flags attached.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.ccc.dev.A86_DevSwitchActivity;

public class Show_A86_DevSwitchActivity extends Intent {


    public Show_A86_DevSwitchActivity(Context activity) {
        super(activity, A86_DevSwitchActivity.class);
    }
}

/*
 * Abstract base for the app's broadcast receivers. Each receiver is tagged with a
 * UybBroadcastReceiverIdent given at construction, and the class holds shared intent action
 * strings.
 */
package co.syvizo.a.comm.broadcast;

import android.content.BroadcastReceiver;

public abstract class UybBroadcastReceiver extends BroadcastReceiver
{

    private UybBroadcastReceiverIdent identifier;

    public UybBroadcastReceiver(UybBroadcastReceiverIdent identifier)
    {
        this.identifier = identifier;
    }

    /* ************************************************
     *
     * Declaration of different Intent Strings and Identifiers
     *
     * **************************************************/

    public static final String LSS_TO_APP_SHOW_ACTION = "co.syvizo.modules.lss.LOCKSCREEN_SHOW_ACTION";
    /**
     * The action strings are public so that senders and receivers build matching intents from the
     * same constants.
     */
    public static final String LSS_TO_APP_HIDE_ACTION = "co.syvizo.modules.lss.LOCKSCREEN_HIDE_ACTION";
    public static final String SERVICE_TO_APP_ACTION = "co.syvizo.a.comm.broadcast.SERVICE_TO_APP";
    public static final String PACK_INSTALL = "co.syvizo.PACK_INSTALL";

}

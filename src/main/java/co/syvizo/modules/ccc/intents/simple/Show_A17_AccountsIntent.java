/*
 * Launch intent for A17_Accounts. It carries no extras or flags, so the activity receives nothing
 * beyond its component.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.accounts.activities.A17_Accounts;

public class Show_A17_AccountsIntent extends Intent {

    public Show_A17_AccountsIntent(Context context) {
        super(context, A17_Accounts.class);
    }
}

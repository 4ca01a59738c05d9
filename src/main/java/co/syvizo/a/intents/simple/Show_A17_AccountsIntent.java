/*
 * Opens A17_Accounts with no extras or flags, built from the caller's context alone.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.accounts.activities.A17_Accounts;

public class Show_A17_AccountsIntent extends Intent {

    public Show_A17_AccountsIntent(Context c) {
        super(c, A17_Accounts.class);
    }

}

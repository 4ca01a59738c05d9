/*
 * Builds an explicit Intent that opens the A18_LanguageAccounts activity, with the given Context
 * supplying the package.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.accounts.activities.A18_LanguageAccounts;

public class Show_A18_LanguagesAccount extends Intent {
    public Show_A18_LanguagesAccount(Context c) {
        super (c, A18_LanguageAccounts.class);
    }
}

/*
 * Intent that opens the A18_LanguageAccounts activity from the given context and carries no
 * extras.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.accounts.activities.A18_LanguageAccounts;

public class Show_A18_LanguagesAccount extends Intent
{
    public Show_A18_LanguagesAccount(Context context)
    {
        super(context, A18_LanguageAccounts.class);
    }
}

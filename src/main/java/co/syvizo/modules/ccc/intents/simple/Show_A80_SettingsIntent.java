/*
 * Intent that opens A80_Settings from the given context, adding no extras or flags.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.settings.activities.A80_Settings;

public class Show_A80_SettingsIntent extends Intent
{
    public Show_A80_SettingsIntent(Context context)
    {
        super(context, A80_Settings.class);
    }
}

/*
 * Intent that opens A43_AutoTTSSettingsActivity from the given context, carrying no extras or
 * flags.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.addons.impl.revtts.activities.A43_AutoTTSSettingsActivity;

public class Show_A43_AutoTTS_Intent extends Intent
{
    public Show_A43_AutoTTS_Intent(Context context)
    {
        super(context, A43_AutoTTSSettingsActivity.class);
    }
}

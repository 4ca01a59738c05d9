/*
 * Intent that opens A44_ExtConfig_SkipBehaviourActivity from the given context, carrying no extras
 * or flags.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.addons.impl.lsext.activities.A44_ExtConfig_SkipBehaviourActivity;

public class Show_A44_ConfigureSkipIntent extends Intent
{
    public Show_A44_ConfigureSkipIntent(Context context)
    {
        super(context, A44_ExtConfig_SkipBehaviourActivity.class);
    }
}

/*
 * Intent that opens A50_LoadingActivity from the given context, with no extras or flags.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.migration.activity.A50_LoadingActivity;

public class Show_A50_LoadingIntent extends Intent
{
    public Show_A50_LoadingIntent(Context context)
    {
        super(context, A50_LoadingActivity.class);
    }
}

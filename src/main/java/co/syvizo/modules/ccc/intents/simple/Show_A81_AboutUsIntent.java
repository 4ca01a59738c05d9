/*
 * Intent that opens A81_AboutUs from the given context, adding no extras or flags.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.settings.activities.A81_AboutUs;

public class Show_A81_AboutUsIntent extends Intent
{
    public Show_A81_AboutUsIntent(Context context)
    {
        super(context, A81_AboutUs.class);
    }
}

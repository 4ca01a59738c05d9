/*
 * Intent that opens A41_PreAppReviewScreenSettingsActivity from the given context, carrying no
 * extras or flags.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.addons.impl.revtts.activities.A41_PreAppReviewScreenSettingsActivity;

public class Show_A41_TriggerReviewSettingsIntent extends Intent
{
    public Show_A41_TriggerReviewSettingsIntent(Context context)
    {
        super(context, A41_PreAppReviewScreenSettingsActivity.class);
    }
}

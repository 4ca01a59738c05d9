/*
 * Intent that opens A40_LockscreenReviewScreenSettingsActivity from the given context, carrying no
 * extras or flags.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.addons.impl.revtts.activities.A40_LockscreenReviewScreenSettingsActivity;

public class Show_A40_LsReviewSettingsIntent extends Intent
{
    public Show_A40_LsReviewSettingsIntent(Context context)
    {
        super(context, A40_LockscreenReviewScreenSettingsActivity.class);
    }
}

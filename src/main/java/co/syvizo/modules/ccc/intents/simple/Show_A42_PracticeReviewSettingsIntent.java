/*
 * Intent that opens A42_PracticeReviewScreenSettingsActivity from the given context, carrying no
 * extras or flags.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.addons.impl.revtts.activities.A42_PracticeReviewScreenSettingsActivity;

public class Show_A42_PracticeReviewSettingsIntent extends Intent
{
    public Show_A42_PracticeReviewSettingsIntent(Context context)
    {
        super(context, A42_PracticeReviewScreenSettingsActivity.class);
    }
}

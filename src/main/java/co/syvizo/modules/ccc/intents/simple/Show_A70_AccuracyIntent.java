/*
 * Opens A70_Accuracy in a new task, which lets it be started from a context that is not an
 * activity.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.success.activities.A70_Accuracy;

public class Show_A70_AccuracyIntent extends Intent
{
    public Show_A70_AccuracyIntent(Context context)
    {
        super(context, A70_Accuracy.class);
        this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

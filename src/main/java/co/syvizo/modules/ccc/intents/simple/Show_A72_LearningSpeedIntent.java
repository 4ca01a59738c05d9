/*
 * Opens A72_LearningSpeed in a new task, which lets it be started from a context that is not an
 * activity.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.success.activities.A72_LearningSpeed;

public class Show_A72_LearningSpeedIntent extends Intent
{
    public Show_A72_LearningSpeedIntent(Context context)
    {
        super(context, A72_LearningSpeed.class);
        this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

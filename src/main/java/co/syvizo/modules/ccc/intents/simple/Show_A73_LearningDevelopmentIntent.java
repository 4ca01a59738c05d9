/*
 * Opens A73_LearningDevelopment in a new task, which lets it be started from a context that is not
 * an activity.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.success.activities.A73_LearningDevelopment;

public class Show_A73_LearningDevelopmentIntent extends Intent
{
    public Show_A73_LearningDevelopmentIntent(Context context)
    {
        super(context, A73_LearningDevelopment.class);
        this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

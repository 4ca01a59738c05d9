/*
 * Builds an explicit Intent for A73_LearningDevelopment with FLAG_ACTIVITY_NEW_TASK set, so a
 * non-Activity Context can start it.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.success.activities.A73_LearningDevelopment;

public class Show_A73_LearningDevelopmentIntent extends Intent {

    public Show_A73_LearningDevelopmentIntent(Context context) {
        super(context, A73_LearningDevelopment.class);
        this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

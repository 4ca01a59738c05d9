/*
 * Builds an explicit Intent for A72_LearningSpeed with FLAG_ACTIVITY_NEW_TASK set, so a
 * non-Activity Context can start it.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.success.activities.A72_LearningSpeed;

public class Show_A72_LearningSpeedIntent extends Intent {

    public Show_A72_LearningSpeedIntent(Context context) {
        super(context, A72_LearningSpeed.class);
        this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

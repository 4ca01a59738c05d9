/*
 * Builds an explicit Intent for A70_Accuracy with FLAG_ACTIVITY_NEW_TASK set, so a non-Activity
 * Context can start it.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.success.activities.A70_Accuracy;

public class Show_A70_AccuracyIntent extends Intent {

    public Show_A70_AccuracyIntent(Context context) {
        super(context, A70_Accuracy.class);
        this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

/*
 * Opens A105_LearnOMeter_TestActivity with no extras; callers supply only the context used to
 * resolve the target component.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.learnometer.activites.A105_LearnOMeter_TestActivity;

public class Show_A105_LearnOMeter_TestActivity extends Intent {
    public Show_A105_LearnOMeter_TestActivity(Context context) {
        super(context, A105_LearnOMeter_TestActivity.class);
    }
}

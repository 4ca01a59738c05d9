/*
 * Intent subclass whose only factory builds an explicit intent for StudyResultsActivity; the
 * private constructor forces callers to go through that factory.
 */
package co.syvizo.m.application.intents;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.practice.quiz.activities.StudyResultsActivity;

@Deprecated
public class ShowQuizResultsFor extends Intent {

    public static ShowQuizResultsFor vocab(Context context) {
        ShowQuizResultsFor i = new ShowQuizResultsFor(StudyResultsActivity.class, context);
        return i;
    }

    private ShowQuizResultsFor(Class activity, Context context) {
        super(context, activity);
    }

}

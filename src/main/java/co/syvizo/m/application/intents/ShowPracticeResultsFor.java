/*
 * Wraps an explicit intent that opens the practice results screen and carries no extras; callers
 * get it through the static factory because the constructor is private.
 */
package co.syvizo.m.application.intents;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.activities.PracticeResultsActivity;

@Deprecated
public class ShowPracticeResultsFor extends Intent {
    private static final LLog LOG = LLogImpl.getLogger(ShowPracticeResultsFor.class);


    /**
     * Passes the results activity class to the private constructor, which hands the context and
     * class to the Intent constructor.
     */
    public static ShowPracticeResultsFor vocab(Context context) {
        return new ShowPracticeResultsFor(PracticeResultsActivity.class, context);
    }

    private ShowPracticeResultsFor(Class activity, Context context) {
        super(context, activity);
    }

}

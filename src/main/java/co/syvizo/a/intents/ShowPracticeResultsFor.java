/*
 * Explicit intents for the practice results screen. The private constructor leaves the static
 * vocab method as the only way to build one, and it targets A31_A32_Results.
 */
package co.syvizo.a.intents;

import android.content.Context;
import android.content.Intent;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.practice.activities.A31_A32_Results;

public class ShowPracticeResultsFor extends Intent {

    @SuppressWarnings("unused")
    private static final LLog LOG = LLogImpl.getLogger(ShowPracticeResultsFor.class);

    public static ShowPracticeResultsFor vocab(Context context) {
        ShowPracticeResultsFor i = new ShowPracticeResultsFor(A31_A32_Results.class, context);
        return i;
    }

    /**
     * Takes the activity first, reversing the (Context, Class) order it forwards to.
     */
    private ShowPracticeResultsFor(Class activity, Context context) {
        super(context, activity);
    }

}

/*
 * A post hook that opens the quiz results screen when run. It has no fields, so packing it into an
 * Intent carries only its presence. create or tryExtractFrom gives an instance, and run starts
 * QuizResultsActivity from the context it is given.
 */
package co.syvizo.m.alg.misc;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.types.quiz.activities.QuizResultsActivity;

public class QuizPostHook implements PostHook, IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(QuizPostHook.class, true);

    public static QuizPostHook create() {
        return new QuizPostHook();
    }

    public static QuizPostHook tryExtractFrom(Intent intent) {
        return new TolerantFactory<QuizPostHook>() {
            @Override
            public QuizPostHook tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, QuizPostHook.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public void run(Context applicationContext) {
        LOG.d("run post hook");

        // Builds an explicit intent for the results activity, carrying no extras.
        Intent intent = new Intent(applicationContext, QuizResultsActivity.class);
        applicationContext.startActivity(intent);
    }

    @Override
    public String toString() {
        // Prints only the class name, since there is no state to show.
        return getClass().getSimpleName();
    }
}

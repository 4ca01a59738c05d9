/*
 * A post hook that, when run, starts TutorialActivityLockMultipleC, and that can be packed into an
 * Intent and read back from one. It has no fields and no toString override.
 */
package co.syvizo.m.boarding.tutorial.posthooks;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.boarding.tutorial.activities.TutorialActivityLockMultipleC;

public class PostHookTutorialMc02 implements PostHook, IntentPackable {

    public static PostHookTutorialMc02 create() {
        return new PostHookTutorialMc02();
    }

    /**
     * Delegates to IntentPackableHelper.tryExtractFrom for this class, wrapped in an anonymous
     * TolerantFactory whose own tryExtractFrom decides what comes back.
     */
    public static PostHookTutorialMc02 tryExtractFrom(Intent extractFrom) {
        return new TolerantFactory<PostHookTutorialMc02>() {
            @Override
            public PostHookTutorialMc02 tryExtractFrom(Intent i) {
                return IntentPackableHelper.tryExtractFrom(i, PostHookTutorialMc02.class);
            }
        }.tryExtractFrom(extractFrom);
    }

    /**
     * With the constructor private, instances come from create or tryExtractFrom.
     */
    private PostHookTutorialMc02() { }

    @Override
    public void run(Context context) {
        context.startActivity(new Intent(context, TutorialActivityLockMultipleC.class));
    }

    @Override
    public Intent putInto(Intent packInto) {
        // Returns the Intent it was given, allowing chained calls.
        IntentPackableHelper.putInto(packInto, this);
        return packInto;
    }

}

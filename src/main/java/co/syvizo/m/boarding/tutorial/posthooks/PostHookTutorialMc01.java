/*
 * A post hook that, when run, starts TutorialActivityLockMultipleB, and that can be packed into an
 * Intent and read back from one. It holds no fields, so every instance behaves the same, and
 * toString gives only the class name.
 */
package co.syvizo.m.boarding.tutorial.posthooks;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.boarding.tutorial.activities.TutorialActivityLockMultipleB;

public class PostHookTutorialMc01 implements PostHook, IntentPackable {

    public static PostHookTutorialMc01 create() {
        return new PostHookTutorialMc01();
    }

    /**
     * Delegates to IntentPackableHelper.tryExtractFrom for this class, wrapped in an anonymous
     * TolerantFactory whose own tryExtractFrom decides the final result.
     */
    public static PostHookTutorialMc01 tryExtractFrom(Intent extractFrom) {
        return new TolerantFactory<PostHookTutorialMc01>() {
            @Override
            public PostHookTutorialMc01 tryExtractFrom(Intent i) {
                return IntentPackableHelper.tryExtractFrom(i, PostHookTutorialMc01.class);
            }
        }.tryExtractFrom(extractFrom);
    }

    /**
     * With the constructor private, outside code obtains instances through create or
     * tryExtractFrom.
     */
    private PostHookTutorialMc01() { }

    @Override
    public void run(Context context) {
        context.startActivity(new Intent(context, TutorialActivityLockMultipleB.class));
    }

    @Override
    public Intent putInto(Intent packInto) {
        // Returns the Intent it was given, so calls can be chained.
        IntentPackableHelper.putInto(packInto, this);
        return packInto;
    }

    @Override
    public String toString() {
        // Yields "PostHookTutorialMc01", which is all there is to show since the class has no
        // state.
        return this.getClass().getSimpleName();
    }
}

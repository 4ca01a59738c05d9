/*
 * Multiple-choice tutorial post hook whose run() opens step B of the multiple-choice tutorial.
 * create() builds it, and putInto and tryExtractFrom carry it through an Intent.
 */
package co.syvizo.m.lockscreen.tutorial.posthooks;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.lockscreen.tutorial.activities.LockscreenTutorialActivity_MultipleStepB;

/**
 * Mc (Multiple choice)
 */
public class PostHookTutorialMc01 implements PostHook, IntentPackable {

    private PostHookTutorialMc01() { }

    public static PostHookTutorialMc01 create() {
        return new PostHookTutorialMc01();
    }

    public static PostHookTutorialMc01 tryExtractFrom(Intent intent) {
        return new TolerantFactory<PostHookTutorialMc01>(){
            @Override
            public PostHookTutorialMc01 tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, PostHookTutorialMc01.class);
            }
        }.tryExtractFrom(intent);
    }

    /**
     * Writes this hook into the given Intent through the helper and returns that same Intent, so
     * calls can chain.
     */
    @Override
    public Intent putInto(Intent intent) {
        IntentPackableHelper.putInto(intent, this);
        return intent;
    }

    /**
     * Starts the step B activity from whatever Context the hook is run with, using an explicit
     * Intent with no extras or flags.
     */
    @Override
    public void run(Context context) {
        Intent intent = new Intent(context, LockscreenTutorialActivity_MultipleStepB.class);
        context.startActivity(intent);
    }

    /**
     * Yields only the simple class name, e.g. "PostHookTutorialMc01", with no package or hash
     * code.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}

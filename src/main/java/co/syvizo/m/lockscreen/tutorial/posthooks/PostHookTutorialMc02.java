/*
 * Second multiple-choice tutorial post hook, whose run() opens step C of the multiple-choice
 * tutorial. putInto stores the hook in an Intent and tryExtractFrom recovers it.
 */
package co.syvizo.m.lockscreen.tutorial.posthooks;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.lockscreen.tutorial.activities.LockscreenTutorialActivity_MultipleStepC;

public class PostHookTutorialMc02 implements PostHook, IntentPackable {

    private PostHookTutorialMc02() { }

    public static PostHookTutorialMc02 create() {
        return new PostHookTutorialMc02();
    }

    /**
     * Recovery goes through IntentPackableHelper with this class as the type, wrapped in an
     * anonymous TolerantFactory.
     */
    public static PostHookTutorialMc02 tryExtractFrom(Intent intent) {
        return new TolerantFactory<PostHookTutorialMc02>(){
            @Override
            public PostHookTutorialMc02 tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, PostHookTutorialMc02.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        IntentPackableHelper.putInto(intent, this);
        return intent;
    }

    @Override
    public void run(Context context) {
        // Explicit Intent with no extras or flags, so the target activity receives nothing from
        // this hook.
        Intent intent = new Intent(context, LockscreenTutorialActivity_MultipleStepC.class);
        context.startActivity(intent);
    }
}

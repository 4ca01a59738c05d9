/*
 * Tutorial post hook whose run() opens step B of the flashcard tutorial. It can also be packed
 * into an Intent and read back out, so the hook can be handed between components.
 */
package co.syvizo.m.lockscreen.tutorial.posthooks;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.lockscreen.tutorial.activities.LockscreenTutActivity_FlashcardStepB;

public class PostHookTutorialFlashcard01 implements PostHook, IntentPackable {

    /**
     * Private, so instances come only from create() or from extraction out of an Intent.
     */
    private PostHookTutorialFlashcard01() { }

    public static PostHookTutorialFlashcard01 create() {
        return new PostHookTutorialFlashcard01();
    }

    /**
     * Delegates to IntentPackableHelper through an anonymous TolerantFactory, with this class as
     * the type to extract.
     */
    public static PostHookTutorialFlashcard01 tryExtractFrom(Intent intent) {
        return new TolerantFactory<PostHookTutorialFlashcard01>(){
            @Override
            public PostHookTutorialFlashcard01 tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, PostHookTutorialFlashcard01.class);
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
        Intent intent = new Intent(context, LockscreenTutActivity_FlashcardStepB.class);
        context.startActivity(intent);
    }
}

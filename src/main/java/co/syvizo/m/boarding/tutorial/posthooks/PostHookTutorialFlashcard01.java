/*
 * A post hook that, when run, starts the A0422_LockScreenTutorial_Flashcard_StepTwo activity, and
 * that can be packed into an Intent and read back from one so it can travel with a launch. It
 * holds no fields, so every instance behaves the same.
 */
package co.syvizo.m.boarding.tutorial.posthooks;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.boarding.tutorial.activities.A0422_LockScreenTutorial_Flashcard_StepTwo;

public class PostHookTutorialFlashcard01 implements PostHook, IntentPackable {

    public static PostHookTutorialFlashcard01 create() {
        return new PostHookTutorialFlashcard01();
    }

    /**
     * Delegates to IntentPackableHelper.tryExtractFrom for this class, wrapped in an anonymous
     * TolerantFactory whose own tryExtractFrom decides what is finally returned.
     */
    public static PostHookTutorialFlashcard01 tryExtractFrom(Intent extractFrom) {
        return new TolerantFactory<PostHookTutorialFlashcard01>() {
            @Override
            public PostHookTutorialFlashcard01 tryExtractFrom(Intent i) {
                return IntentPackableHelper.tryExtractFrom(i, PostHookTutorialFlashcard01.class);
            }
        }.tryExtractFrom(extractFrom);
    }

    /**
     * With the constructor private, outside code obtains instances through create or
     * tryExtractFrom.
     */
    private PostHookTutorialFlashcard01() { }

    @Override
    public void run(Context context) {
        context.startActivity(new Intent(context, A0422_LockScreenTutorial_Flashcard_StepTwo.class));
    }

    @Override
    public Intent putInto(Intent packInto) {
        // Returns the same Intent it was given, so calls can be chained.
        IntentPackableHelper.putInto(packInto, this);
        return packInto;
    }
}

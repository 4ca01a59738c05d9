/*
 * Rebuilds a PostHook from an Intent by asking each known hook type in turn to extract itself, and
 * returns the first non-null result or null. tryExtractFrom tries QuizPostHook first and falls
 * back to tryExtractTutorial. That method tries PostHookTutorialMc01, PostHookTutorialMc02 and
 * PostHookTutorialFlashcard01 in that fixed order. Each method wraps its lookup in an anonymous
 * IntentPackable.MultiFactory and calls it at once, so nothing is kept between calls.
 */
package co.syvizo.m.alg.units;

import android.content.Intent;

import co.syvizo.m.alg.misc.QuizPostHook;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.lockscreen.tutorial.posthooks.PostHookTutorialFlashcard01;
import co.syvizo.m.lockscreen.tutorial.posthooks.PostHookTutorialMc01;
import co.syvizo.m.lockscreen.tutorial.posthooks.PostHookTutorialMc02;

public class PostHookFactory {

    private static final LLog LOG = LLogImpl.getLogger(PostHookFactory.class, true);
    /**
     * Both loggers are built for the same class; this one carries the tutorial lookup messages.
     */
    private static final LLog LOG_TUTORIAL = LLogImpl.getLogger(PostHookFactory.class, true);

    public static PostHook tryExtractFrom(Intent intent) {
        return new IntentPackable.MultiFactory<PostHook>() {
            @Override
            public PostHook tryExtractFrom(Intent intent) {
                LOG.v("tryExtractFrom( " + StringUtils.from(intent) + " )");
                // The quiz hook is checked before any tutorial hook, so an Intent that both could
                // read yields the quiz hook.
                QuizPostHook quizPostHook = QuizPostHook.tryExtractFrom(intent);
                if (quizPostHook != null) {
                    LOG.d("returning " + quizPostHook);
                    return quizPostHook;
                } else {
                    PostHook postHook = tryExtractTutorial(intent);
                    if (postHook != null) {
                        LOG.d("returning " + postHook);
                        return postHook;
                    } else {
                        LOG.v("returning NULL");
                        return null;
                    }

                }
            }
        }.tryExtractFrom(intent);
    }

    public static PostHook tryExtractTutorial(Intent intent) {
        LOG_TUTORIAL.d("tryExtractTutorial " +  intent);
        return new IntentPackable.MultiFactory<PostHook>() {

            @Override
            public PostHook tryExtractFrom(Intent intent) {
                // This trace goes to LOG, not LOG_TUTORIAL, so it follows the general logger's
                // settings.
                LOG.v("tryExtractTutorial( " + StringUtils.from(intent) + " )");

                // The first type that accepts the Intent wins, so reordering these checks changes
                // which hook is returned when several match.
                PostHookTutorialMc01 tutorialMc01 = PostHookTutorialMc01.tryExtractFrom(intent);
                if (tutorialMc01 != null) {
                    LOG_TUTORIAL.d("returning " + tutorialMc01);
                    return tutorialMc01;
                }

                PostHookTutorialMc02 tutorialMc02 = PostHookTutorialMc02.tryExtractFrom(intent);
                if (tutorialMc02 != null) {
                    LOG_TUTORIAL.d("returning " + tutorialMc02);
                    return tutorialMc02;
                }

                PostHookTutorialFlashcard01 tutorialFlashcard01 = PostHookTutorialFlashcard01.tryExtractFrom(intent);
                if (tutorialFlashcard01 != null) {
                    LOG_TUTORIAL.d("returning " + tutorialFlashcard01);
                    return tutorialFlashcard01;
                }

                // A null return means no known hook type recognised the Intent.
                LOG_TUTORIAL.v("returning NULL");
                return null;
            }
        }.tryExtractFrom(intent);
    }
}

/*
 * Defines the post-hook contract: a PostHook runs an interactive callback with a Context,
 * containers accept a hook, executors also run it, and injectors push one into a round. The nested
 * Factory rebuilds a hook from an Intent by trying each hook type it knows in a fixed order:
 * bubbles, then practice, then the three tutorial hooks. The first non-null result is returned,
 * and null is returned when none match. Every attempt and its outcome is logged through one shared
 * logger.
 */
package co.syvizo.alg.units;

import android.content.Context;
import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.meta.ConceptInterface;
import co.syvizo.a.util.StringUtils;
import co.syvizo.alg.misc.PracticePostHook;
import co.syvizo.m.boarding.bubbles.posthooks.BubblesPostHook;
import co.syvizo.m.boarding.tutorial.posthooks.PostHookTutorialFlashcard01;
import co.syvizo.m.boarding.tutorial.posthooks.PostHookTutorialMc01;
import co.syvizo.m.boarding.tutorial.posthooks.PostHookTutorialMc02;

public interface PostExecuteMilu extends ConceptInterface
{
    /**
     * An executor is also a container, so the same object can be handed a hook and later run it
     * with a Context.
     */
    public static interface PostHookExecutor extends PostHookContainer {
        public void executePostHook(Context context);
    }

    /**
     * Implementations push a post hook into the current round. They take no arguments, so the hook
     * must come from their own state.
     */
    public static interface PostHookInjector
    {
        public void injectPostHookIntoRound();

    }

    public static interface PostHookContainer
    {
        public void setPostHook(PostHook postHook);
    }

    public static interface PostHook {

        public static class Factory {

            /**
             * Shared by tryExtractFrom and tryExtractTutorial, so both log under the Factory class
             * name.
             */
            private static final LLog LOG = LLogImpl.getLogger(PostHook.Factory.class);

            /**
             * Tries to extract a 'PostHook' from given intent
             * If none found a null is returned
             * @param intent
             * @return A PostHook
             */
            public static PostHook tryExtractFrom(Intent intent) {

                // An anonymous MultiFactory is built and called at once with the same intent. The
                // static method only delegates to it and returns its result unchanged.
                return new IntentPackable.MultiFactory<PostHook>() {

                    @Override
                    public PostHook tryExtractFrom(Intent intent) {
                        LOG.v("tryExtractFrom( " + StringUtils.from(intent) + " )");

                        // - - - - - - - - -  Go through all available post hooks
                        final PostHook bubblesPostHook = BubblesPostHook.tryExtractFrom(intent);
                        // The order of checks sets precedence. If an intent carries data for
                        // several hooks, the bubbles hook wins over practice, and practice wins
                        // over any tutorial hook.
                        if (bubblesPostHook != null) {
                            LOG.i("returning " + bubblesPostHook);
                            return bubblesPostHook;
                        }

                        final PostHook practiceHook = PracticePostHook.tryExtractFrom(intent);
                        if (practiceHook != null) {
                            LOG.i("returning " + practiceHook);
                            return practiceHook;
                        }

                        // Tutorial hooks are tried last, through the separate tutorial lookup. A
                        // tutorial match is only reached when neither bubbles nor practice
                        // matched.
                        final PostHook tutorialPostHook = Factory.tryExtractTutorial(intent);
                        if (tutorialPostHook != null) {
                            LOG.i("returning " + tutorialPostHook);
                            return tutorialPostHook;
                        }

                        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

                        LOG.i("returning NULL");
                        // Callers must handle null. It is the normal result for an intent that
                        // carries no post hook.
                        return null;
                    }
                }.tryExtractFrom(intent);

            }

            /**
             * Public, so callers can look only for tutorial hooks and skip the bubbles and
             * practice checks. It uses the same delegate-to-MultiFactory pattern as
             * tryExtractFrom.
             */
            public static PostHook tryExtractTutorial(Intent intent) {
                return new IntentPackable.MultiFactory<PostHook>() {

                    @Override
                    public PostHook tryExtractFrom(Intent intent) {
                        LOG.v("tryExtractTutorial( " + StringUtils.from(intent) + " )");

                        // - - - - - - - - -  Go through all available post hooks
                        final PostHook postHookTutorialMc01 = PostHookTutorialMc01.tryExtractFrom(intent);
                        // Multiple-choice 01 is checked before 02 and before the flashcard hook,
                        // so the first match in that order is the one returned.
                        if (postHookTutorialMc01 != null) {
                            LOG.i("returning " + postHookTutorialMc01);
                            return postHookTutorialMc01;
                        }

                        final PostHook postHookTutorialMc02 = PostHookTutorialMc02.tryExtractFrom(intent);
                        if (postHookTutorialMc02 != null) {
                            LOG.i("returning " + postHookTutorialMc02);
                            return postHookTutorialMc02;
                        }

                        final PostHook postHookTutorialFlashcard01 = PostHookTutorialFlashcard01.tryExtractFrom(intent);
                        if (postHookTutorialFlashcard01 != null) {
                            LOG.i("returning " + postHookTutorialFlashcard01);
                            return postHookTutorialFlashcard01;
                        }

                        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

                        LOG.i("returning NULL");
                        // Null here makes tryExtractFrom fall through to its own null result.
                        return null;
                    }
                }.tryExtractFrom(intent);

            }
        }


        /**
         * Interactive callback method for PostHook use cases
         * @param context
         */
        public void run(Context context);

    }
}

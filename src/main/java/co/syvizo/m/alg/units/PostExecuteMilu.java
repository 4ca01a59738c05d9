/*
 * Declares callbacks around a PostHook: one injects a hook into a round, one stores a hook through
 * setPostHook, and one also runs the stored hook with a Context.
 */
package co.syvizo.m.alg.units;

import android.content.Context;

import co.syvizo.m.attic.meta.ConceptInterface;

public interface PostExecuteMilu extends ConceptInterface {

    public interface PostHookInjector {
        void injectPostHookIntoRound();
    }

    public static interface PostHookContainer {
        void setPostHook(PostHook postHook);
    }

    public static interface PostHookExecutor extends PostHookContainer {
        void executePostHook(Context context);
    }


}

/*
 * Checked exception whose message shows an old and a new PostExecuteMilu.PostHook side by side, as
 * "Old: … | New: …".
 */
package co.syvizo.alg.exceptions;

import co.syvizo.alg.units.PostExecuteMilu;

public class DuplicatedPostHookException extends Exception {

    public DuplicatedPostHookException(PostExecuteMilu.PostHook oldHook, PostExecuteMilu.PostHook newHook) {
        super("Old: " + oldHook + " | New: " + newHook);
    }

}

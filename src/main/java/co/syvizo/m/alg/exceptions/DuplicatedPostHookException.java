/*
 * Checked exception whose message shows both the existing PostHook and the new, conflicting one.
 */
package co.syvizo.m.alg.exceptions;

import co.syvizo.m.alg.units.PostHook;

public class DuplicatedPostHookException extends Exception {

    public DuplicatedPostHookException(PostHook oldHook, PostHook newHook) {
        super("Old: " + oldHook + " | New: " + newHook);
    }
}

/*
 * Checked exception whose message is simply the identifier of the shortcut that could not be
 * parsed.
 */
package co.syvizo.m.addons.impl.loading_screen.exceptions;

public class LoadingScreenNotParsableFromShortcutIntent extends Exception {
    public LoadingScreenNotParsableFromShortcutIntent(String shortcutIdentifier) {
        super(shortcutIdentifier);
    }
}

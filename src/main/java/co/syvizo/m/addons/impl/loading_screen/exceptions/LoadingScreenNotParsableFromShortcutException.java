package co.syvizo.m.addons.impl.loading_screen.exceptions;

/**
 * This is thrown if a loading screen should be parsed, but not all required information is given.
 */
public class LoadingScreenNotParsableFromShortcutException extends Exception {

    /**
     * Checked, so callers parsing a shortcut must handle missing required information.
     */
    public LoadingScreenNotParsableFromShortcutException(String message) {
        super(message);
    }

}

/*
 * Checked exception that carries only a caller-supplied message about a loading screen that cannot
 * be parsed.
 */
package co.syvizo.m.addons.impl.loading_screen.exceptions;

public class LoadingScreenNotParsableException extends Exception {

    public LoadingScreenNotParsableException(String msg) {
        super(msg);
    }
}

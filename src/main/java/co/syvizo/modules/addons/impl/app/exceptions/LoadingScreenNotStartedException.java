/*
 * Checked exception with no message or fields, signalling that a loading screen has not started.
 */
package co.syvizo.modules.addons.impl.app.exceptions;

public class LoadingScreenNotStartedException extends Exception {
}

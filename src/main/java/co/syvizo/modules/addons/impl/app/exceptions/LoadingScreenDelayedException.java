/*
 * Checked exception that carries a detail message and signals a loading screen has been delayed.
 */
package co.syvizo.modules.addons.impl.app.exceptions;

public class LoadingScreenDelayedException extends Exception {

    public LoadingScreenDelayedException(String detailMessage) {
        super(detailMessage);
    }
}

/*
 * Unchecked exception, since it extends IllegalArgumentException, for a bundle whose contents
 * cannot be read into a pre-app.
 */
package co.syvizo.modules.addons.impl.app.exceptions;

public class PreAppNotParsableFromBundleException extends IllegalArgumentException {

    public PreAppNotParsableFromBundleException(String detailMessage) {
        super(detailMessage);
    }
}

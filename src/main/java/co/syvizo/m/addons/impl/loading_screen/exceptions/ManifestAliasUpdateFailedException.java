/*
 * Checked exception that wraps the failure of a manifest alias update and keeps it as its cause.
 */
package co.syvizo.m.addons.impl.loading_screen.exceptions;

public class ManifestAliasUpdateFailedException extends Exception {
    public ManifestAliasUpdateFailedException(Exception e) {
        super(e);
    }
}

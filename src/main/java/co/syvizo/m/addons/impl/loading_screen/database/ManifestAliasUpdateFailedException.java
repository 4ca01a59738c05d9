/*
 * Checked wrapper thrown by ManifestActivityAliasDao.updateAliases when rebuilding the alias table
 * fails, carrying the original exception as its cause.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

public class ManifestAliasUpdateFailedException extends Exception {

    public ManifestAliasUpdateFailedException(Exception e) {
        super(e);
    }

}

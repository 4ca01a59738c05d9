/*
 * Unchecked exception for an alias missing from the manifest; its message combines the alias's
 * string form with the caller's detail.
 */
package co.syvizo.m.addons.impl.loading_screen.exceptions;

import co.syvizo.m.addons.impl.loading_screen.database.Alias;

public class AliasMissingInManifestException extends IllegalStateException {

    public AliasMissingInManifestException(Alias alias, String msg) {
        super("Alias is missing in manifest: " + alias + ". Msg: " + msg);
    }
}

/*
 * Checked exception naming, by absolute path, a database file that could not be deleted.
 */
package co.syvizo.m.getpacks.exceptions;

import java.io.File;

public class DatabaseDeletionFailedException extends Exception {

    public DatabaseDeletionFailedException(File file) {
        super("Could not delete database with path " + file.getAbsolutePath());
    }

}

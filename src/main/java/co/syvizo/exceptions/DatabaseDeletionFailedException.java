package co.syvizo.exceptions;

import java.io.File;

/**
 * Class to capture database deletion failure
 */
public class DatabaseDeletionFailedException extends Exception
{

    /**
     * dbPath must be non-null; its absolute path becomes the message.
     */
    public DatabaseDeletionFailedException(File dbPath) {
        super("Could not delete database with path " + dbPath.getAbsolutePath());
    }
}

/*
 * Message is the step's fragment class and target version joined by " | ", or "NULL" when there is
 * no step; the cause is attached afterwards.
 */
package co.syvizo.modules.migration.exceptions;

import co.syvizo.modules.migration.MigrationStep;

public class MigrationFailedException extends Exception {

    public MigrationFailedException(MigrationStep step, Exception cause) {
        super(step != null ? (step.getFragmentClass() + " | " + step.getMigrateToVersion()) : "NULL");
        initCause(cause);
    }
}

/*
 * Wraps a step failure. The message is the step's Migration class and target version, or NULL when
 * no step is given, and the original exception becomes the cause.
 */
package co.syvizo.m.migration.exceptions;

import co.syvizo.m.application.migration.updatehelper.MigrationStep;

public class MigrationFailedException extends Exception {

    public MigrationFailedException(MigrationStep migrationStep, Exception originException)
    {
        super((migrationStep != null)
                ? (migrationStep.getFragmentClass() + " | " + migrationStep.getMigrateToVersion())
                : "NULL");
        initCause(originException);
    }

}

/*
 * Contract for one migration step: execute works on the given storage and may throw any exception
 * to its caller.
 */
package co.syvizo.m.application.migration;

import co.syvizo.m.application.migration.updatehelper.MigrationStorage;

public interface MigrationExecutor {
    void execute(MigrationStorage storage) throws Exception;

}

/*
 * Base for migrations: fixes whether a migration must run from an ExecutionBehaviour at
 * construction time, and routes executeMigration to the subclass's doExecuteMigration. Subclasses
 * report completion through the given listener.
 */
package co.syvizo.m.migration.migrations;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.environment.InstallVersionDetectionUtil;
import co.syvizo.m.migration.OnMigrationFinishListener;

public abstract class MigrationBase implements Migration {

    private final boolean requiresExecution;

    /** @param behaviour Decides when this migration requires execution */
    protected MigrationBase(ExecutionBehaviour behaviour) {
        switch (behaviour) {
            case NOT_ON_FRESH_INSTALL:
                this.requiresExecution = InstallVersionDetectionUtil.isNotFreshInstall();
                break;
            case ALWAYS:
                this.requiresExecution = true;
                break;
            case NEVER:
                this.requiresExecution = false;
                break;

            // Each path must assign the final field or throw; a new enum value without a case ends
            // here with MissedCaseException.
            default:
                throw new MissedCaseException("Unknown enum value " + behaviour);
        }
    }

    @Override
    public boolean requiresExecute() {
        return requiresExecution;
    }

    /**
     * Final so that every migration is started through this single entry point.
     */
    @Override
    public final void executeMigration(Context context, OnMigrationFinishListener onFinish) {
        doExecuteMigration(context, onFinish);
    }

    protected abstract void doExecuteMigration(Context context, OnMigrationFinishListener onFinish);

    protected enum ExecutionBehaviour {
        NEVER,
        NOT_ON_FRESH_INSTALL,
        ALWAYS,

    }
}

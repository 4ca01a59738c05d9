/*
 * Migration step run under the ALWAYS behaviour that does no work of its own. It stores the
 * listener, context and a start time, then reports MigrationStep.COMPA as succeeded.
 */
package co.syvizo.m.migration.migrations;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.migration.MigrationStep;
import co.syvizo.m.migration.OnMigrationFinishListener;

public class CompaMigration extends MigrationBase
{
    private static final LLog LOG = LLogImpl.getLogger(CompaMigration.class);

    private OnMigrationFinishListener listener;
    private Context context;
    private long durationMarker;

    public CompaMigration() {
        super(ExecutionBehaviour.ALWAYS);
    }

    @Override
    public void doExecuteMigration(Context context, OnMigrationFinishListener listener) {
        this.listener = listener;
        this.context = context;
        this.durationMarker = System.currentTimeMillis();
        // Success is reported synchronously, before doExecuteMigration returns.
        listener.onSuccess(MigrationStep.COMPA);
    }
}

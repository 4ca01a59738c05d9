/*
 * Registers each database migration as an enum constant that pairs a version number with the
 * executor class performing it. The service sorts the constants with COMPARE and hands them to the
 * update helper, which calls execute for the steps it runs. execute creates a fresh executor by
 * reflection and runs it on the shared storage. getLastVersionNumber gives the target version that
 * the stored migration version is compared against.
 */
package co.syvizo.m.application.migration;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.migration.migrations.m001.M001_RecreateOptionsAndPackItemTable;
import co.syvizo.m.application.migration.migrations.m002.M002_Migrate_NewVocabularyIds;
import co.syvizo.m.application.migration.updatehelper.MigrationStep;
import co.syvizo.m.application.migration.updatehelper.MigrationStorage;

import java.util.Comparator;

public enum MigrationPool implements MigrationStep {

    /**
     * A new migration needs a version above the current highest, so that the stored version counts
     * as behind it and the step is pending.
     */
    FIX_VOCABULARY_PACK_ITEM_COLUMN(1, M001_RecreateOptionsAndPackItemTable.class),
    NEW_VOCABULARY_IDS(2, M002_Migrate_NewVocabularyIds.class);

    private static final LLog LOG = LLogImpl.getLogger(MigrationPool.class, false);

    public static final Comparator<? super MigrationStep> COMPARE = new Comparator<MigrationStep>() {

        @Override
        public int compare(MigrationStep lhs, MigrationStep rhs) {

            int lhsnum = lhs.getUpdateVersion();
            int rhsnum = rhs.getUpdateVersion();

            // Orders steps by ascending version, for example 1 before 2; equal versions compare as
            // 0.
            return lhsnum < rhsnum ? -1 : (lhsnum == rhsnum ? 0 : 1);
        }
    };

    private final int version;
    private final Class<? extends MigrationExecutor> clazz;

    MigrationPool(int version, Class<? extends MigrationExecutor> clazz) {
        this.version = version;
        this.clazz = clazz;
    }

    public static int getLastVersionNumber() {
        // Starts at Integer.MIN_VALUE so that any real version replaces it.
        int lastVersionNumber = Integer.MIN_VALUE;

        for (MigrationPool migration : MigrationPool.values()) {
            if (migration.version > lastVersionNumber) {
                lastVersionNumber = migration.version;
            }
        }

        return lastVersionNumber;
    }

    @Override
    public void execute(MigrationStorage storage) throws Exception {

        LOG.d(":::::::MigrationPool< Execute:[" + getUpdateVersion() + "]" + this);

        // Needs an accessible no-argument constructor; reflection failures and anything the
        // executor throws propagate to the caller.
        MigrationExecutor executor = clazz.newInstance();

        long startMillis = System.currentTimeMillis();
        executor.execute(storage);
        send(startMillis);

        LOG.i("Successfully updated database");

    }

    private void send(long startMillis) {
    }

    @Override
    public int getUpdateVersion() {
        return this.version;
    }
}

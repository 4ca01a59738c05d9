/*
 * Exercises upsync of the pack table. Each installed pack is rewritten locally with its section
 * name cleared, then the PACKS sync table is synchronized and the outcome is wrapped in a result.
 * With no installed packs it returns a no-data result instead, and any exception from
 * synchronization becomes an exception result rather than propagating.
 */
package co.syvizo.test.tests.packs;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.a.log.filters.topics.LogFilterServer;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PackDao;
import co.syvizo.alg.PackList;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.synchronization.SyncJob;
import co.syvizo.m.synchronization.misc.SyncTableHelper;
import co.syvizo.m.synchronization.objects.SyncTable;
import co.syvizo.test.core.SyncTestUpsync;
import co.syvizo.test.core.SyncTestUpsyncArgument;
import co.syvizo.test.core.SyncTestUpsyncResult;
import co.syvizo.test.core.TestingLogFilterProvider;

/**
 * Unit test for synchronize pack objects
 */
public class PackUpsyncTest implements SyncTestUpsync, TestingLogFilterProvider {

    private final static LLog LOG = LLogImpl.getLogger(PackUpsyncTest.class);

    @Override
    public SyncTestUpsyncResult upsync(SyncTestUpsyncArgument arguments) {
        LOG.fCall("upsync", arguments);

        PackList packList = PackDao.getAllInstalledPacks();

        SyncTestUpsyncResult result;
        // An empty list leaves nothing to modify or upload, so both the per-pack updates and
        // synchronization are skipped.
        if (packList.isEmpty()) {
            LOG.w("packList.isEmpty() - cant execute test");
            result = SyncTestUpsyncResult.noData(SyncTable.PACKS);
        } else {

            // The updates run before synchronizeTable so the modified rows are already in storage
            // when the table is synced.
            for (Pack p : packList) {
                adjustObject(p);
            }

            SyncTable<Pack> table = SyncTable.PACKS;
            try {
                SyncTableHelper syncTableHelper = new SyncTableHelper();
                SyncJob syncCountResult = syncTableHelper.synchronizeTable(table);
                result = SyncTestUpsyncResult.forDescriptor(table, syncCountResult);
            } catch (Exception e) {
                result = SyncTestUpsyncResult.forException(table, e);
            }
        }

        return result;
    }

    private void adjustObject(Pack pack) {
        LOG.fCall("adjustObject", pack);

        // Clearing the section name through the test-only setter and then writing it with
        // PackDao.update is the change each pack carries into the sync.
        pack.setSectionNameForTests(null);
        PackDao.update(pack);
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return true;
    }

    @Override
    public LogFilter_Base getLogFilter() {
        return LogFilterServer.syncTest();
    }

}

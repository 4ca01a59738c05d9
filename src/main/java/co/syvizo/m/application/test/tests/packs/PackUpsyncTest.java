/*
 * Implements the upsync hook of a sync test. It logs, calls PackDao.getAllInstalledPacks without
 * keeping what it returns, and returns null as its result. It also opts out of the default
 * dev-switch test setup.
 */
package co.syvizo.m.application.test.tests.packs;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.core.SyncTestUpsync;
import co.syvizo.m.application.test.core.SyncTestUpsyncArgument;
import co.syvizo.m.application.test.core.SyncTestUpsyncResult;

public class PackUpsyncTest implements SyncTestUpsync {

    private static final LLog LOG = LLogImpl.getLogger(PackUpsyncTest.class, true);

    @Override
    public SyncTestUpsyncResult upsync(SyncTestUpsyncArgument argument) {
        LOG.v("upsync");
        PackDao.getAllInstalledPacks();


        return null;
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return true;
    }
}

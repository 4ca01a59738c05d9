/*
 * Holds an expected row count for a database creation test and compares it with the live count a
 * DAO reports.
 */
package co.syvizo.test.core;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.interactions.PuzzleMathInteraction;
import co.syvizo.m.database.dao.SemperDao;
import co.syvizo.m.database.model.AbstractModelParent;

public class DbCreateTestResult {

    private static final LLog LOG = LLogImpl.getLogger(DbCreateTestResult.class);

    private int totalCount;

    private DbCreateTestResult() { }

    public static DbCreateTestResult create() {
        return new DbCreateTestResult();
    }

    public void addCreate(AbstractModelParent model, int creationResultCount) {
        // Stores the given count as the expected total, replacing any value from an earlier call.
        this.totalCount = creationResultCount;
    }


    public void verifyCount(SemperDao<PuzzleMathInteraction> dao) {
        long countDatabase = dao.countOf();

        // Only an exact match logs; e.g. total 3 and countOf() 3 logs OK, while 4 logs nothing.
        if (countDatabase == totalCount) {
            LOG.i("verifyCount == OK, total count: " + totalCount);
        }
    }
}

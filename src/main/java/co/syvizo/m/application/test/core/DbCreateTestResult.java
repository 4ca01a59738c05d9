/*
 * Holds an expected row count and logs when a DAO's count matches it. addCreate stores the given
 * count as the total, replacing any earlier value, and does not read the parent argument.
 * verifyCount logs only on an exact match and is silent otherwise.
 */
package co.syvizo.m.application.test.core;

import co.syvizo.m.alg.interactions.PuzzleMathInteraction;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DbCreateTestResult {


    private static final LLog LOG = LLogImpl.getLogger(DbCreateTestResult.class, true);

    private int totalCount;
    private DbCreateTestResult() {

    }

    public static DbCreateTestResult create() {
        return new DbCreateTestResult();
    }

    public void addCreate(AbstractModelParent parent, int created) {
        this.totalCount = created;
    }

    public void verifyCount(SemperDao<PuzzleMathInteraction> dao) {

        if(dao.countOf() == totalCount) {
            LOG.i("verifyCount == OK, total count: " + totalCount);
        }

    }
}

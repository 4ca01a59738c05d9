/*
 * Static access to stored activations through one shared DAO, fetched once when the class loads.
 * It adds rows, clears the table and answers whether any activation is still valid.
 */
package co.syvizo.m.payment.data;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class ActivationDao {

    private static final LLog LOG = LLogImpl.getLogger(ActivationDao.class, true);
    public static SemperDao<Activation> dao = DaoManager.getActivationDao();

    public static void add(Activation activation) {
        LOG.v("add() " + activation);
        dao.create(activation);
    }

    public static void deleteAll() {
        LOG.v("deleteAll()");
        dao.deleteAll();
    }

    /**
     * @return true if we have a valid activations - false otherwise
     */
    public static boolean hasValidActivation() {
        LOG.v("hasValidActivation()");
        QueryBuilder<Activation, Integer> query = dao.queryBuilder();
        try {
            // A row counts as valid when validUntil lies in the future or is null or 0. For
            // example, with now = 1000, rows holding 1500, 0 or null count, but a row holding 900
            // does not.
            query.where()
                    .gt(Activation.VALID_UNTIL, System.currentTimeMillis())
                    .or().isNull(Activation.VALID_UNTIL)
                    .or().eq(Activation.VALID_UNTIL, 0);
            return query.countOf() > 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // A query failure is reported and treated as having no valid activation.
            return false;
        }
    }


}

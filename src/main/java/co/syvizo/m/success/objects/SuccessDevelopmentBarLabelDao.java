/*
 * Gives static access to the bar-label table through a SemperDao taken from DaoManager. Each
 * method logs its call at verbose level before it touches the table.
 */
package co.syvizo.m.success.objects;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;

public class SuccessDevelopmentBarLabelDao {

    private final static LLog LOG = LLogImpl.getLogger(SuccessDevelopmentBarLabelDao.class, true);

    /**
     * Fetched once, when the class initialises, and shared by all calls.
     */
    private static SemperDao<SuccessDevelopmentBarLabel> dao = DaoManager.getSuccessDevelopmentBarLabelDao();

    public static void create(SuccessDevelopmentBarLabel toSave) {
        LOG.v("create");
        dao.create(toSave);
    }

    public static boolean deleteAll() {
        LOG.v("deleteAll");
        // Returns true whenever the delete count is zero or more, so an empty table also counts as
        // success.
        return dao.deleteAll() >= 0;
    }

    public static SuccessDevelopmentBarLabel queryForFirst() {
        LOG.v("queryForAll");
        try {
            // Returns the first row, or null when the table is empty. A SQLException is reported
            // and also yields null, so callers must handle null in both cases.
            return dao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }
}

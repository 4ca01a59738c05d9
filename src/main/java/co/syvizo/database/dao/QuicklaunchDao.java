/*
 * Reads and writes Quicklaunch rows through one SemperDaoWrapper taken from DaoManager, exposed as
 * static calls on a class that cannot be instantiated. Lookups go by position:
 * loadQuicklaunchByPosition queries the position column, and deleteByPosition reuses that lookup
 * before deleting the row it gets back. createOrUpdate, queryForAll and delete pass straight
 * through to the wrapper.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.Quicklaunch;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.bottombar.quicklaunch.QuicklaunchPosition;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class QuicklaunchDao {
    private static final LLog LOG = LLog.getLogger(QuicklaunchDao.class);
    /**
     * Fetched once when the class is initialised and shared by every method, so DaoManager must be
     * able to supply the DAO at that point.
     */
    private static SemperDaoWrapper<Quicklaunch, Integer> quicklaunchDao = DaoManager.getQuicklaunchDao();

    /*****************************
     * Constructors
     ****************************/

    private QuicklaunchDao() { }

    /*****************************
     * CRUD
     ****************************/

    public static Quicklaunch loadQuicklaunchByPosition(QuicklaunchPosition quicklaunchPosition) {

        // Stays null when the query throws, which the branch below reports separately from an
        // empty result.
        List<Quicklaunch> result = null;
        try {
            // Matches rows whose position column equals the identifier of the given position; a
            // null position throws here, outside the SQLException catch.
            result = quicklaunchDao.queryBuilder().where().eq("position", quicklaunchPosition.getIdentifier()).query();
        } catch(SQLException e) {
            ExceptionHandler.logException(e);
        }


        // Never null on return: a failed or empty query yields a fresh Quicklaunch with position
        // UNKNOWN, and when several rows share the position an error is logged and the first row
        // in query order is used.
        Quicklaunch ql;
        if (result == null) {
            LOG.e("NULL list as query result, check programming");
            ql = new Quicklaunch(QuicklaunchPosition.UNKNOWN);
        } else if (result.size() == 0) {
            LOG.v("No quicklaunch found for position: " + quicklaunchPosition);
            ql = new Quicklaunch(QuicklaunchPosition.UNKNOWN);
        } else if (result.size() > 1) {
            LOG.e("Multiple quicklaunches found for position: " + quicklaunchPosition);
            ql = result.get(0);
        } else {
            ql = result.get(0);
        }

        return ql;
    }

    /**
     * Inserts the row if its id is not stored yet, otherwise updates it; the returned status tells
     * which happened.
     */
    public static Dao.CreateOrUpdateStatus createOrUpdate(Quicklaunch quicklaunch) {
        return quicklaunchDao.createOrUpdate(quicklaunch);
    }

    public static List<Quicklaunch> queryForAll() {
        return quicklaunchDao.queryForAll();
    }

    public static void deleteByPosition(QuicklaunchPosition quicklaunchPosition) {
        Quicklaunch quicklaunchInDatabase = loadQuicklaunchByPosition(quicklaunchPosition);
        if(quicklaunchInDatabase != null) {
            delete(quicklaunchInDatabase);
        } else {
            Exception exception = new Exception("Attempt delete not existing quicklaunch in position : " + quicklaunchPosition.name());
            ExceptionHandler.logAndSendException(exception);
        }
    }

    public static void delete(Quicklaunch quicklaunchInDatabase) {
        quicklaunchDao.delete(quicklaunchInDatabase);
    }
}

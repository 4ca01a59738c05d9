/*
 * Static access point for stored quick launches, one row per bottom-bar position because the
 * position column is the primary key. Saving, listing and deleting go straight to the shared
 * SemperDao, while lookups by position go through loadBy, which turns query failures and misses
 * into a placeholder entry.
 */
package co.syvizo.m.addons.impl.lsext.data;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class QuicklaunchDao {

    private final static LLog LOG = LLogImpl.getLogger(QuicklaunchDao.class);

    private QuicklaunchDao() { }

    /**
     * Fetched once when the class is first loaded and shared by every method.
     */
    private static SemperDao<Quicklaunch> quicklaunchDao = DaoManager.getQuicklaunchDao();

    /**
     * Because the key is the position, saving an entry for a position that already has a row
     * replaces that row.
     */
    public static Dao.CreateOrUpdateStatus createOrUpdate(Quicklaunch toInsertOrUpdate)
    {
        return quicklaunchDao.createOrUpdate(toInsertOrUpdate);
    }

    public static List<Quicklaunch> queryForAll()
    {
        return quicklaunchDao.queryForAll();
    }

    public static void deleteBy(QuicklaunchPosition positionToRemove) {
        Quicklaunch toDelete = loadBy(positionToRemove);
        if(toDelete != null)
        {
            delete(toDelete);
        }
        else
        {
            ExceptionHandler.logAndSendException(new Exception("Attempt delete not existing quicklaunch in position : " + positionToRemove.name()));
        }
    }

    public static Quicklaunch loadBy(QuicklaunchPosition position)
    {
        List<Quicklaunch> quicklaunchList = null;

        try {
            quicklaunchList = quicklaunchDao.queryBuilder().where().eq(Quicklaunch.POSITION, position.getIdentifier()).query();
        }
        catch(SQLException e)
        {
            ExceptionHandler.logException(e);
        }

        // The result is never null: on a query error (list left null) or no match, a Quicklaunch
        // at UNKNOWN is returned, whose isValid is false; with several matches, the first is used.
        Quicklaunch result;
        if(quicklaunchList == null)
        {
            LOG.e("NULL list as query result, check programming");
            result = new Quicklaunch(QuicklaunchPosition.UNKNOWN);
        }
        else if(quicklaunchList.size() == 0)
        {
            LOG.v("No quicklaunch found for position: " + position);
            result = new Quicklaunch(QuicklaunchPosition.UNKNOWN);
        }
        else if (quicklaunchList.size() > 1)
        {
            LOG.e("Multiple quicklaunches found for position: " + position);
            result = quicklaunchList.get(0);
        }
        else
        {
            result = quicklaunchList.get(0);
        }

        return result;
    }

    public static void delete(Quicklaunch quicklaunchToRemove)
    {
        quicklaunchDao.delete(quicklaunchToRemove);
    }
}

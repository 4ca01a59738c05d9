/*
 * Static facade over the ORMLite DAO for Quicklaunch rows, which is obtained once from DaoManager.
 * Slots are looked up through the position column. loadBy never returns null: an empty or failed
 * query yields a placeholder with UNKNOWN position, which isValid reports as invalid, so callers
 * should check validity rather than null.
 */
package co.syvizo.m.addons.impl.lock.data;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchPosition;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public final class QuicklaunchDao
{
    private static final LLog LOG = LLogImpl.getLogger(QuicklaunchDao.class, true);
    /**
     * The DAO is fetched during class initialisation, so DaoManager must be able to supply it
     * before any method here is first used.
     */
    private static SemperDao<Quicklaunch> quicklaunchDao = DaoManager.getQuicklaunchDao();

    private QuicklaunchDao()
    {

    }

    public static CreateOrUpdateStatus createOrUpdate(Quicklaunch quicklaunch)
    {
        return quicklaunchDao.createOrUpdate(quicklaunch);
    }

    public static void delete(Quicklaunch quicklaunch)
    {
        quicklaunchDao.delete(quicklaunch);
    }

    public static void deleteBy(QuicklaunchPosition position)
    {
        LOG.i("deleteBy(" + position + ")");

        // Looks the slot up first and deletes the object that loadBy returns, rather than deleting
        // by id.
        Quicklaunch quicklaunch = loadBy(position);
        if(quicklaunch != null)
        {
            delete(quicklaunch);
        }
        else
        {
            ExceptionHandler.logAndSendException(new Exception("Attempt delete not existing quicklaunch in position : " + position.name()));
        }

    }

    /**
     * Queries by the position column. Since position is the primary key a second match is not
     * expected; if one appears, the anomaly is reported and the first row is used.
     */
    public static Quicklaunch loadBy(QuicklaunchPosition position)
    {
        List<Quicklaunch> quicklaunchList = null;
        try
        {
            QueryBuilder<Quicklaunch, ?> builder = quicklaunchDao.queryBuilder();
            Where<Quicklaunch, ?> where = builder.where();
            where.eq(Quicklaunch.POSITION, position.getEnumId());
            quicklaunchList = builder.query();
        }
        catch (SQLException e)
        {
            // A SQLException is only logged and leaves the list null. The null check below then
            // reports it and returns the placeholder.
            ExceptionHandler.logException(e);
        }

        if(quicklaunchList == null)
        {
            LOG.e("NULL list as query result, check programming");
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return new Quicklaunch(QuicklaunchPosition.UNKNOWN);
        }
        else if(quicklaunchList.size() == 0)
        {
            // An empty slot is a normal case, so it is only logged at verbose level. It still gets
            // an UNKNOWN-position placeholder rather than null.
            LOG.v("No quicklaunch found for position: " + position);
            return new Quicklaunch(QuicklaunchPosition.UNKNOWN);
        }
        else if(quicklaunchList.size() > 1)
        {
            LOG.e("Multiple quicklaunches found for position: " + position);
            ExceptionHandler.logAndSendException(new IllegalArgumentException());

            return quicklaunchList.get(0);
        }
        else
        {
            return quicklaunchList.get(0);
        }

    }

    public static List<Quicklaunch> queryForAll()
    {
        return quicklaunchDao.queryForAll();
    }

}

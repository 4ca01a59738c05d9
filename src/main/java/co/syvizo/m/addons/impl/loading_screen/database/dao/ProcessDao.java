/*
 * Static data access for Process rows, each tied to an App through its "app" column, used to
 * enable, list and create monitoring entries. findOrCreate looks up a Process with tryFindBy and
 * inserts one through createFor when none exists. getAvailableProcessesForMonitoring applies
 * findOrCreate to each active app with launchers, so reading that list can insert rows. Most query
 * failures are reported through ExceptionHandler and turned into null, false or an empty list
 * rather than thrown; disableAll just prints the stack trace.
 */
package co.syvizo.m.addons.impl.loading_screen.database.dao;

import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.Process;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides Data Access for {@link Process} objects;
 */
@Deprecated
public final class ProcessDao {

    private static final LLog LOG = LLogImpl.getLogger(ProcessDao.class, true);

    /**
     * Shared by every method, and handed out as-is by base.
     */
    private static SemperDao<Process> processDao = DaoManager.getProcessDao();
    private static final int FIRST = 0;

    public static SemperDao<Process> base() {
        return processDao;
    }

    public static void disableAll() {
        UpdateBuilder<Process, Integer> updateBuilder = processDao.updateBuilder();
        try {
            // One statement sets isEnabled to false on every Process that is currently enabled;
            // rows already disabled are not touched.
            updateBuilder.updateColumnValue("isEnabled", false).where().eq("isEnabled", true);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static boolean isAnyPresent() {
        try {
            // Any failure, not only an SQLException, is reported and answered as "none present".
            return (processDao.count() > 0);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }


    private static Process createFor(App app) {
        Process newProcess = new Process(app);
        processDao.create(newProcess);
        // refresh reloads the row just written, so the returned object matches what was stored.
        processDao.refresh(newProcess);
        return newProcess;
    }


    public static boolean hasEnabledProcesses() {
        QueryBuilder<Process, Integer> queryBuilder = processDao.queryBuilder();

        try {
            queryBuilder.where().eq("isEnabled", true);
            // Fetching just the first matching row is enough to tell whether any enabled Process
            // exists.
            return queryBuilder.queryForFirst() == null ? false : true;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    public static List<Process> getEnabledProcesses() {
        QueryBuilder<Process, Integer> queryBuilder = processDao.queryBuilder();
        List<Process> result = new ArrayList<Process>();
        try {
            queryBuilder.where().eq("isEnabled", true);
            // On a query failure, result stays the empty list created above, so callers get an
            // empty list rather than null.
            result = queryBuilder.query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // Sorting uses the natural ordering that Process defines.
        Collections.sort(result);

        return result;
    }

    public static Process findOrCreate(App app) {
        Process findProcess = tryFindBy(app);

        return (findProcess == null) ? createFor(app) : findProcess;
    }

    public static Process tryFindBy(App app) {
        QueryBuilder<Process, Integer> builder = processDao.queryBuilder();

        try {
            builder.where()
                    .eq("app", app);

            List<Process> bucket = builder.query();

            if(bucket.isEmpty()) {
                return null;
            } else {
                // More than one Process for the same App is logged but not sent, and the first row
                // is still returned.
                if(bucket.size() > 1) {
                    ExceptionHandler.logException(
                            new IllegalStateException("Found more than 1 Shortcut with same Launcher!")
                    );
                }

                return bucket.get(FIRST);
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    @Deprecated
    public static List<Process> getAvailableProcessesForMonitoring() {

        List<Process> mAvailable = new ArrayList<Process>();

        for (App app : AppDao.getActiveAppsWithLaunchers()) {
            // findOrCreate inserts a Process for any app that has none yet, so this loop can write
            // to the table.
            mAvailable.add(ProcessDao.findOrCreate(app));
        }


        Collections.sort(mAvailable);
        return mAvailable;
    }
}

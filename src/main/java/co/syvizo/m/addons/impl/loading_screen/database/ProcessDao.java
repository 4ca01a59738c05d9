/*
 * Finds, creates and queries Process rows tied to apps for monitoring, through one SemperDao taken
 * from DaoManager at class load. getAvailableProcessesForMonitoring walks the active apps with
 * launchers, looks up each app's Process by its app column, and inserts one when none exists.
 * Lists come back sorted by Process's natural ordering. Queries report SQLException and fall back
 * to null, an empty list or false.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProcessDao {

    private static final int FIRST = 0;
    private static final LLog LOG = LLogImpl.getLogger(ProcessDao.class, true);
    private static SemperDao<Process> processDao = DaoManager.getProcessDao();

    public static SemperDao<Process> base() {
        return processDao;
    }

    public static Process tryFindBy(App app) {
        Process process = null;

        QueryBuilder<Process, Integer> builder = processDao.queryBuilder();
        try {
            // Matches the app column against the App object. If several rows match, the duplicate
            // is reported and the first is still used.
            builder.where().eq("app", app);
            List<Process> found = builder.query();
            if (found.isEmpty()) {
                process = null;
            }
            else {
                if (found.size() > 1) {
                    ExceptionHandler.logAndSendException(new IllegalStateException("Found more than 1 Shortcut with same Launcher!"));
                }

                process = found.get(FIRST);
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return process;
    }

    public static List<Process> getAvailableProcessesForMonitoring() {
        List<Process> processes = new ArrayList<Process>();

        List<App> apps = AppDao.getActiveAppsWithLaunchers();
        for (App app : apps) {
            // Persists a new Process for any listed app lacking one, so the result holds one entry
            // per active app with launchers.
            Process p = findOrCreate(app);
            processes.add(p);
        }

        Collections.sort(processes);
        return processes;
    }

    private static Process findOrCreate(App app) {
        Process p = tryFindBy(app);
        if (p == null) {
            p = createFor(app);
        }
        return p;
    }

    private static Process createFor(App app) {
        Process p = new Process(app);
        processDao.create(p);
        processDao.refresh(p);
        return p;
    }

    public static List<Process> getEnabledProcesses() {
        QueryBuilder<Process, Integer> builder = processDao.queryBuilder();
        List<Process> processes = new ArrayList<Process>();
        try {
            builder.where().eq("isEnabled", true);
            processes = builder.query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // On failure the empty list is sorted and returned.
        Collections.sort(processes);
        return processes;
    }

    public static boolean hasEnabledProcesses() {
        boolean result = true;
        QueryBuilder<Process, Integer> builder = processDao.queryBuilder();
        try {
            builder.where().eq("isEnabled", true);
            // The starting true is always overwritten: a found row gives true, while none or a
            // failure gives false.
            result = builder.queryForFirst() != null;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            result = false;
        }
        return result;
    }

    public static boolean isAnyPresent() {
        boolean result = false;
        try {
            // Any exception, not only SQLException, is reported and leaves the result false.
            if (processDao.count() > 0L) {
                result = true;
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
        return result;
    }

}

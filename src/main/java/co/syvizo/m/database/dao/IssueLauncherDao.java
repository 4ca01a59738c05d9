/*
 * Reads issue launcher rows for one IssueLevel and replaces the whole table, using built-in lists
 * when the database gives no rows or fails. Every method goes through one static DAO that is
 * created when the class loads. getIssueLauncher queries by level and falls back to
 * getHardCodedIssueLauncher. That fallback gives two GREY entries, an empty BLACK list, and an
 * empty list plus an error log for any other level. saveIssueLauncher deletes all existing rows
 * before it inserts the new ones, so the stored set is always the latest full list passed in.
 */
package co.syvizo.m.database.dao;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.a.mint.MintCompatibilityEventLauncher;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.environment.compability.IssueLauncher;
import co.syvizo.m.application.environment.compability.IssueLevel;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class IssueLauncherDao {

    private static final LLog LOG = LLogImpl.getLogger(IssueLauncherDao.class);

    /**
     * Shared by every method here; its id type is Integer, as the QueryBuilder type in
     * getIssueLauncher shows.
     */
    private static SemperDao<IssueLauncher> dao = DaoManager.createUYBModelIntegerDao(IssueLauncher.class);

    public static long count() {
        return dao.countOf();
    }

    /**
     * Filters on the issueLevel column. An empty result and an SQLException end the same way: the
     * hardcoded list for that level is returned. So GREY gives the two built-in entries even when
     * the table holds nothing for GREY.
     */
    public static List<IssueLauncher> getIssueLauncher(IssueLevel level) {

        QueryBuilder<IssueLauncher, Integer> builder = dao.queryBuilder();
        List<IssueLauncher> list;

        try {
            builder.where().eq("issueLevel", level);
            list = builder.query();

            // Hardcoded fallback if table is empty
            if(list.isEmpty()) {
                list = getHardCodedIssueLauncher(level);
                LOG.d("issue_apps table is empty for level: " + level + ". Returning hardcoded list!");
            }

        } catch (SQLException e) {
            // The exception is reported but not rethrown, so callers always receive a list instead
            // of an error.
            ExceptionHandler.logAndSendException(e);
            list = getHardCodedIssueLauncher(level);
        }

        return list;
    }

    private static List<IssueLauncher> getHardCodedIssueLauncher(IssueLevel level) {

        List<IssueLauncher> list;

        // GREY gives two entries, BLACK gives none, and any other level also gives none but logs
        // an error.
        switch (level) {
            case GREY:
                list = getHardcodedGreyList();
                break;
            case BLACK:
                list = getHardcodedBlackList();
                break;
            default:
                list = new ArrayList<>();
                LOG.e("Missing case for IssueLevel in IssueLauncherDao!");
                break;
        }

        return list;
    }

    public static List<IssueLauncher> getHardcodedGreyList() {

        List<IssueLauncher> issueLaunchers = new ArrayList<>();
        issueLaunchers.add(new IssueLauncher("com.miui.home.launcher.Launcher", MintCompatibilityEventLauncher.GL001, IssueLevel.GREY));
        issueLaunchers.add(new IssueLauncher("com.sec.android.app.launcher", MintCompatibilityEventLauncher.GL002, IssueLevel.GREY));

        return issueLaunchers;
    }

    public static List<IssueLauncher> getHardcodedBlackList() {
        return new ArrayList<>();
    }

    /**
     * A null list logs an error and an empty list returns at once; in both cases the stored rows
     * are kept. Any other list replaces the table: all old rows are deleted first, then each new
     * entry is inserted.
     */
    public static void saveIssueLauncher(List<IssueLauncher> issueLauncher) {

        if (issueLauncher == null) {
            LOG.e("Can't persist issue launcher. List must not be null!");
            return;
        }
        if (issueLauncher.isEmpty()) {
            return;
        }

        // Delete old launchers
        List<IssueLauncher> oldItems = dao.queryForAll();

        // Deletes only when rows were found, so an empty table skips the delete call.
        if (oldItems != null && !oldItems.isEmpty()) {
            dao.delete(oldItems);
        }

        // Store new launchers
        for (IssueLauncher launcher : issueLauncher) {
            // createIfNotExists inserts an entry only if its id is not already in the table, so
            // repeated ids in the input are stored once.
            dao.createIfNotExists(launcher);
        }
    }
}

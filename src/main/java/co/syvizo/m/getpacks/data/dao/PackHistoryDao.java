/*
 * Static helpers that keep one PackHistory row per pack id. Install, metadata and sqlite events
 * each load the row, creating it if it is missing, then record the event and write it back.
 * getAllPendingPackUpdates uses the stored update-check times to choose which packs are due.
 */
package co.syvizo.m.getpacks.data.dao;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackHistory;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PackHistoryDao {

    private static final LLog LOG = LLogImpl.getLogger(PackHistoryDao.class, false);

    /**
     * A single static DAO is fetched from DaoManager when the class loads, and every method here
     * shares it.
     */
    private static SemperDao<PackHistory> packHistoryDao;

    static {
        packHistoryDao = DaoManager.getPackHistoryDao();
    }

    private PackHistoryDao() {
    }

    /**
     * Returns the ids of non-deleted histories whose last update check is older than the given
     * age. If the query throws, the exception is reported and an empty set is returned.
     */
    public static Set<Integer> getAllPendingPackUpdates(long requiredTimeSinceLastUpdateInMs) {
        Set<Integer> packsToUpdate = new HashSet<Integer>();
        // This is the cutoff time. With requiredTimeSinceLastUpdateInMs = 3600000, a row is
        // pending when its lastUpdateCheck is earlier than one hour before now.
        long millisFromRequiredTimeSinceLastUpdate = System.currentTimeMillis() - requiredTimeSinceLastUpdateInMs;
        try {
            QueryBuilder<PackHistory, Integer> queryBuilder = packHistoryDao.queryBuilder();
            queryBuilder.where().lt("lastUpdateCheck", millisFromRequiredTimeSinceLastUpdate).and().ne("isDeleted", true);
            List<PackHistory> updateList = queryBuilder.query();

            for (PackHistory item : updateList) {
                packsToUpdate.add(item.getId());
                LOG.v("packsToUpdate.add( " + item.getId() + " )");
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        int packsWhichHaveToBeUpdate = packsToUpdate.size();
        LOG.i("getAllPendingPackUpdates: " + packsWhichHaveToBeUpdate);

        return packsToUpdate;
    }

    /**
     * A missing row is created and persisted straight away, so the later update() calls in the
     * event handlers always have a row to change.
     */
    private static PackHistory getOrCreate(int packId) {
        PackHistory packHistory = packHistoryDao.queryForId(packId);

        if (packHistory == null) {
            packHistory = PackHistory.createForPack(packId);
            packHistoryDao.createOrUpdate(packHistory);
        }

        return packHistory;
    }

    private static boolean hasEntryFor(int packId) {
        return packHistoryDao.idExists(packId);
    }

    public static void logAll() {
        List<PackHistory> all = packHistoryDao.queryForAll();
        for (PackHistory packHistory : all) {
            LOG.i("logAll: " + packHistory);
        }
    }

    /**
     * Uses createOrUpdate, while the metadata and sqlite handlers use update; getOrCreate has
     * already stored the row in every case.
     */
    public static void onFinishedInstallTask(Pack pack) {
        PackHistory packHistory = getOrCreate(pack.getPackId());
        packHistory.onFinishInstallTask();
        packHistoryDao.createOrUpdate(packHistory);
    }

    public static void onMetadataUpdate(Pack pack) {
        PackHistory packHistory = getOrCreate(pack.getPackId());
        packHistory.onMetadataUpdate();
        packHistoryDao.update(packHistory);
    }

    public static void onSqliteUpdate(Pack pack, long sqliteStartTimestamp) {
        // This is the time taken since the caller's start timestamp. For example, a start 250 ms
        // ago records 250.
        long elapsed = System.currentTimeMillis() - sqliteStartTimestamp;
        PackHistory packHistory = getOrCreate(pack.getPackId());
        packHistory.onSqliteUpdate(elapsed);
        packHistoryDao.update(packHistory);
    }

    /**
     * Unlike the other handlers, this one does not create a row: a pack with no history is only
     * logged as a warning and left alone.
     */
    public static void onUninstall(Pack pack) throws SQLException {
        if (!hasEntryFor(pack.getPackId())) {
            LOG.w("No history entry found on uninstall: " + pack);
            return;
        }
        PackHistory packHistory = packHistoryDao.queryForId(pack.getPackId());
        packHistory.setUninstalled();
        packHistoryDao.update(packHistory);
    }

}

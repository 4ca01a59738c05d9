/*
 * Stores pack search history entries and reads back those from the last 31 days through the
 * DaoManager's search-history DAO.
 */
package co.syvizo.database.dao;

import co.syvizo.m.getpacks.data.core.PacksSearchHistoryItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.ArrayList;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public final class PacksSearchHistoryItemDao {

    private static SemperDao<PacksSearchHistoryItem> searchHistoryDao =
            DaoManager.getPacksSearchHistoryItemDao();

    private static final LLog LOG = LLogImpl.getLogger(PacksSearchHistoryItemDao.class);

    private PacksSearchHistoryItemDao() {
    }

    public static void create(PacksSearchHistoryItem packsSearchHistoryItem) {
        searchHistoryDao.create(packsSearchHistoryItem);
    }

    /**
     * Returns the search items of the last 31 days, newest first; empty on error
     */
    public static ArrayList<PacksSearchHistoryItem> getLastMonthSearchItems() {

        ArrayList<PacksSearchHistoryItem> items = new ArrayList<>();

        // The outer catch silently absorbs any other Throwable, so this method never throws and
        // always returns the list.
        try {
            try {
                // 2678400000 ms is 31 × 86,400,000, i.e. 31 days before now; ge keeps entries
                // created exactly at that cutoff, and results are sorted by creation_date
                // descending.
                PreparedQuery<PacksSearchHistoryItem> lastMonthSearchQuery =
                        DaoManager.getPacksSearchHistoryItemDao()
                        .queryBuilder()
                        .orderBy("creation_date", false)
                        .where()
                        .ge(
                                "creation_date",
                                System.currentTimeMillis() - 2678400000L
                        ).prepare();

                // Items are added only after the query succeeds, so on failure the list stays
                // empty.
                items.addAll(DaoManager.getPacksSearchHistoryItemDao().query(lastMonthSearchQuery));

            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }
        } catch (Throwable e){
        }

        return items;
    }
}

/*
 * Writes pack search history entries and reads back those from the last 31 days, newest first.
 */
package co.syvizo.alg;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.PacksSearchHistoryItem;

import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.ArrayList;

public final class PackSearchHistoryItemDao {

    private static SemperDao<PacksSearchHistoryItem> searchHistoryDao = DaoManager.getPacksSearchHistoryItemDao();

    private PackSearchHistoryItemDao() {

    }

    public static void create(PacksSearchHistoryItem packsSearchHistoryItem) {
        searchHistoryDao.create(packsSearchHistoryItem);
    }

    public static ArrayList<PacksSearchHistoryItem> getLastMonthSearchItems() {
        final ArrayList<PacksSearchHistoryItem> items = new ArrayList<PacksSearchHistoryItem>();
        // creation_date is compared with System.currentTimeMillis(), so it must hold epoch
        // milliseconds; ge keeps entries that fall exactly on the cutoff.
        try {

            // 2678400000 ms = 31 days
            final PreparedQuery<PacksSearchHistoryItem> lastMonthSearchQuery = DaoManager.getPacksSearchHistoryItemDao().queryBuilder()
                    .orderBy("creation_date", false)
                    .where()
                    .ge("creation_date", System.currentTimeMillis() - 2678400000L)
                    .prepare();

            items.addAll(DaoManager.getPacksSearchHistoryItemDao().query(lastMonthSearchQuery));
        } catch (SQLException e) {
            // On SQLException the error is reported and the method returns an empty list, never
            // null.
            ExceptionHandler.logAndSendException(e);
        }

        return items;
    }
}

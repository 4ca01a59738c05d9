/*
 * Stores pack search history items and returns those created in roughly the last 30 days, newest
 * first. Database errors are reported and yield an empty list.
 */
package co.syvizo.m.alg.pack;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.PacksSearchHistoryItem;

import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.ArrayList;

public final class PackSearchHistoryItemDao {

    private static SemperDao<PacksSearchHistoryItem> searchHistoryDao = DaoManager.getPacksSearchHistoryItemDao();

    private PackSearchHistoryItemDao() { }

    public static void create(PacksSearchHistoryItem historyItem) {
        searchHistoryDao.create(historyItem);
    }

    public static ArrayList<PacksSearchHistoryItem> getLastMonthSearchItems() {
        ArrayList<PacksSearchHistoryItem> items = new ArrayList<PacksSearchHistoryItem>();
        try {
            // 1000 × 60 × 60 × 24 × 30 = 2,592,000,000 ms. That exceeds the int range, so the
            // 1000L literal makes the product be computed as a long.
            long ONE_MONTH_MILLISECONDS = 1000L * 60 * 60 * 24 * 30;
            // get only the item which are not older than one month
            PreparedQuery<PacksSearchHistoryItem> preparedQuery = DaoManager.getPacksSearchHistoryItemDao().queryBuilder().orderBy("creation_date", false).where().ge("creation_date", System.currentTimeMillis() - ONE_MONTH_MILLISECONDS).prepare();
            // The query orders by creation_date descending and keeps rows at or after now minus 30
            // days. On SQLException, items stays empty.
            items.addAll(DaoManager.getPacksSearchHistoryItemDao().query(preparedQuery));
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        } finally {
            return items;
        }
    }
}

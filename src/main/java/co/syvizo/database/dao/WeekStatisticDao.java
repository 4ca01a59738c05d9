/*
 * Stores and reads WeekStatistic rows through one static SemperDao created when the class loads.
 * getLastStatistic falls back to a new empty WeekStatistic when no rows exist.
 */
package co.syvizo.database.dao;

import co.syvizo.m.success.graph.WeekStatistic;

import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

public class WeekStatisticDao {

    private static SemperDao<WeekStatistic> weekStatisticDao = DaoManager.createUYBModelIntegerDao(WeekStatistic.class);

    private WeekStatisticDao() {
    }

    public static void createThisWeekStatistic(WeekStatistic thisWeekStatistic) {
        weekStatisticDao.create(thisWeekStatistic);
    }

    public static WeekStatistic getLastStatistic() {
        List<WeekStatistic> allStatistics = findAllStatistics();
        // "Last" means last in the order queryForAll returns rows, since no ordering is applied
        // here.
        return (!allStatistics.isEmpty()) ? allStatistics.get(allStatistics.size() -1) : new WeekStatistic();
    }

    public static List<WeekStatistic> findAllStatistics() {
        return weekStatisticDao.queryForAll();
    }

}

/*
 * Records advertisement download statistics and reads them back, either all rows or the total
 * number of responses for one connection type since the start of the current day. The day's start
 * comes from the device's local calendar. That timestamp filters the query, and each matching
 * row's response count is added to the total.
 */
package co.syvizo.database.dao;

import co.syvizo.advertisement.statistics.AdvertisementDownloadStatisticObject;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public class AdvertisementDownloadDao {

    private static final LLog LOG = LLogImpl.getLogger(AdvertisementDownloadDao.class);

    private AdvertisementDownloadDao() {
    }

    private static SemperDao<AdvertisementDownloadStatisticObject>  adDownloadStatisticDao = DaoManager.createUYBModelIntegerDao(AdvertisementDownloadStatisticObject.class);

    public static void createDownload(AdvertisementDownloadStatisticObject statisticObject) {
        adDownloadStatisticDao.create(statisticObject);
    }

    public static List<AdvertisementDownloadStatisticObject> findAllReports() {
        LOG.d("Pulling every AdvetisementsDownloads from Database!");
        return (List<AdvertisementDownloadStatisticObject>)adDownloadStatisticDao.queryForAll();
    }

    /**
     * Filters rows on an exact connectionType match and a time at or after today's start, then
     * sums their response counts. For example, rows with counts 3 and 5 give 8. A SQLException
     * from building or running the query goes to the caller.
     */
    public static long getTodaysDownloadCount(String connectionType) throws SQLException {

        QueryBuilder<AdvertisementDownloadStatisticObject, Integer> queryBuilder = adDownloadStatisticDao.queryBuilder();

        Where<AdvertisementDownloadStatisticObject, Integer> where = queryBuilder.where();
        where.eq("connectionType", connectionType);
        where.and();
        where.ge("time", new Date(getStartOfTheDayTimeStamp()));

        List<AdvertisementDownloadStatisticObject> downloadList = adDownloadStatisticDao.query(queryBuilder.prepare());

        return getAllResponses(downloadList);
    }

    private static long getAllResponses(List<AdvertisementDownloadStatisticObject> downloadList) {
        // The sum is kept in an int and only widened to long on return.
        int count = 0;

        for (AdvertisementDownloadStatisticObject row : downloadList) {
            count += row.getResponseCount();
        }

        return count;
    }

    private static long getStartOfTheDayTimeStamp() {
        // Moves the current local time back to 00:00:01 today. The milliseconds are not reset, so
        // at 14:25:37.482 the result is 00:00:01.482. Rows written earlier that day, in the time
        // before that point, fall outside the filter.
        Calendar cal = (Calendar) Calendar.getInstance().clone();

        cal.set(Calendar.HOUR_OF_DAY  , 0);
        cal.set(Calendar.MINUTE       , 0);
        cal.set(Calendar.SECOND       , 1);

        return cal.getTimeInMillis();
    }

}

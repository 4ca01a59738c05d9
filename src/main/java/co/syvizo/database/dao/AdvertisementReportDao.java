/*
 * Inserts advertisement provider statistic rows one at a time and reads all of them back in a
 * single call.
 */
package co.syvizo.database.dao;

import co.syvizo.advertisement.statistics.AdvertisementProviderStatisticObject;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public final class AdvertisementReportDao {
    
    private static final LLog LOG = LLogImpl.getLogger(AdvertisementReportDao.class);

    private AdvertisementReportDao() {
        
    }
    
    private static SemperDao<AdvertisementProviderStatisticObject>  adProviderStatisticDao = DaoManager.createUYBModelIntegerDao(AdvertisementProviderStatisticObject.class);

    /**
     * Each call inserts one new row, and no check is made for an existing equal report.
     */
    public static void createReport(AdvertisementProviderStatisticObject statisticObject) {
        adProviderStatisticDao.create(statisticObject);
    }

    /**
     * Loads every stored report with no filter or ordering, and logs the pull at debug level.
     */
    public static List<AdvertisementProviderStatisticObject> findAllReports() {
        LOG.d("Pulling every AdvetisementReport from Database!");
        return (List<AdvertisementProviderStatisticObject>)adProviderStatisticDao.queryForAll();
    }
}

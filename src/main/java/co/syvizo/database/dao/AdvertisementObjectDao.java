/*
 * Stores and loads advertisement objects through a static DAO, by provider or all at once, and
 * logs each create, update and delete at debug level. Lookup by provider turns a query failure
 * into an empty list. The other operations pass straight through to the DAO.
 */
package co.syvizo.database.dao;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public final class AdvertisementObjectDao {

    private static final LLog LOG = LLogImpl.getLogger(AdvertisementObjectDao.class);

    private AdvertisementObjectDao() {
    }

    private static SemperDao<Advertisement> adDao = DaoManager.createUYBModelIntegerDao(Advertisement.class);

    // Returns every ad object from one provider
    public static List<Advertisement> findAllAdvertisementObjectsFrom(String adType) {
        QueryBuilder<Advertisement, Integer> queryBuilder = adDao.queryBuilder();
        List<Advertisement> objects;

        try {
            // Matches the provider column exactly against adType.
            queryBuilder.where().eq("provider", adType);
            objects = adDao.query(queryBuilder.prepare());

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // The error is reported and an empty list is returned, so callers can loop over the
            // result without a null check.
            objects = new ArrayList<Advertisement>();
        }

        return objects;
    }

    public static void update(Advertisement advertisement) {
        LOG.d("Update adObject in DB!");
        adDao.update(advertisement);
    }

    public static List<Advertisement> findAllAdvertisementObjects() {
        LOG.d("Load all adObjects from DB!");
        return adDao.queryForAll();
    }

    public static void create(Advertisement advertisement) {
        LOG.d("Save adObject in DB!");
        adDao.create(advertisement);
    }

    /**
     * Inserts the entries one at a time in list order, each with its own log line. An empty list
     * inserts nothing.
     */
    public static void create(List<Advertisement> advertisements) {
        for (Advertisement ad: advertisements) {
            create(ad);
        }
    }

    public static void delete(Advertisement advertisement) {
        // Deletion goes through the DAO's delete of the given object; its id is logged.
        LOG.d("Delete adObject from DB! ID: " + advertisement.getId());
        adDao.delete(advertisement);
    }
}

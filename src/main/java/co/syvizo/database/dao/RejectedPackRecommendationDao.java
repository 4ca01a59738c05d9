/*
 * Records rejected pack recommendations and reports the ones still younger than a day. Storing
 * wraps a PackRecommendation in a RejectedPackRecommendation and writes it with createOrUpdate.
 * Reading first deletes rows whose createdAt_device is more than 24 hours in the past, then
 * collects the ids of all remaining rows, so a rejection drops out of the returned list once a day
 * has passed since it was stored.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.PackRecommendation;
import co.syvizo.database.model.RejectedPackRecommendation;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RejectedPackRecommendationDao {

    private static final LLog LOG = LLog.getLogger(PackDao.class);
    private static SemperDaoWrapper<RejectedPackRecommendation, Integer> rejectedPackRecommendationDao = DaoManager.getRejectedPackRecommendationDao();


    /*****************************
     * Constructors
     ****************************/

    private RejectedPackRecommendationDao() {
    }

    /*****************************
     * CRUD
     ****************************/


    public static void storeAsRejectedPackRecommendation(PackRecommendation rejectedPackRecommendation) {
        RejectedPackRecommendation toStore = new RejectedPackRecommendation(rejectedPackRecommendation);
        rejectedPackRecommendationDao.createOrUpdate(toStore);
    }


    /**
     * Each call prunes before it reads, so the list reflects the current time; an empty table
     * yields an empty list, never null.
     */
    public static List<Integer> getRejectedPackIDs() {

        // 1. Delete all entries older than a day
        pruneRejectedPacks();

        List<Integer> rejectedPackIDs = new ArrayList<Integer>();

        // 2. Get ID
        for(RejectedPackRecommendation fromDatabase:rejectedPackRecommendationDao.queryForAll()) {
            rejectedPackIDs.add(fromDatabase.getId());
        }

        return rejectedPackIDs;
    }

    private static void pruneRejectedPacks() {
        // Delete all older than one day
        long timeOneDay = 24 * 60 * 60 * 1000;
        // Rows created before this cutoff are removed. With now = 200,000,000 ms the cutoff is
        // 200,000,000 - 86,400,000 = 113,600,000, so a row stamped 113,599,999 is deleted while
        // one stamped 113,600,000 stays, because lt means strictly less than.
        long timeBeforeOneDay = System.currentTimeMillis() - timeOneDay;

        try {
            DeleteBuilder<RejectedPackRecommendation, Integer> deleteBuilder = rejectedPackRecommendationDao.deleteBuilder();
            deleteBuilder.where().lt("createdAt_device", timeBeforeOneDay);
            int numberOfRowsDelete = deleteBuilder.delete();
            LOG.d("pruneRejectedPacks() - " + numberOfRowsDelete + " RejectedPackRecommendation where deleted.");
        } catch (SQLException e) {
            // A failed prune is reported and swallowed, so getRejectedPackIDs still returns ids,
            // including those of rows older than a day.
            ExceptionHandler.logAndSendException(e);
        }
    }
}

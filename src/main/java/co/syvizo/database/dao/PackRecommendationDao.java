package co.syvizo.database.dao;

import co.syvizo.database.model.PackRecommendation;
import co.syvizo.modules.log.LLog;

import java.util.List;

/**
 * The table is used as a buffer in which replaceCurrentRecommendation leaves a single row. The
 * first row counts as the current recommendation.
 */
public class PackRecommendationDao {

    private static final LLog LOG = LLog.getLogger(PackRecommendationDao.class);
    private static SemperDaoWrapper<PackRecommendation, Integer> packRecommendationDao =
            DaoManager.getPackRecommendationDao();


    /**
     * Removes that recommendation from the underlying recommendation buffer.
     * Returns true on success and false otherwise.
     */
    public static synchronized boolean removeCurrentRecommendation(final PackRecommendation recommendationToBeRemoved) {
        // Only exactly one deleted row counts as success. A recommendation that was already
        // removed yields false.
        boolean deleteSucceeds = packRecommendationDao.delete(recommendationToBeRemoved) == 1;
        return deleteSucceeds;
    }

    /**
     * Replace old recommendation in database with a new one.
     */
    public static void replaceCurrentRecommendation(final PackRecommendation recommendationNew) {
        // ensure that database is clean
        packRecommendationDao.delete(packRecommendationDao.queryForAll());

        // save new object in database
        packRecommendationDao.create(recommendationNew);
        // The delete and the create are separate calls, not one transaction.
        LOG.d("Old recommendation replaced with new one: " + recommendationNew.toString());
    }

    /**
     * @return true if at least one recommendation is in database, false otherwise
     */
    public static boolean hasBufferedRecommendation() {
        return !packRecommendationDao.queryForAll().isEmpty();
    }

    /**
     * Can return null
     */
    public static PackRecommendation getCurrentRecommendation() {
        List<PackRecommendation> packRecommendations = packRecommendationDao.queryForAll();
        PackRecommendation recommendation;
        if (!packRecommendations.isEmpty()) {
            // Reads the table a second time and takes its first row.
            recommendation = packRecommendationDao.queryForAll().get(0);
        } else {
            LOG.d("No recommendation found!");
            recommendation = null;
        }
        return recommendation;
    }
}

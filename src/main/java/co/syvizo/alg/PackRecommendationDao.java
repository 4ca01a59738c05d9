/*
 * Stores pack recommendations through a SemperDao obtained once from DaoManager when the class
 * loads, and treats the first stored row as the current recommendation. Database errors are
 * reported through ExceptionHandler and turned into false, null or no action instead of being
 * thrown.
 */
package co.syvizo.alg;

import android.support.annotation.Nullable;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;

public class PackRecommendationDao {

    private static final LLog LOG = LLogImpl.getLogger(PackRecommendationDao.class);
    private static SemperDao<PackRecommendation> packRecommendationDao = DaoManager.getRecommendationDao();

    /**
     * Returns true only when exactly one row was deleted.
     */
    public static synchronized boolean removeCurrentRecommendation(PackRecommendation currentRecommendation) {
       return packRecommendationDao.delete(currentRecommendation) == 1;
    }

    /**
     * Removes all stored pack recommendations and inserts the new one.
     * @param recommendationNew New recommendation
     */
    public static void replaceCurrent(PackRecommendation recommendationNew) {

        // Runs as two separate statements: every stored row is deleted before the new one is
        // created, so if create throws, the table is left empty and the error is only reported.
        try {
            packRecommendationDao.deleteBuilder().delete();
            packRecommendationDao.create(recommendationNew);
            LOG.d("Old recommendation replaced with new one: " + recommendationNew.toString());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public static boolean hasBuffered() {
        boolean hasItems = false;

        try {
            // Both an empty table and a failed query make this return false.
            PackRecommendation one = packRecommendationDao.queryBuilder().queryForFirst();

            if (one != null) {
                hasItems = true;
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return hasItems;
    }

    @Nullable
    public static PackRecommendation tryGetCurrent() {

        PackRecommendation packRecommendation = null;
        try {
            // Returns whichever row the query yields first; the result is null when the table is
            // empty or the query fails.
            packRecommendation = packRecommendationDao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return packRecommendation;
    }

    public static boolean hasNoBuffered() {
        return ! hasBuffered();
    }

    /**
     * Acts only when a recommendation is stored. If its id equals the installed pack's id, the
     * recommendation is deleted; otherwise the last update timestamp is set to 0 so that a fresh
     * fetch comes sooner.
     */
    public static void onPackInstall(Pack pack) {
        LOG.fCall("onPackInstall", pack);

        PackRecommendation currentRecommendation = tryGetCurrent();

        if (currentRecommendation != null) {

            if (currentRecommendation.getId() == pack.getId()) {
                LOG.v("currentRecommendation.ID == pack.ID | removing current recommendation");
                PackRecommendationDao.removeCurrentRecommendation(currentRecommendation);
            } else {

                // We have a recommendation, reset the timestamp so new ones are fetched earlier
                LOG.v("Clearing SYNC_LastPackRecommendationUpdateTimestamp to trigger earlier fetch of new recommendations");
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SYNC_LastPackRecommendationUpdateTimestamp,0);
            }

        }

    }
}

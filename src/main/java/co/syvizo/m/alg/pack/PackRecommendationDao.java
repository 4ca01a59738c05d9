/*
 * Keeps the pack recommendation in its own table and reads it back for the rest of the app.
 * replaceCurrent clears every row before inserting the new one, and tryGetCurrent reads whichever
 * row the query returns first. onPackInstall ties the table to installs: it drops the
 * recommendation when its pack was installed, and otherwise zeroes the last-update timestamp
 * preference. Database errors are reported through ExceptionHandler and turned into false or null
 * results rather than thrown.
 */
package co.syvizo.m.alg.pack;

import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class PackRecommendationDao {

    private static final LLog LOG = LLogImpl.getLogger(PackRecommendationDao.class, true);
    /**
     * Fetched once when the class is initialised and shared by every static method here.
     */
    private static SemperDao<PackRecommendation> packRecommendationDao = DaoManager.getRecommendationDao();

    public static void clear() {
        packRecommendationDao.deleteAll();
    }

    /**
     * Any row counts, even one with no title that tryGetCurrent would reject. On SQLException this
     * returns false, so hasNoBuffered then returns true.
     */
    public static boolean hasBuffered() {
        try {
            QueryBuilder<PackRecommendation, Integer> qb = packRecommendationDao.queryBuilder();
            return qb.queryForFirst() != null;
        } catch(SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    public static boolean hasNoBuffered() {
        return !hasBuffered();
    }

    /**
     * With no usable current recommendation, nothing happens.
     */
    public static void onPackInstall(Pack rec) {
        LOG.v("onPackInstall");

        PackRecommendation currentRecommendation = tryGetCurrent();

        if (currentRecommendation != null) {
            // Matches the recommendation's id against the installed pack's id.
            if (currentRecommendation.getId() == rec.getId()) {
                LOG.v("currentRecommendation.ID == pack.ID | removing current recommendation");
                removeCurrentRecommendation(currentRecommendation);
            } else {
                LOG.v("Clearing SYNC_LastPackRecommendationUpdateTimestamp to trigger earlier fetch of new recommendations");
                // Setting the stored update timestamp to 0 leaves the recommendation row in place
                // and only changes the preference.
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SYNC_LastPackRecommendationUpdateTimestamp, 0);
            }
        }
    }

    /**
     * Synchronized on the class. Returns true only when the delete reports exactly one removed
     * row.
     */
    public static synchronized boolean removeCurrentRecommendation(PackRecommendation currentPackRecommendation) {

        return (packRecommendationDao.delete(currentPackRecommendation) == 1);
    }

    public static void replaceCurrent(PackRecommendation packRecommendation) {
        try {
            // Every row is deleted first, so the table ends with only the new recommendation. If
            // the delete throws, create is skipped and the exception is only reported.
            packRecommendationDao.deleteBuilder().delete();
            packRecommendationDao.create(packRecommendation);
            LOG.d("Old recommendation replaced with new one: " + packRecommendation.toString());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    @Nullable
    public static PackRecommendation tryGetCurrent(){
        LOG.v("tryGetCurrent()");
        try {
            QueryBuilder<PackRecommendation, Integer> qb = packRecommendationDao.queryBuilder();

            // The query has no ordering, so with several rows the database decides which one comes
            // back.
            PackRecommendation currentPackRecommendation = qb.queryForFirst();

            if (currentPackRecommendation != null) {
                String title = currentPackRecommendation.getTitle();
                // A null or empty title is reported as an error and treated as no recommendation,
                // but the row stays in the table.
                if (title == null || title.isEmpty()) {

                    IllegalStateException exception = new IllegalStateException("PackRecommendation with no title: \n" + currentPackRecommendation);
                    ExceptionHandler.logAndSendException(exception);
                    return null;
                }

                return currentPackRecommendation;
            } else {
                LOG.i("Pack recommendation == null.");
                return null;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // Reached only after a SQLException.
        return null;
    }
}

/*
 * Records rejected pack recommendations and reports their ids, dropping records older than
 * ConstantsBridging.PACK_REJECTION_TIMEFRAME_MS whenever the ids are read. Storing goes through
 * createOrUpdate, and clear empties the table. Pruning happens only on that read, so expired rows
 * stay in the table until the next call to getRejectedPackIDs.
 */
package co.syvizo.m.application.database.dao;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsBridging;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.core.RejectedPackRecommendation;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RejectedPackRecommendationDao {

    private static final LLog LOG = LLogImpl.getLogger(RejectedPackRecommendationDao.class, true);
    private static SemperDao<RejectedPackRecommendation> rejectedPackRecommendationDao = DaoManager.getRejectedPackRecommendationDao();

    private RejectedPackRecommendationDao() {
        // no instance
    }

    public static void clear() {
        rejectedPackRecommendationDao.deleteAll();
    }

    public static List<Integer> getRejectedPackIDs() {
        // Prunes first so that expired rejections do not appear in the result. Each remaining row
        // contributes its getId value.
        pruneRejectedPacks();
        List<RejectedPackRecommendation> list = rejectedPackRecommendationDao.queryForAll();
        List<Integer> result = new ArrayList<Integer>();
        for (RejectedPackRecommendation rejectedPackRecommendation : list) {
            result.add(rejectedPackRecommendation.getId());
        }
        return result;
    }

    private static void pruneRejectedPacks() {
        // rejections older than one day are dropped
        long threshold = System.currentTimeMillis() - ConstantsBridging.PACK_REJECTION_TIMEFRAME_MS;
        try {
            DeleteBuilder<RejectedPackRecommendation, Integer> deleteBuilder = rejectedPackRecommendationDao.deleteBuilder();

            // The comparison is strict. With a timeframe of T milliseconds, a row whose
            // createdAt_device equals now minus T survives, and only rows created earlier are
            // deleted.
            deleteBuilder.where().lt("createdAt_device", threshold);

            int deleted = deleteBuilder.delete();
            LOG.d("pruneRejectedPacks() - " + deleted + " RejectedPackRecommendation where deleted.");

        } catch (SQLException e) {
            // A failed prune is reported and the read still goes ahead, so expired rejections may
            // then appear in the result.
            ExceptionHandler.logAndSendException(e);
        }
    }

    public static void storeAsRejected(PackRecommendation packRecommendation) {
        RejectedPackRecommendation rejectedPackRecommendation = new RejectedPackRecommendation(packRecommendation);
        // createOrUpdate replaces a row with the same id instead of adding a second one.
        rejectedPackRecommendationDao.createOrUpdate(rejectedPackRecommendation);
    }
}

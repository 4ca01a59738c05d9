/*
 * Records rejected pack recommendations and lists their ids, keeping only those newer than 24
 * hours. storeAsRejected upserts a row built from the recommendation. getRejectedPackIDs first
 * deletes rows whose createdAt_device falls before the cutoff, then returns the remaining ids. A
 * failed prune is reported, and the read continues with whatever rows remain.
 */
package co.syvizo.m.database.dao;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PackDao;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.core.RejectedPackRecommendation;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RejectedPackRecommendationDao {

    private static final LLog LOG = LLogImpl.getLogger(PackDao.class);

    private RejectedPackRecommendationDao() {
    }

    private static SemperDao<RejectedPackRecommendation> rejectedPackRecommendationDao = DaoManager.getRejectedDao();

    public static void storeAsRejected(PackRecommendation packRecommendation) {
        // createOrUpdate keys on the row id, so rejecting the same recommendation again replaces
        // its row.
        rejectedPackRecommendationDao.createOrUpdate(new RejectedPackRecommendation(packRecommendation));
    }

    public static List<Integer> getRejectedPackIDs() {

        // Pruning runs before the read, so expired rows are not included in the returned ids.
        pruneRejectedPacks();

        List<Integer> rejectedPackIDs = new ArrayList<>();

        List<RejectedPackRecommendation> rejectedPackRecommendations = rejectedPackRecommendationDao.queryForAll();
        for (RejectedPackRecommendation rejectedPackRecommendation : rejectedPackRecommendations) {
            rejectedPackIDs.add(rejectedPackRecommendation.getId());
        }

        return rejectedPackIDs;
    }

    /**
     * Delete {@link RejectedPackRecommendation} older than 24 h
     */
    private static void pruneRejectedPacks() {

        // 1000 * 60 * 60 * 24 is 86,400,000 ms, which fits in an int. With now at 100,000,000 the
        // cutoff is 13,600,000, and rows whose createdAt_device is below it are deleted. The
        // comparison with System.currentTimeMillis needs that column to hold epoch milliseconds.
        long startOfRejectedPacks = System.currentTimeMillis() - 1000 * 60 * 60 * 24;

        try {
            DeleteBuilder<RejectedPackRecommendation, Integer> deleteBuilder = rejectedPackRecommendationDao.deleteBuilder();
            deleteBuilder.where().lt("createdAt_device", startOfRejectedPacks);

            int numberOfRowsDelete = deleteBuilder.delete();
            LOG.d("pruneRejectedPacks() - " + numberOfRowsDelete + " RejectedPackRecommendation where deleted.");
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }


}

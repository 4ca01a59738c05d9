/*
 * Switches checkpoints off and on per pack by creating or deleting CheckPointDisabledPack rows
 * keyed by the pack id. It also answers whether a pack or a vocabulary item is disabled. An item
 * counts as disabled as soon as any pack containing it has such a row.
 */
package co.syvizo.m.checkpoints.model;

import android.support.annotation.NonNull;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class CheckpointDisabledPackDao {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointDisabledPackDao.class, true);

    private CheckpointDisabledPackDao() {}

    public static CheckPointDisabledPack disable(Pack pack) throws SQLException {
        // Scheduled checkpoints of the pack are deleted first, so none stay pending for a pack
        // that is now disabled.
        int scheduledItemsCount = CheckpointItemDao.deleteItemsInPack(pack);
        LOG.v("deleted items with same pack: " + scheduledItemsCount);
        // createIfNotExists makes a repeated disable leave a single row.
        return DaoManager.getCheckPointDisabledPackDao().createIfNotExists(new CheckPointDisabledPack(pack));
    }

    public static void enable(Pack pack) {
        CheckPointDisabledPack checkPointDisabledPack = new CheckPointDisabledPack(pack);
        // Deletes by id, so a fresh object built from the same pack matches the stored row.
        DaoManager.getCheckPointDisabledPackDao().delete(checkPointDisabledPack);
    }

    public static boolean isDisabled(VocabularyItem item) {
        try {
            String columnName = "_id";

            // Pack ID
            List<VocabularyPackItem> vPackItems = VocabularyPackItemDao.getVocabularyPackItemsForVocabularyItem(item);
            List<Integer> disabledIdsAsStrings = new ArrayList<Integer>(vPackItems.size());

            for (VocabularyPackItem vocabularyPackItem : vPackItems) {
                // Collects pack ids as Integer values, the key used for CheckPointDisabledPack
                // rows.
                disabledIdsAsStrings.add(vocabularyPackItem.getPack().getId());
            }

            QueryBuilder<CheckPointDisabledPack, Integer> qb = DaoManager.getCheckPointDisabledPackDao().queryBuilder();
            qb.where().in(columnName, disabledIdsAsStrings);
            CheckPointDisabledPack disabledPack = qb.queryForFirst();
            return disabledPack != null;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isEnabled(VocabularyItem activePackItem) {
        return ! isDisabled(activePackItem);
    }

    public static boolean isEnabled(Pack pack) throws SQLException {
        return ! isDisabled(pack);
    }

    public static boolean isDisabled(@NonNull Pack pack) {
        // queryForId returns null when no row exists for the pack id, which means the pack is
        // enabled.
        CheckPointDisabledPack checkPointDisabledPack = DaoManager.getCheckPointDisabledPackDao().queryForId(pack.getId());
        return checkPointDisabledPack != null;
    }
}

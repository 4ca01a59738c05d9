/*
 * Decides which packs of a vocabulary item may be disabled, based on how many items in each pack
 * have a declined checkpoint. It reads pack items and knowledge data through DaoManager and leaves
 * the final threshold to CheckpointSkipCondition.isOpenForDisablePack.
 */
package co.syvizo.m.checkpoints.model;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.data.CheckpointDeclinedFlags;
import co.syvizo.m.checkpoints.views.CheckpointSkipCondition;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dao for {@link co.syvizo.m.checkpoints.model.CheckPointDisabledItem}
 */
public final class CheckpointDisabledItemDao {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointDisabledItemDao.class, true);

    private CheckpointDisabledItemDao() {}

    /**
     * This method returns a list of possible to disable packs, for a given item.
     * Whether a pack is open for disabling depends on the count of its
     * items with declined checkpoints.
     *
     * @param activeItem
     *   The item, whose packs are checked
     * @return
     *   The packs, which can be disabled
     */
    public static List<Pack> tryToGetPossibleToDisablePacks(VocabularyItem activeItem) throws SQLException {
        List<VocabularyPackItem> packItems = VocabularyPackItemDao.getVocabularyPackItemsForVocabularyItem(activeItem);
        List<Pack> packs = new ArrayList<Pack>(packItems.size());

        QueryBuilder<VocabularyItem, Integer> vocabularyQb = DaoManager.getVocabularyItemDao().queryBuilder();
        QueryBuilder<VocabularyKnowledge, Integer> knowledgeQb = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
        // Bound as a parameter; the raw filter keeps knowledge rows whose declined flags share any
        // bit with the CHECKPOINT flag, and the join limits vocabulary items to those rows.
        SelectArg flags = new SelectArg(SqlType.INTEGER, CheckpointDeclinedFlags.CHECKPOINT.asInt());
        knowledgeQb.where().raw("checkpointsDeclinedFlags & ? > 0", flags);
        vocabularyQb.join(knowledgeQb);

        // Run once and reused for every pack below, instead of one query per pack.
        List<VocabularyItem> totalDisabledItems = vocabularyQb.query();

        LOG.v("number of total disabled items: " + totalDisabledItems.size());
        LOG.v("number of packs for item: " + packItems.size());

        for (VocabularyPackItem packItem : packItems) {
            int countOfDisabledPackItems = 0;
            // Each declined item counts toward one pack only, the one tryGetPack returns, and
            // items with no pack are ignored. Example: three declined items whose packs have ids
            // 5, 5 and 7 give pack 5 a count of 2.
            for (VocabularyItem disabledItem : totalDisabledItems) {
                Pack pack = disabledItem.tryGetPack();
                if (pack != null && pack.getPackId() == packItem.getPackId()) {
                    countOfDisabledPackItems++;
                }
            }

            LOG.v("number of disabled items for pack " + packItem.getPackId() + " is " + countOfDisabledPackItems);

            // Packs whose count does not meet the condition are left out; with no pack items the
            // result is an empty list.
            if (CheckpointSkipCondition.isOpenForDisablePack(countOfDisabledPackItems)) {
                packs.add(packItem.getPack());
            }
        }

        return packs;
    }
}

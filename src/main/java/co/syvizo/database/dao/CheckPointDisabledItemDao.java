/*
 * Marks single vocabulary items as disabled for checkpoints and works out through which packs an
 * item could still be disabled. A disabled-item row is looked up by the vocabulary item's id.
 * tryToGetPossibleToDisablePacks reads every disabled row, resolves each one back to its
 * vocabulary item and counts them per pack. The threshold decision is left to
 * CheckpointSkipCondition.
 */
package co.syvizo.database.dao;

import co.syvizo.m.checkpoints.model.CheckPointDisabledItem;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.database.model.VocabularySectionItem;
import co.syvizo.m.checkpoints.views.CheckpointSkipCondition;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.application.database.dao.SemperDao;

public class CheckPointDisabledItemDao
{


    private CheckPointDisabledItemDao()
    {
    }

    public static CheckPointDisabledItem disable(VocabularyItem vocabularyItem)
    {
        CheckPointDisabledItem checkPointDisabledItem = new CheckPointDisabledItem(vocabularyItem);

        SemperDao<CheckPointDisabledItem> dao = DaoManager.getCheckPointDisabledItemDao();
        return dao.createIfNotExists(checkPointDisabledItem);
    }

    /**
     * An item counts as disabled exactly when a row exists whose id equals the vocabulary item's
     * id.
     */
    public static boolean isDisabled(VocabularyItem vocabularyItem)
    {
        SemperDao<CheckPointDisabledItem> dao = DaoManager.getCheckPointDisabledItemDao();
        CheckPointDisabledItem success = dao.queryForId(vocabularyItem.getId());
        return success != null;
    }

    public static List<Pack> tryToGetPossibleToDisablePacks(VocabularyItem vocabularyItem) throws SQLException
    {
        // Returns one entry per pack section the item belongs to. The result list is sized for the
        // case in which every one of those packs qualifies.
        List<VocabularySectionItem> vocabularySectionItems = VocabularySectionItemDao.getVocabularySectionItemsForVocabularyItem(vocabularyItem);
        List<Pack> possiblePacks = new ArrayList<Pack>(vocabularySectionItems.size());

        SemperDao<CheckPointDisabledItem> checkpointDisableItemDao = DaoManager.getCheckPointDisabledItemDao();
        SemperDao<Pack> packDao = DaoManager.getPackDao();

        // All disabled rows are loaded once, then scanned again for every section item, and each
        // scan step looks the vocabulary item up by id. The work therefore grows with the number
        // of sections times the number of disabled rows.
        List<CheckPointDisabledItem> checkPointDisabledItems = checkpointDisableItemDao.queryForAll();

        for (VocabularySectionItem vocabularySectionItem : vocabularySectionItems)
        {
            int countOfAlreadyDisabledItems = 0;

            for (CheckPointDisabledItem item : checkPointDisabledItems)
            {
                VocabularyItem vocabularyItemItr = VocabularyItemDao.findItemById(item.getId());
                // Counts the disabled items that share this section's pack. Example: three
                // disabled items, two of them in this pack, give a count of 2.
                if(vocabularyItemItr.getPackId() == vocabularySectionItem.getPack().getPackId())
                {
                    ++countOfAlreadyDisabledItems;
                }
            }

            if(CheckpointSkipCondition.isOpenForDisablePack(countOfAlreadyDisabledItems))
            {
                Pack pack = vocabularySectionItem.getPack();
                // The pack is refreshed from its row before it is returned.
                packDao.refresh(pack);
                possiblePacks.add(pack);
            }
        }

        return possiblePacks;
    }
}

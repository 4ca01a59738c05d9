/*
 * Marks whole packs as disabled for checkpoints. It checks whether a pack, or any pack a
 * vocabulary item belongs to, is disabled. Disabled-pack rows are keyed by the pack id, so every
 * check is a lookup on _id.
 */
package co.syvizo.database.dao;

import co.syvizo.m.checkpoints.model.CheckPointDisabledPack;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.database.model.VocabularySectionItem;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

public class CheckPointDisabledPackDao
{

    private CheckPointDisabledPackDao()
    {
    }

    public static CheckPointDisabledPack disable(Pack pack)
    {
        CheckPointDisabledPack checkPointDisabledPack = new CheckPointDisabledPack(pack);

        SemperDao<CheckPointDisabledPack> dao = DaoManager.getCheckPointDisabledPackDao();
        return dao.createIfNotExists(checkPointDisabledPack);
    }

    /**
     * True when a row with the pack's id exists.
     */
    public static boolean isDisabled(Pack pack)
    {
        SemperDao<CheckPointDisabledPack> dao = DaoManager.getCheckPointDisabledPackDao();
        CheckPointDisabledPack success = dao.queryForId(pack.getId());
        return success != null;
    }

    /**
     * Collects the id of the pack of each section the item appears in, then asks with one IN query
     * whether any of those ids has a disabled row. One match is enough: an item in packs 4 and 9
     * with only 9 disabled returns true.
     */
    public static boolean isDisabled(VocabularyItem vocabularyItem) throws SQLException
    {
        List<VocabularySectionItem> vocabularySectionItems = VocabularySectionItemDao.getVocabularySectionItemsForVocabularyItem(vocabularyItem);
        List<Integer> sectionIds = new ArrayList<Integer>(vocabularySectionItems.size());

        for (VocabularySectionItem vocabularySectionItem : vocabularySectionItems)
        {
            sectionIds.add(vocabularySectionItem.getPack().getId());
        }

        SemperDao<CheckPointDisabledPack> checkPointDisabledPackDao = DaoManager.getCheckPointDisabledPackDao();
        QueryBuilder<CheckPointDisabledPack,Integer> builder = checkPointDisabledPackDao.queryBuilder();
        builder.where().in("_id", sectionIds);

        // Only existence matters here; the row itself is discarded.
        return builder.queryForFirst() != null;
    }

    
}

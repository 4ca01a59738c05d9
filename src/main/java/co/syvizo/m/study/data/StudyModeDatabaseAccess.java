/*
 * Loads vocabulary items for cram mode and turns each one into a StudyModeUiOption. It builds two
 * ORMLite sub-queries. The first works on pack items: it links pack rows to vocabulary item ids,
 * can limit them to one section, and orders them by teachingOrder. The second keeps only selection
 * rows marked as selected. Both are joined onto a vocabulary item query, and the result list is
 * mapped in order. Database errors reach the caller as SQLException.
 */
package co.syvizo.m.study.data;

import android.support.annotation.NonNull;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemSelection;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class StudyModeDatabaseAccess
{
    public List<StudyModeUiOption> geAlltOptions() throws SQLException
    {
        // Any id of zero or below skips the section filter in createPackItemQuery, so -1 returns
        // items from every pack.
        int allItemsId = -1;
        return getOptionsByPackId(allItemsId);
    }

    public List<StudyModeUiOption> getOptionsByPackId(int packId) throws SQLException
    {
        QueryBuilder<VocabularyPackItem, Integer> packItemQueryBuilder = createPackItemQuery(packId);
        QueryBuilder<VocabularyItemSelection, Integer> itemSelectionQuery = createItemSelectionQuery();
        List<VocabularyItem> vocabularyItems = collectItemsFromDatabaseFor(packItemQueryBuilder, itemSelectionQuery);
        return toCramModeOptions(vocabularyItems);
    }

    @NonNull
    private QueryBuilder<VocabularyPackItem, Integer> createPackItemQuery(int packId) throws SQLException
    {
        SemperDao<VocabularyPackItem> vPackItemDao = DaoManager.getVocabularyPackItemDao();
        QueryBuilder<VocabularyPackItem, Integer> packItemQueryBuilder = vPackItemDao.queryBuilder();
        Where<VocabularyPackItem, Integer> packWhere = packItemQueryBuilder.where();
        // Ties each pack item row to the vocabulary_items row whose _id equals its itemID.
        packWhere.eq("itemID", new ColumnArg("vocabulary_items", "_id"));
        if (packId > 0)
        {
            packWhere.eq("sectionID", packId);
            // Merges the two clauses just added into one AND condition, for example itemID matches
            // _id AND sectionID = 5.
            packWhere.and(2);
        }
        // true means ascending order.
        packItemQueryBuilder.orderBy("teachingOrder", true);
        return packItemQueryBuilder;
    }

    @NonNull
    private QueryBuilder<VocabularyItemSelection, Integer> createItemSelectionQuery() throws SQLException
    {
        SemperDao<VocabularyItemSelection> vItemSelDao = DaoManager.getVocabularyItemSelectionDao();
        QueryBuilder<VocabularyItemSelection, Integer> itemSelectionQuery = vItemSelDao.queryBuilder();
        // Only items that have a selection row with isSelected true survive the join.
        itemSelectionQuery.where().eq("isSelected", true);
        return itemSelectionQuery;
    }

    private List<VocabularyItem> collectItemsFromDatabaseFor(QueryBuilder<VocabularyPackItem, Integer> packItemQueryBuilder, QueryBuilder<VocabularyItemSelection, Integer> itemSelectionQuery) throws SQLException
    {
        SemperDao<VocabularyItem> vItemsDao = DaoManager.getVocabularyItemDao();
        QueryBuilder<VocabularyItem, Integer> itemQueryBuilder = vItemsDao.queryBuilder();
        // ORMLite joins default to inner joins, so an item must match both a pack row and a
        // selected row to be returned.
        itemQueryBuilder.join(packItemQueryBuilder);
        itemQueryBuilder.join(itemSelectionQuery);
        return itemQueryBuilder.query();
    }

    @NonNull
    private List<StudyModeUiOption> toCramModeOptions(List<VocabularyItem> vocabularyItems)
    {
        // The result has the same size and order as the query result; an empty query result gives
        // an empty list.
        List<StudyModeUiOption> studyModeUiOptions = new ArrayList<>();
        for (VocabularyItem item : vocabularyItems)
        {
            studyModeUiOptions.add(StudyModeUiOption.toCramModeUiOption(item));
        }
        return studyModeUiOptions;
    }
}

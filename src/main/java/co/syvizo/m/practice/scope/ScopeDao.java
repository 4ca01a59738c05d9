/*
 * Reads, updates and deletes practice items through one ORMLite DAO obtained when the class loads.
 * Item loading is driven by a raw SQL string that createQueryFor builds from a scope's context,
 * filter, pack ids and ordering column. getItemsForScope runs the string stored on the scope and
 * maps each row into a ScopeItem by column position. Other entry points clear the table, remove
 * items no longer belonging to any pack, and reset or initialise items through batch tasks.
 */
package co.syvizo.m.practice.scope;

import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO for ScopeItems and associate transactions
 *
 * @see co.syvizo.m.practice.scope.ScopeItem
 * @see co.syvizo.m.practice.scope.Scope
 */
public class ScopeDao
{
    private static final LLog LOG = LLogImpl.getLogger(ScopeDao.class, true);
    private static boolean implementWarnDone = false;

    private static SemperDao<ScopeItem> dao;

    private static final String EMPTY_WHERE = "";
    /**
     * Appended to the subquery WHERE clause; it restricts only the p2 side, so TTS-disabled packs
     * are left out of the summed term counts.
     */
    private static final String WHERE_TTS_ENABLED = " AND p2.isTtsDisabled = 0 ";

    static
    {
        dao = DaoManager.getStudyPracticeItemDao();
    }

    /**
     * Gives each pack an offset: the term count of the non-deleted packs in the same section at or
     * before its orderId, minus its own count. Example: packs A (orderId 1, 10 terms) and B
     * (orderId 2, 5 terms) give A 10-10=0 and B 15-5=10, so B's items are numbered after A's ten.
     */
    private static String sectionSubQuery(String whereFilter)
    {
        return " SELECT p1._id AS packid, (sum(p2.numberOfTerms) - p1.numberOfTerms) AS poffset FROM pack_section AS ps1, pack_section AS ps2, packs AS p1 " +
               " JOIN packs AS p2 ON ps1.section = ps2.section AND p1._id = ps1.pack AND p2._id = ps2.pack" +
               " WHERE ps1.orderId >= ps2.orderId " +
               " AND p2.isDeleted = 0 " +
               whereFilter +
               " GROUP BY p1._id, p1.numberOfTerms";
    }

    /**
     * Same offset calculation as sectionSubQuery, but packs are grouped by a shared classId and
     * ranked by their pack_class orderId.
     */
    private static String classSubQuery(String whereFilter)
    {
        return " SELECT p1._id AS packid, (sum(p2.numberOfTerms) - p1.numberOfTerms) AS poffset FROM pack_class AS pc1, pack_class AS pc2, packs AS p1 " +
               " JOIN packs AS p2 ON pc1.classId = pc2.classId AND p1._id = pc1.pack AND p2._id = pc2.pack" +
                " WHERE pc1.orderId >= pc2.orderId " +
               " AND p2.isDeleted = 0 " +
               whereFilter +
               " GROUP BY p1._id, p1.numberOfTerms";
    }

    /**
     * Removes all rows from the StudyItems table.
     */
    public static int clear()
    {
        return dao.deleteAll();
    }


    static long countForInitRequest()
    {
        long count = DaoManager.getStudyPracticeItemDao().count();
        LOG.v("countForInitRequest() == " + count);
        return count;
    }

    /**
     * Joins the ids with commas for the IN clause, e.g. the list 4, 7, 9 becomes "4, 7, 9"; an
     * empty list gives an empty string.
     */
    private static String createPackListStatement(PackIdList packIdList)
    {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < packIdList.size(); i++)
        {
            int id = packIdList.get(i);
            stringBuilder.append(id);

            if (i < packIdList.size() - 1)
            {
                stringBuilder.append(", ");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Builds the SELECT whose six columns ScopeItemMapper reads by position, so the column order
     * here and in the mapper must change together. An item's adjustedOrderValue is its stored
     * orderValue plus the pack offset plus one, minus the smallest teachingOrder of its section;
     * e.g. orderValue 3, offset 10, smallest teachingOrder 1 gives 13.
     */
    static String createQueryFor(Scope scope)
    {
        final ScopeDbColumn scopeDbColumn = scope.getDbColumn();
        // Built twice because the same subquery text is embedded under two aliases, subq and
        // subqinner.
        String subQuery = createSubQuery(scope);
        String innerSubQuery = createSubQuery(scope);

        LOG.d("createQueryFor() | scopeDbColumn == " + scopeDbColumn);

        // The subqouter join keeps, for an item listed in several packs, only the row whose
        // adjusted order equals that item's minimum, placing it at its earliest position; the
        // WHERE then keeps only selected, non-dismissed items.
        String query = "SELECT vpi.itemID, ( smi.orderValue + subq.poffset +1 - subqeditoffset.editOffset ) AS adjustedOrderValue, min(subq.poffset +1 - subqeditoffset.editOffset) AS PriorityOffset, smi._id,  " +
                "smi.isChecked,  " +
                "smi.isDismissed " +
                "FROM vocabulary_sectionitems AS vpi " +
                " JOIN study_mode_items AS smi ON vpi.itemID = smi.itemId JOIN vocabulary_itemselections AS vis ON vpi.itemID = vis.itemId JOIN (" +
                subQuery +
                ") subq " +
                " ON vpi.sectionID = subq.packid " +
                " JOIN ( SELECT vpiinner.itemID, min( smiinner.orderValue + subqinner.poffset +1 - subqeditoffset.editOffset ) AS adjustedOrderValue FROM vocabulary_sectionitems AS vpiinner " +
                " JOIN study_mode_items AS smiinner ON vpiinner.itemID = smiinner.itemId JOIN vocabulary_itemselections AS visinner ON vpiinner.itemID = visinner.itemId JOIN (" +
                innerSubQuery +
                ") subqinner" +
                " ON vpiinner.sectionID = subqinner.packid " +
                " JOIN ( SELECT vpi.sectionID AS packid, min(teachingOrder) AS editOffset " +
                " FROM vocabulary_sectionitems AS vpi " +
                " GROUP BY vpi.sectionID) subqeditoffset ON subqeditoffset.packid = vpiinner.sectionID GROUP BY vpiinner.itemID) subqouter ON vpi.itemID = subqouter.itemID AND ( smi.orderValue + subq.poffset +1 - subqeditoffset.editOffset ) = subqouter.adjustedOrderValue " +
                "JOIN ( SELECT vpi.sectionID AS packid, min(teachingOrder) AS editOffset " +
                "FROM vocabulary_sectionitems AS vpi " +
                "GROUP BY vpi.sectionID) subqeditoffset ON subqeditoffset.packid = vpi.sectionID WHERE vis.isSelected = 1 " +
                " AND smi.isDismissed = 0 ";

        query += " AND vpi.sectionID IN (" + createPackListStatement(scope.getPackIdList()) + ")";

        // Ties in adjustedOrderValue are broken by the scope's own position column, e.g.
        // positionInClassScope for class scopes.
        query += " GROUP BY vpi.itemID, adjustedOrderValue, smi._id ORDER BY adjustedOrderValue, smi." + scopeDbColumn.columnName;

        return query;
    }

    private static String createSubQuery(Scope scope)
    {
        final String whereFilter;

        // Only ONLY_TTS_ENABLED adds a condition; every other filter leaves the subquery
        // unfiltered.
        if (scope.getFilter() == ScopeFilter.ONLY_TTS_ENABLED)
        {
            whereFilter = WHERE_TTS_ENABLED;
        }
        else
        {
            whereFilter = EMPTY_WHERE;
        }

        // Class scopes rank packs by class order; pack, section and any other context use section
        // order.
        switch (scope.getScopeContext())
        {
            case CLASS_CONTEXT:
                return classSubQuery(whereFilter);

            case PACK_CONTEXT:
                return sectionSubQuery(whereFilter);

            case SECTION_CONTEXT:
                return sectionSubQuery(whereFilter);

            default:
                return sectionSubQuery(whereFilter);
        }
    }

    /**
     * Deletes scope items whose itemId is absent from the distinct item ids of the vocabulary pack
     * items, returning the count and logging the elapsed milliseconds.
     */
    public static int deleteItemsWithoutPack() throws SQLException
    {
        LOG.d("deleteItemsWithoutPack()");
        final long start = System.currentTimeMillis();

        QueryBuilder<VocabularyPackItem, Integer> vocabularyItemsQuery = DaoManager.getVocabularyPackItemDao().queryBuilder();
        vocabularyItemsQuery.selectColumns("itemID");
        vocabularyItemsQuery.distinct();

        DeleteBuilder<ScopeItem, Integer> scopeItemDeleteBuilder = dao.deleteBuilder();
        scopeItemDeleteBuilder.where().notIn("itemId", vocabularyItemsQuery);

        int itemsDeleted = scopeItemDeleteBuilder.delete();
        final long time = System.currentTimeMillis() - start;
        LOG.v("Deleted items: " + itemsDeleted + " after " + time + "ms");
        return itemsDeleted;

    }

    static List<ScopeItem> getItemsForScope(Scope scope)
    {
        LOG.v("getItemsForScope: " + scope.scopeQuery);
        return getItemsFromQuery(scope.scopeQuery);
    }

    private static List<ScopeItem> getItemsFromQuery(String query)
    {
        try
        {
             // Any failure, including a parse error in the mapper, is reported and turned into an
             // empty list, so callers cannot tell an error from an empty scope.
             List<ScopeItem> resultList = dao.queryRaw(query, new ScopeItemMapper()).getResults();
             LOG.d("resultList.size() == " + resultList.size());
             return resultList;
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<ScopeItem>();
        }
    }

    public static int initMissingScopeItems()
    {
       return ScopeInitBatch.run();
    }

    static void onDataChange(ScopeItem item)
    {
        // Writes the item's current fields back by id; like storeItemInDb it updates an existing
        // row and does not insert one.
        dao.update(item);
        LOG.v("afterDbUpdate: " + item );
    }

    static void reset(PackIdList packIdList)
    {
        LOG.v("reset | packIdList.size = " + packIdList.size());
        dao.callBatchTasks(new ScopeResetBatch(packIdList));
    }

    static void storeItemInDb(ScopeItem item)
    {
        LOG.v("storeItemInDb() " + item);
        dao.update(item);
    }

    private static class ScopeItemMapper implements RawRowMapper<ScopeItem>
    {

        @Override
        public ScopeItem mapRow(String[] columnNames, String[] resultColumns) throws SQLException
        {
            // Indexes follow the SELECT order in createQueryFor: itemID, adjustedOrderValue,
            // PriorityOffset, smi._id, isChecked, isDismissed.
            int itemId = Integer.parseInt(resultColumns[0]);
            int adjustedOrderValue = Integer.parseInt(resultColumns[1]);
            int priorityOffset = Integer.parseInt(resultColumns[2]);
            int scopeItemId = Integer.parseInt(resultColumns[3]);
            // Accepts both 1 and the text true, since the raw column may come back in either form;
            // any other value counts as false.
            boolean checked = "1".equals(resultColumns[4]) || Boolean.parseBoolean(resultColumns[4]);
            boolean dismissed = "1".equals(resultColumns[5]) || Boolean.parseBoolean(resultColumns[5]);

            return new ScopeItem(itemId, adjustedOrderValue, priorityOffset, scopeItemId, checked, dismissed);
        }

    }

}

/*
 * Builds raw SQL that loads selected, non-dismissed study rows in teaching order across a
 * section's packs, optionally limited to a list of pack ids. Each item gets an adjusted order: its
 * stored order, shifted by the terms in earlier packs of the same section and by the pack's first
 * teaching order. An item in several packs keeps only its smallest adjusted order. Rows are sorted
 * by that value and then by the scope's column. forAll and forList are the entry points, and the
 * public constants give the result column positions that StudyModeItemDao reads.
 */
package co.syvizo.m.practice.study.dao;

import android.support.annotation.Nullable;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.study.data.StudyModeItemScope;

public final class StudyModeLoadQuery
{

    private static final LLog LOG = LLogImpl.getLogger(StudyModeLoadQuery.class, true);

    /**
     * Query to load StudyModeItems sorted according to scope
     *
     * Load All: forAll()
     * Load List of packs: forList(PackIdList)
     */
    private StudyModeLoadQuery() {
    }

    /**
     * Joins multiple packIds together
     * @param packIdList List to build Statement from
     * @return String like: 1, 2, 3, ...
     */
    private static String createPackListStatement(PackIdList packIdList) {
        StringBuilder commaSeparatedPackListBuilder = new StringBuilder();
        // For ids 1, 2, 3 the result is 1, 2, 3 joined by comma and space; the separator is
        // skipped after the last id.
        for (int i = 0; i < packIdList.size(); i++) {
            int packId = packIdList.get(i);
            commaSeparatedPackListBuilder.append(packId);

            if (i < (packIdList.size() - 1)) {
                commaSeparatedPackListBuilder.append(", ");
            }
        }
        return commaSeparatedPackListBuilder.toString();
    }

    private static final String WHERE_TTS_ENABLED = " AND p2.isTtsDisabled = 0 ";
    private static final String EMPTY_WHERE = "";

    private static String createLoadQuery(@Nullable PackIdList packIdList,
                                          StudyModeItemScope studyModeItemScope,
                                          boolean onlyTTsEnabledPacks)
    {
        // NONE is rejected with an exception before any SQL is built.
        if (studyModeItemScope == StudyModeItemScope.NONE) throw new IllegalArgumentException("Cannot query for Study order without Scope.");

        // The TTS filter only limits which packs are summed into offsets; a pack with no
        // qualifying pack at or before it gets no offset row, so its items drop out of the inner
        // join.
        String disabledPacksFilter = onlyTTsEnabledPacks? WHERE_TTS_ENABLED : EMPTY_WHERE;

        LOG.d("createLoadQuery() | studyModeItemScope == " + studyModeItemScope);

        // Numbers items from 1 across the section: with stored order 3, a poffset of 10 and a
        // smallest pack teaching order of 1, the adjusted order is 3 + 10 + 1 - 1 = 13.
        String baseQuery = "SELECT vpi.itemID, ( smi.orderValue + subq.poffset +1 - subqeditoffset.editOffset ) "
                + "AS adjustedOrderValue, min(subq.poffset +1 - subqeditoffset.editOffset) AS PriorityOffset, smi._id ";

        String fromQuery = "FROM vocabulary_sectionitems AS vpi ";

        String joinQuery = " JOIN study_mode_items AS smi " +
                " ON vpi.itemID = smi." + StudyModeItem.VOCABULARY_ITEM_ID +
                " JOIN vocabulary_itemselections AS vis " +
                " ON vpi.itemID = vis.itemId";


        // poffset counts the terms in non-deleted packs placed before this one in the same
        // section: for pack A (index 0, 10 terms) and pack B (index 1, 5 terms), B gets 15 - 5 =
        // 10 and A gets 10 - 10 = 0.
        String nestedFromJoinQuery =
                " JOIN ( SELECT p1._id AS packid, (sum(p2.numberOfTerms) - p1.numberOfTerms) AS poffset " +
                        "FROM packs AS p1 " +
                        " JOIN packs AS p2 ON p1.parentSection = p2.parentSection " +
                        "WHERE p1.sectionOrderIndex >= p2.sectionOrderIndex " +
                        " AND p2.isDeleted = 0 "  + disabledPacksFilter +
                        " GROUP BY p1._id, p1.numberOfTerms" +
                        ") subq " +
                        " ON vpi.sectionID"
                        + " = subq.packid ";




        // An inner copy of the same joins computes, per itemID, the smallest adjusted order over
        // all its packs, without the selection, dismissal or pack-list filters.
        String deeperNestedFromJoinQuery =
                " JOIN ( ";
        deeperNestedFromJoinQuery += "SELECT vpiinner.itemID, ";
        deeperNestedFromJoinQuery += "min( smiinner.orderValue + subqinner.poffset +1 - subqeditoffset.editOffset ) AS adjustedOrderValue ";
        deeperNestedFromJoinQuery += "FROM vocabulary_sectionitems AS vpiinner ";


        deeperNestedFromJoinQuery +=
                " JOIN study_mode_items AS smiinner " +
                " ON vpiinner.itemID = smiinner." + StudyModeItem.VOCABULARY_ITEM_ID +
                " JOIN vocabulary_itemselections AS visinner " +
                " ON vpiinner.itemID = visinner.itemId";

        deeperNestedFromJoinQuery += " JOIN ( SELECT p1._id AS packid, (sum(p2.numberOfTerms) - p1.numberOfTerms) AS poffset " +
                "FROM packs AS p1 " +
                " JOIN packs AS p2 ON p1.parentSection = p2.parentSection " +
                "WHERE p1.sectionOrderIndex >= p2.sectionOrderIndex " +
                " AND p2.isDeleted = 0 "  + disabledPacksFilter +
                " GROUP BY p1._id, p1.numberOfTerms" +
                ") subqinner " +
                " ON vpiinner.sectionID = subqinner.packid ";


        // Smallest teaching order per pack, used as edit offset
        String postNestedOffsetQuery =
                " JOIN ( SELECT vpi.sectionID AS packid, min(teachingOrder) AS editOffset  ";
        postNestedOffsetQuery += "FROM vocabulary_sectionitems AS vpi ";
        postNestedOffsetQuery += " GROUP BY vpi.sectionID) subqeditoffset ";
        postNestedOffsetQuery += "ON subqeditoffset.packid = vpiinner.sectionID ";

        // The outer row must equal that minimum, so an item listed in several packs appears once,
        // at its earliest position.
        String criticalPosition = "GROUP BY vpiinner.itemID) subqouter " +
                "ON vpi.itemID = subqouter.itemID " +
                "AND ( smi.orderValue + subq.poffset +1 - subqeditoffset.editOffset ) = subqouter.adjustedOrderValue ";

        // A second subqeditoffset, joined to the outer vpi, supplies the editOffset used by the
        // outer SELECT and by the match above.
        String noopQuery = "JOIN ( SELECT vpi.sectionID AS packid, min(teachingOrder) AS editOffset  ";
        noopQuery += "FROM vocabulary_sectionitems " + "AS vpi ";
        noopQuery += " GROUP BY vpi.sectionID) subqeditoffset ";
        noopQuery += "ON subqeditoffset.packid = vpi.sectionID ";





        String whereQuery = "WHERE vis.isSelected = 1 ";
        whereQuery +=  " AND smi." + StudyModeItem.IS_DISMISSED + " = 0 ";
        // A null list, as passed by forAll, leaves every section in scope.
        if (packIdList != null)
        {
            String packListStatement = createPackListStatement(packIdList);
            whereQuery += " AND vpi.sectionID IN (" + packListStatement + ")";
        }

        String groupByQuery = " GROUP BY vpi.itemID, adjustedOrderValue, smi._id";

        // When adjusted orders tie, the scope's column decides the order.
        String orderByQuery = " ORDER BY adjustedOrderValue, smi." + studyModeItemScope.columnName ;

        String result = baseQuery + fromQuery
                + joinQuery + nestedFromJoinQuery
                + deeperNestedFromJoinQuery + postNestedOffsetQuery
                + criticalPosition
                + noopQuery
                + whereQuery + groupByQuery + orderByQuery;


        return result;
    }

    public static String forAll(boolean onlyTTsEnabledPacks)
    {
        return createLoadQuery(null, StudyModeItemScope.ALL, onlyTTsEnabledPacks);
    }

    public static String forList(PackIdList packIdList, StudyModeItemScope sessionMode, boolean onlyTTsEnabledPacks)
    {
        return createLoadQuery(packIdList, sessionMode, onlyTTsEnabledPacks);
    }


    /**
     * Positions follow the SELECT order built above: itemID, adjustedOrderValue, PriorityOffset,
     * smi._id.
     */
    public static final int VOCABULARY_ITEM_ID_ARRAY_POSITION = 0;
    public static final int ORDER_VALUE_ARRAY_POSITION = 1;
    public static final int PRIORITY_OFFSET_ARRAY_POSITION = 2;

    public static final int STUDY_MODE_ITEM_ID = 3;
}

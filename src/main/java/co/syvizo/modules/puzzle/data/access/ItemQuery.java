/*
 * Builds and runs one ORMLite query that picks a single VocabularyKnowledge row. Optional filters
 * on proficiency, display time, seen count and recent round solutions are stacked on the knowledge
 * table. The knowledge table is then joined to items, which are limited to selected ones and, when
 * pack ids are given, to items of those packs. An optional sort by display time, last time seen or
 * computed priority decides which row is first. The Builder collects the criteria, and build()
 * freezes them into this immutable query, which query() turns into SQL every time it is called.
 */
package co.syvizo.modules.puzzle.data.access;

import co.syvizo.database.dao.DaoManager;
import co.syvizo.database.dao.SemperDaoWrapper;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.database.model.VocabularyItemSelection;
import co.syvizo.database.model.VocabularyKnowledge;
import co.syvizo.database.model.VocabularySectionItem;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ItemQuery {

    private static final LLog LOG = LLog.getLogger(ItemQuery.class);

    /**
     * A null value in any of these fields means that criterion is left out of the query. The three
     * order flags each add an ascending sort.
     */
    private final List<Integer> packIds;
    private final Float minProficiency;
    private final Float maxProficiency;
    private final Long roundsToExclude;
    private final Integer minSeenCount;
    private final Long maxDisplayTime;
    private final boolean orderByPriority;
    private final boolean orderByDisplayTime;
    private final boolean orderByLastTimeSeen;

    private ItemQuery(List<Integer> packIds, Float minProficiency, Float maxProficiency, Long roundsToExclude, Integer minSeenCount, Long maxDisplayTime, boolean orderByPriority, boolean orderByDisplayTime, boolean orderByLastTimeSeen) {
        this.packIds = packIds;
        this.minProficiency = minProficiency;
        this.maxProficiency = maxProficiency;
        this.roundsToExclude = roundsToExclude;
        this.minSeenCount = minSeenCount;
        this.maxDisplayTime = maxDisplayTime;
        this.orderByPriority = orderByPriority;
        this.orderByDisplayTime = orderByDisplayTime;
        this.orderByLastTimeSeen = orderByLastTimeSeen;
    }

    /**
     * Gets its result by stacking the knowledge conditions, joining knowledge to items, then items
     * to item selections and section items, and taking the first row. When nothing matches,
     * queryForFirst gives null.
     */
    public VocabularyKnowledge query() throws SQLException {

        SemperDaoWrapper<VocabularyKnowledge, Integer> knowledgeDao = DaoManager.getVocabularyKnowledgeDao();
        SemperDaoWrapper<VocabularySectionItem, Integer> sectionItemDao = DaoManager.getVocabularySectionItemDao();
        SemperDaoWrapper<VocabularyItemSelection, Integer> itemSelectionDao = DaoManager.getVocabularyItemSelectionDao();
        SemperDaoWrapper<VocabularyItem, Integer> itemDao = DaoManager.getVocabularyItemDao();
        SemperDaoWrapper<PuzzleVocabularyRound, Integer> roundDao = DaoManager.getPuzzleVocabularyRoundDao();

        QueryBuilder<VocabularyKnowledge, Integer> knowledgeQuery = knowledgeDao.queryBuilder();
        QueryBuilder<VocabularyItem, Integer> itemQuery = itemDao.queryBuilder();
        QueryBuilder<VocabularySectionItem, Integer> sectionItemQuery = sectionItemDao.queryBuilder();
        QueryBuilder<VocabularyItemSelection, Integer> itemSelectionQuery = itemSelectionDao.queryBuilder();


        Where<VocabularyKnowledge, Integer> knowledgeWhere = knowledgeQuery.where();
        Where<VocabularyItemSelection, Integer> itemSelectionWhere = itemSelectionQuery.where();

        // Counts the conditions pushed onto knowledgeWhere, because ORMLite keeps them as separate
        // clauses until they are joined with and. Every bound is strict, so a minimum proficiency
        // of 1 excludes a proficiency of exactly 1.
        int numberOfClauses = 0;
        if (minProficiency != null) {
            LOG.v("found min proficiency: " + minProficiency);
            knowledgeWhere.gt("proficiency", minProficiency );
            numberOfClauses++;
        }
        if (maxProficiency != null) {
            LOG.v("found max proficiency: " + maxProficiency);
            knowledgeWhere.lt("proficiency", maxProficiency );
            numberOfClauses++;
        }
        if (this.maxDisplayTime != null) {
            LOG.v("found max displaytime: " + maxDisplayTime);
            knowledgeWhere.lt("displayTime", this.maxDisplayTime );
            numberOfClauses++;
        }
        if (this.minSeenCount != null) {
            LOG.v("found min seen count: " + minSeenCount);
            knowledgeWhere.gt("seenCount", this.minSeenCount);
            numberOfClauses++;
        }

        if (this.packIds != null) {
            LOG.v("found packids: " + packIds.toString());
            sectionItemQuery.where().in("sectionID", packIds);
        }

        if (this.roundsToExclude != null) {
            // Turns the newest roundsToExclude rounds into their solution item ids. For example, a
            // value of 3 yields up to three ids, and the items with those ids are filtered out.
            QueryBuilder<PuzzleVocabularyRound, Integer> roundQuery = roundDao.queryBuilder();
            // newest rounds first
            roundQuery.orderBy("_id", false);
            roundQuery.limit(this.roundsToExclude);
            List<PuzzleVocabularyRound> lastRounds = roundQuery.query();
            List<Integer> lastItemIds = new ArrayList<>(lastRounds.size());
            for (PuzzleVocabularyRound r : lastRounds) {
                lastItemIds.add(r.getSolutionItemId());
            }
            knowledgeWhere.notIn("itemId", lastItemIds);
            numberOfClauses++;
        }

        // combine the collected clauses; an empty where has to be removed
        if (numberOfClauses > 1) {
            // With, for example, four collected clauses, and(4) joins all four with AND. A single
            // clause already stands alone and needs no combining.
            knowledgeWhere.and(numberOfClauses);
        } else if (numberOfClauses == 0) {
            // where() was called above, so the query holds an empty Where object. Leaving it in
            // place would produce an incomplete WHERE in the generated SQL.
            knowledgeQuery.setWhere(null);
        }



        // This condition is always applied, so only items that are marked as selected can be
        // returned.
        itemSelectionWhere.eq("isSelected", true);

        itemQuery.join(itemSelectionQuery);


        // If several order flags are set, the sort keys are appended in the order display time,
        // last time seen, priority. Earlier keys take precedence over later ones.
        if (this.orderByDisplayTime) {
            LOG.v("order by display time");
            knowledgeQuery.orderBy("displayTime", true);
        }

        if (this.orderByLastTimeSeen) {
            LOG.v("order by last time seen");
            knowledgeQuery.orderBy("lastTimeSeen", true);
        }

        if (this.orderByPriority) {
            LOG.v("order by priority");
            // priority = teaching order within the pack plus the terms of all preceding packs of the same section
            String order = "(SELECT si.teachingOrder + subq.poffset " +
                                "FROM vocabulary_sectionitems AS si " +
                                "JOIN vocabulary_knowledge ON si.itemID = vocabulary_knowledge.itemId " +
                                "JOIN ( SELECT p1._id AS packid, (sum(p2.numberOfTerms) - p1.numberOfTerms) AS poffset " +
                                    "FROM packs AS p1 " +
                                    "JOIN packs AS p2 ON p1.parentSection = p2.parentSection " +
                                    "WHERE p1.sectionOrderIndex >= p2.sectionOrderIndex " +
                                    "GROUP BY p1._id, p1.numberOfTerms) subq " +
                            "ON si.sectionID = subq.packid " +
                            "WHERE si.itemID = vocabulary_knowledge.itemId AND " +
                                "vocabulary_items._id = si.itemID)";
            // For example, a section holds pack A (sectionOrderIndex 0, 10 terms) and pack B
            // (sectionOrderIndex 1, 15 terms). For B the inner sum is 10 + 15 and poffset is 25 −
            // 15 = 10, so an item with teachingOrder 3 in B gets priority 13. The same item in A
            // gets 3. Ordering ascending returns the lowest priority first. The subquery refers to
            // vocabulary_items, which is why the item join must be present.
            knowledgeQuery.orderByRaw(order);
        }

        // The section item join is always added. If no pack ids are set, its query has no
        // condition, so items are only required to have some section item row.
        itemQuery.join(sectionItemQuery);
        knowledgeQuery.join(itemQuery);

        LOG.v("item query: " + knowledgeQuery.prepareStatementString());

        return knowledgeQuery.queryForFirst();
    }

    /**
     * Every setter overwrites the previous value, and passing null removes that criterion. An
     * unset order flag stays false.
     */
    public static class Builder implements org.apache.commons.lang3.builder.Builder<ItemQuery> {

        private List<Integer> packIds;
        private Float minProficiency;
        private Float maxProficiency;
        private Long roundsToExclude;
        private Integer seenCountGreaterThan;
        private Long maxDisplayTime;
        private boolean orderByPriority;
        private boolean orderByDisplayTime;
        private boolean orderByLastTimeSeen;

        public void setMinProficiency(Float minProficiency) {
            this.minProficiency = minProficiency;
        }

        public void setPackIds(List<Integer> packIds) {
            this.packIds = packIds;
        }

        public void setMaxProficiency(Float maxProficiency) {
            this.maxProficiency = maxProficiency;
        }

        public void setRoundsToExclude(Long roundsToExclude) {
            this.roundsToExclude = roundsToExclude;
        }

        public void setSeenCountGreaterThan(Integer seenCountGreaterThan) {
            this.seenCountGreaterThan = seenCountGreaterThan;
        }

        public void setMaxDisplayTime(Long maxDisplayTime) {
            this.maxDisplayTime = maxDisplayTime;
        }

        public void orderByPriority() {
            // Rejects a priority sort when another sort was already chosen. The check applies only
            // in this direction, so calling this method before orderByDisplayTime is not rejected.
            if (this.orderByDisplayTime || this.orderByLastTimeSeen) {
                throw new IllegalArgumentException("can't order by priority and displaytime at the same time");
            }
            this.orderByPriority = true;
        }

        public void orderByDisplayTime() {
            // Performs no conflict check, so it may be combined with other orderings.
            this.orderByDisplayTime = true;
        }

        public void orderByLastTimeSeen() {
            if (this.orderByPriority || this.orderByDisplayTime) {
                throw new IllegalArgumentException("can't order by priority and displaytime at the same time");
            }
            this.orderByLastTimeSeen = true;
        }

        @Override
        public ItemQuery build() {
            return new ItemQuery(packIds, minProficiency, maxProficiency, roundsToExclude,
                    seenCountGreaterThan, maxDisplayTime, orderByPriority, orderByDisplayTime,
                    orderByLastTimeSeen);
        }
    }


}

/*
 * Finds one vocabulary knowledge record by building an ORMLite query: filters and orderings go on
 * the knowledge table, which is joined to items, item selections and pack items, and the first
 * matching row is returned. Builder collects the optional settings; a null filter or false
 * ordering flag leaves that part out, and build passes them into a new ItemQuery with final
 * fields. query fetches its DAOs from DaoManager on each run and first runs a separate query for
 * recent rounds when exclusion is set. queryForSituationStatement only returns raw SQL text and
 * uses none of the instance's settings.
 */
package co.syvizo.m.alg;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.TimeValueUtils;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ItemQuery {

    private final static LLog LOG = LLogImpl.getLogger(ItemQuery.class, true);

    /**
     * Pack ids matched against the pack item sectionID column; null applies no pack filter.
     */
    private final List<Integer> packIds;
    /**
     * Both proficiency bounds are exclusive, applied with gt and lt.
     */
    private final Float minProficiency;
    private final Float maxProficiency;
    /**
     * Number of most recent rounds, by descending _id, whose solution items are left out.
     */
    private final Long roundsToExclude;
    /**
     * Exclusive lower bound on seenCount, filled from Builder's seenCountGreaterThan.
     */
    private final Integer minSeenCount;
    /**
     * Exclusive upper bound on displayTime, compared as the raw long; formatted as a date only for
     * the log.
     */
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
     * Each set knowledge filter adds one clause to knowledgeWhere and bumps whereCount, so all of
     * them can be combined with a single and(whereCount); pack and selection filters sit on their
     * own where objects and are not counted. Example: min and max proficiency plus maxDisplayTime
     * give whereCount 3, and and(3) joins those three clauses. Returns null when no row matches; a
     * SQLException from any query, or from preparing the logged statement, propagates.
     */
    public VocabularyKnowledge query() throws SQLException {

        SemperDao<VocabularyKnowledge> vocabularyKnowledgeDao = DaoManager.getVocabularyKnowledgeDao();
        SemperDao<VocabularyPackItem> vocabularyPackItemDao = DaoManager.getVocabularyPackItemDao();
        SemperDao<VocabularyItemSelection> vocabularyItemSelectionDao = DaoManager.getVocabularyItemSelectionDao();
        SemperDao<VocabularyItem> vocabularyItemDao = DaoManager.getVocabularyItemDao();
        SemperDao<PuzzleVocabularyRound> puzzleVocabularyRoundDao = DaoManager.getPuzzleVocabularyRoundDao();

        QueryBuilder<VocabularyKnowledge, Integer> knowledgeQuery = vocabularyKnowledgeDao.queryBuilder();
        QueryBuilder<VocabularyItem, Integer> itemQuery = vocabularyItemDao.queryBuilder();
        QueryBuilder<VocabularyPackItem, Integer> packItemQuery = vocabularyPackItemDao.queryBuilder();
        QueryBuilder<VocabularyItemSelection, Integer> selectionQuery = vocabularyItemSelectionDao.queryBuilder();

        Where<VocabularyKnowledge, Integer> knowledgeWhere = knowledgeQuery.where();
        Where<VocabularyItemSelection, Integer> selectionWhere = selectionQuery.where();

        int whereCount = 0;

        if (this.minProficiency != null) {
            LOG.v("found min proficiency: " + this.minProficiency);
            knowledgeWhere.gt("proficiency", this.minProficiency);
            whereCount++;
        }

        if (this.maxProficiency != null) {
            LOG.v("found max proficiency: " + this.maxProficiency);
            knowledgeWhere.lt("proficiency", this.maxProficiency);
            whereCount++;
        }

        if (this.maxDisplayTime != null) {
            LOG.v("found max displaytime: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(this.maxDisplayTime) + " | " + this.maxDisplayTime);
            knowledgeWhere.lt("displayTime", this.maxDisplayTime);
            whereCount++;
        }

        if (this.minSeenCount != null) {
            LOG.v("found min seen count: " + this.minSeenCount);
            knowledgeWhere.gt("seenCount", this.minSeenCount);
            whereCount++;
        }

        if (this.packIds != null) {
            LOG.v("found packids: " + this.packIds.toString());
            packItemQuery.where().in("sectionID", this.packIds);
        }

        if (this.roundsToExclude != null) {
            LOG.v("roundsToExclude = " + this.roundsToExclude);
            // Runs right away, before the main query, so the excluded set is fixed when query
            // runs: with roundsToExclude 3 the three rounds with the highest _id give their
            // solution item ids, repeats included, to the notIn list.
            QueryBuilder<PuzzleVocabularyRound, Integer> sub = puzzleVocabularyRoundDao.queryBuilder();
            sub.orderBy("_id", false);
            sub.limit(this.roundsToExclude);
            List<PuzzleVocabularyRound> results = sub.query();
            {
                List<Integer> vIdList = new ArrayList<Integer>(results.size());
                for (PuzzleVocabularyRound res : results) {
                    vIdList.add(res.getSolutionItemId());
                }
                knowledgeWhere.notIn("itemId", vIdList);
                whereCount++;
            }
        }

        // A single clause needs no and(), no clause at all needs the where to be removed
        if (whereCount > 1) {
            knowledgeWhere.and(whereCount);
        } else if (whereCount == 0) {
            knowledgeQuery.setWhere(null);
        }

        // Only items whose selection row has isSelected true survive the join made next.
        selectionWhere.eq("isSelected", true);

        itemQuery.join(selectionQuery);

        // Orderings are appended in the order they are added here, so if both flags are set
        // displayTime ranks first and lastTimeSeen only breaks ties.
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

            // Correlated subquery ranking an item by its teachingOrder plus an offset: the terms
            // of all non-deleted packs in the same section with orderId at or below this pack's,
            // minus this pack's own terms. Example: packs A (orderId 1, 10 terms) and B (orderId
            // 2, 5 terms) share a section; B's offset is (10 + 5) - 5 = 10, so B's item with
            // teachingOrder 3 ranks 13. It refers to vocabulary_items, which is in the outer
            // statement only because itemQuery is joined into knowledgeQuery below.
            String order =
                    "(" +
                            "SELECT si.teachingOrder + subq.poffset FROM vocabulary_sectionitems AS si " +
                            "JOIN vocabulary_knowledge ON si.itemID = vocabulary_knowledge.itemId " +
                            "JOIN ( " +
                            "SELECT p1._id AS packid, (sum(p2.numberOfTerms) - p1.numberOfTerms) AS poffset " +
                            "FROM packs AS p1, pack_section AS ps1, pack_section AS ps2 " +
                            "JOIN packs AS p2 ON (ps1.section = ps2.section AND ps1.pack =  p1._id AND ps2.pack =  p2._id) " +
                            "WHERE ps1.orderId >= ps2.orderId  AND p2.isDeleted = 0 " +
                            "GROUP BY p1._id, p1.numberOfTerms) subq ON si.sectionID = subq.packid " +
                            "WHERE si.itemID = vocabulary_knowledge.itemId AND vocabulary_items._id = si.itemID" +
                            ")";
            LOG.v("sections, knowledgeQuery.orderByRaw(order) | order == " + order);
            knowledgeQuery.orderByRaw(order);

            // Same ranking over pack_class classes instead of sections; being added second, it
            // only breaks ties left by the section rank.
            order =
                    "(" +
                            "SELECT si.teachingOrder + subq.poffset FROM vocabulary_sectionitems AS si " +
                            "JOIN vocabulary_knowledge ON si.itemID = vocabulary_knowledge.itemId " +
                            "JOIN ( " +
                            "SELECT p1._id AS packid, (sum(p2.numberOfTerms) - p1.numberOfTerms) AS poffset " +
                            "FROM packs AS p1, pack_class AS pc1, pack_class AS pc2 " +
                            "JOIN packs AS p2 ON (pc1.classId = pc2.classId AND pc1.pack =  p1._id AND pc2.pack =  p2._id) " +
                            "WHERE pc1.orderId >= pc2.orderId  AND p2.isDeleted = 0 " +
                            "GROUP BY p1._id, p1.numberOfTerms) subq ON si.sectionID = subq.packid " +
                            "WHERE si.itemID = vocabulary_knowledge.itemId AND vocabulary_items._id = si.itemID" +
                            ")";
            LOG.v("classes, knowledgeQuery.orderByRaw(order) | order == " + order);
            knowledgeQuery.orderByRaw(order);
        }

        LOG.v("joining queries");
        // ORMLite joins are inner, so a record is returned only if its item has a selected
        // selection row and a pack item row, restricted to packIds when set.
        itemQuery.join(packItemQuery);
        knowledgeQuery.join(itemQuery);

        LOG.v("item query: " + knowledgeQuery.prepareStatementString());

        return knowledgeQuery.queryForFirst();
    }

    /**
     * Builds, without running, a single-row SQL statement whose three columns are 1 when at least
     * one candidate item is short-term waiting (longTermProficiency below 8, solved before,
     * displayTime before maxDisplayTime), seen and waiting (solved and displayTime before
     * maxDisplayTime), or unseen (solvedCount 0). Candidates are selected items in the given
     * sections minus solution items of the limit most recently started rounds; the left join
     * leaves solutionItemId NULL for items not among them. Each comparison yields 0 or 1, so &
     * acts as AND and max means any match.
     */
    public String queryForSituationStatement(List<Integer> sectionIdList, Long limit, Long maxDisplayTime){
        // For an empty list a constant select with an always-false where is returned, which yields
        // no rows rather than a row of zeros.
        if(sectionIdList.isEmpty()){
            return "select 0 as shortTermItemWaiting, " +
                    "0 as seenItemWaiting, " +
                    "0 as unseenItem " +
                    "where (0==1)";
        }

        // The ids and both numbers are pasted into the text as they are; for example [4, 7]
        // becomes "4, 7".
        String sectionIds = StringUtils.join(sectionIdList, ", ");
        String stm =
                "select " +
                "max((vocabulary_knowledge.longTermProficiency < 8.0) & (vocabulary_knowledge.solvedCount > 0) & (vocabulary_knowledge.displayTime < " + maxDisplayTime +")) as shortTermItemWaiting, " +
                "max((vocabulary_knowledge.solvedCount > 0) & (vocabulary_knowledge.displayTime < " + maxDisplayTime +")) as seenItemWaiting, " +
                "max(vocabulary_knowledge.solvedCount == 0) as unseenItem " +
                " from " +
                "vocabulary_knowledge " +
                "join " +
                "vocabulary_itemselections on vocabulary_knowledge.itemId = vocabulary_itemselections.itemId " +
                "join " +
                "vocabulary_sectionitems on vocabulary_knowledge.itemId = vocabulary_sectionitems.itemID " +
                "left join " +
                " (select distinct solutionItemId from puzzle_vocabulary_rounds order by startTime desc limit "+limit +" ) s1 " +
                " on vocabulary_knowledge.itemId = s1.solutionItemId " +
                "where " +
                "( vocabulary_sectionitems.sectionID in ( "+sectionIds+" ))and " +
                "( vocabulary_itemselections.isSelected == 1 )and " +
                "( s1.solutionItemId is NULL )";

        return stm;
    }

    @Override
    public String toString() {
        UybStringBuilder stb = UybStringBuilder.autoNewlines();
        stb.first("ItemQuery");
        stb.append("packIds=", packIds);
        stb.append("minProficiency=", minProficiency);
        stb.append("maxProficiency=", maxProficiency);
        stb.append("roundsToExclude=", roundsToExclude);
        stb.append("minSeenCount=", minSeenCount);
        stb.append("maxDisplayTime=", maxDisplayTime);
        stb.append("orderByPriority=", orderByPriority);
        stb.append("orderByDisplayTime=", orderByDisplayTime);
        stb.append("orderByLastTimeSeen=", orderByLastTimeSeen);
        return stb.toString();
    }

    /**
     * Unset fields stay null or false, which leaves that filter or ordering out. Each build makes
     * a new ItemQuery holding the same packIds list object, so later changes to that list show in
     * queries already built.
     */
    public static class Builder implements org.apache.commons.lang3.builder.Builder<ItemQuery> {

        private List<Integer> packIds;
        private Float minProficiency;
        private Float maxProficiency;
        private Long roundsToExclude;
        /**
         * Passed on as minSeenCount and compared with gt, so the count must be strictly greater.
         */
        private Integer seenCountGreaterThan;
        private Long maxDisplayTime;
        private boolean orderByPriorityAsc;
        private boolean orderByDisplayTimeAsc;
        private boolean orderByLastTimeSeen;

        @Override
        public ItemQuery build() {
            return new ItemQuery(packIds, minProficiency, maxProficiency, roundsToExclude, seenCountGreaterThan, maxDisplayTime, orderByPriorityAsc, orderByDisplayTimeAsc, orderByLastTimeSeen);
        }

        /**
         * Proficiency must lie strictly between 1 and 8 because both bounds are exclusive; items
         * at exactly 1.0 or 8.0 are left out.
         */
        public void setOnlyNotLearned() {
            setMaxProficiency(8f);
            setMinProficiency(1f);
        }

        public void setMinProficiency(Float minProficiency) {
            this.minProficiency = minProficiency;
        }

        public void setMaxProficiency(Float maxProficiency) {
            this.maxProficiency = maxProficiency;
        }

        public void setPackIds(List<Integer> packIdList) {
            this.packIds = packIdList;
        }

        public void setRoundsToExclude(Long roundsToExclude) {
            this.roundsToExclude = roundsToExclude;
        }

        /**
         * Requires seenCount greater than 0, that is, seen at least once.
         */
        public void setWasSeen() {
            setSeenCountGreaterThan(0);
        }

        public void setSeenCountGreaterThan(Integer seenCount) {
            this.seenCountGreaterThan = seenCount;
        }

        /**
         * Captures the current time when the builder is set up, not when query runs; a query kept
         * and run later still compares against this instant.
         */
        public void setDisplayTimePassed() {
            setMaxDisplayTime(System.currentTimeMillis());
        }

        public void setMaxDisplayTime(Long maxDisplayTime) {
            this.maxDisplayTime = maxDisplayTime;
        }

        /**
         * Throws if display-time or last-seen ordering was chosen earlier, so call order matters;
         * orderByDisplayTimeAsc checks nothing and can still be called afterwards.
         */
        public void orderByPriorityAsc() {
            if (orderByDisplayTimeAsc || orderByLastTimeSeen) {
                throw new IllegalArgumentException("can't order by priority and displaytime at the same time");
            }

            orderByPriorityAsc = true;
        }

        public void orderByDisplayTimeAsc() {
            orderByDisplayTimeAsc = true;
        }

        /**
         * Rejects priority or display-time ordering chosen earlier; the message names display time
         * in both cases.
         */
        public void orderByLastTimeSeenAsc() {
            if (orderByPriorityAsc || orderByDisplayTimeAsc) {
                throw new IllegalArgumentException("can't order by priority and displaytime at the same time");
            }

            orderByLastTimeSeen = true;
        }
    }
}

/*
 * Finds one vocabulary knowledge record using optional filters and sort keys gathered by the
 * nested Builder. query() creates ORMLite query builders over knowledge, items, item selections
 * and pack items. It adds a strict comparison for each non-null filter, joins the builders so only
 * selected items that belong to a pack are kept, applies the chosen ordering and returns the first
 * row or null. queryForSituationStatement does not use the instance fields; it returns raw SQL
 * reporting, for given packs, whether due seen items, due items under long-term proficiency 8, or
 * unseen items exist.
 */
package co.syvizo.alg;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.log.misc.UybStringBuilder;
import co.syvizo.a.time.TimeValueUtils;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/***
 * possible Optimization: We could check for every query criteria of type gt,lt,gte,lte if there is already a lower/upper criteria of the same type and
 * in this case just use the new lower / upper value.
 */
public class ItemQuery
{
    private static final LLog LOG = LLogImpl.getLogger(ItemQuery.class);

    private final List<Integer> packIds;
    /**
     * All filters are exclusive bounds because query() uses gt and lt: minProficiency 1.0 and
     * maxProficiency 8.0 keep 1.0 < proficiency < 8.0, and a null field adds no clause.
     */
    private final Float minProficiency;
    private final Float maxProficiency;
    private final Long roundsToExclude;
    private final Integer minSeenCount;
    private final Long maxDisplayTime;

    private final boolean orderByPriority;
    private final boolean orderByDisplayTime;
    private final boolean orderByLastTimeSeen;

    private ItemQuery(List<Integer> packIds, Float minProficiency, Float maxProficiency, Long roundsToExclude, Integer minSeenCount,
                      Long maxDisplayTime, boolean orderByPriority, boolean orderByDisplayTime, boolean orderByLastTimeSeen)
    {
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


    public VocabularyKnowledge query() throws SQLException
    {
        SemperDao<VocabularyKnowledge> knowledgeDao = DaoManager.getVocabularyKnowledgeDao();
        SemperDao<VocabularyPackItem> packItemDao = DaoManager.getVocabularyPackItemDao();
        SemperDao<VocabularyItemSelection> itemSelectionDao = DaoManager.getVocabularyItemSelectionDao();
        SemperDao<VocabularyItem> itemDao = DaoManager.getVocabularyItemDao();
        SemperDao<PuzzleVocabularyRound> roundDao = DaoManager.getPuzzleVocabularyRoundDao();

        QueryBuilder<VocabularyKnowledge, Integer> knowledgeQuery = knowledgeDao.queryBuilder();
        QueryBuilder<VocabularyItem, Integer> itemQuery = itemDao.queryBuilder();
        QueryBuilder<VocabularyPackItem, Integer> packItemQuery = packItemDao.queryBuilder();
        QueryBuilder<VocabularyItemSelection, Integer> itemSelectionQuery = itemSelectionDao.queryBuilder();

        // Clauses pushed onto knowledgeWhere are counted in numberOfClauses so they can be
        // combined or dropped below.
        Where<VocabularyKnowledge, Integer> knowledgeWhere = knowledgeQuery.where();
        Where<VocabularyItemSelection, Integer> itemSelectionWhere = itemSelectionQuery.where();

        int numberOfClauses = 0;

        if (this.minProficiency != null)
        {
            LOG.v("found min proficiency: " + this.minProficiency );

            knowledgeWhere.gt("proficiency", this.minProficiency);
            numberOfClauses++;
        }

        if (this.maxProficiency != null)
        {
            LOG.v("found max proficiency: " + this.maxProficiency);

            knowledgeWhere.lt("proficiency", this.maxProficiency);
            numberOfClauses++;
        }

        if (this.maxDisplayTime != null)
        {
            LOG.v("found max displaytime: " + TimeValueUtils.createShortDateTimeString(this.maxDisplayTime) + " | " + this.maxDisplayTime);

            knowledgeWhere.lt("displayTime", this.maxDisplayTime);
            numberOfClauses++;
        }

        if (this.minSeenCount != null)
        {
            LOG.v("found min seen count: " + this.minSeenCount);

            knowledgeWhere.gt("seenCount", this.minSeenCount);
            numberOfClauses++;
        }

        // The pack filter goes on the pack-item builder, not on knowledgeWhere, so it is not
        // counted; it takes effect only through the joins at the end.
        if (this.packIds != null)
        {
            LOG.v("found packids: " + this.packIds.toString() );

            packItemQuery.where().in("sectionID", this.packIds);
        }

        if (this.roundsToExclude != null)
        {
            LOG.v("roundsToExclude = " + this.roundsToExclude);

            // Example: with roundsToExclude 3 and latest rounds 10, 9 and 8 solving items 5, 7 and
            // 5, the list is [5, 7, 5] and items 5 and 7 are excluded; the repeat does not change
            // NOT IN.
            QueryBuilder<PuzzleVocabularyRound, Integer> roundQuery = roundDao.queryBuilder();
            roundQuery.orderBy("_id", false);
            roundQuery.limit(this.roundsToExclude);
            List<PuzzleVocabularyRound> lastRounds = roundQuery.query();

            List<Integer> lastItemIds = new ArrayList<Integer>(lastRounds.size());
            for (PuzzleVocabularyRound r : lastRounds)
            {
                lastItemIds.add(r.getSolutionItemId());
            }

            knowledgeWhere.notIn("itemId", lastItemIds);
            numberOfClauses++;
        }

        // ORMLite's Where keeps clauses on a stack and and(n) folds the last n into one AND, which
        // is needed only for two or more, since a single clause already stands alone.
        if (numberOfClauses > 1)
        {
            knowledgeWhere.and(numberOfClauses);
        }
        else if (numberOfClauses == 0)
        {
            // no conditions, so the query must not have any where clause
            knowledgeQuery.setWhere(null);
        }

        // Every query keeps only items whose selection row has isSelected true; the join is inner,
        // so items without a selection row are dropped as well.
        itemSelectionWhere.eq("isSelected", true);
        itemQuery.join(itemSelectionQuery);

        // Sort keys accumulate in call order: with both flags set, display time is the primary key
        // and last time seen breaks ties, and the priority expression, if set, comes after them.
        if(this.orderByDisplayTime)
        {
            LOG.v("order by display time");
            knowledgeQuery.orderBy("displayTime", true);
        }

        if(this.orderByLastTimeSeen)
        {
            LOG.v("order by last time seen");
            knowledgeQuery.orderBy("lastTimeSeen", true);
        }

        if(orderByPriority)
        {
            LOG.v("order by priority");

            // Correlated subquery giving each row a global teaching position: the item's
            // teachingOrder in its pack plus the numberOfTerms of the sibling packs ordered before
            // it (same parentSection, sectionOrderIndex at most its own, minus the pack's own
            // count). Example: sibling packs A (index 0, 10 terms) and B (index 1, 15 terms) get
            // offsets 0 and 25 - 15 = 10, so teachingOrder 3 in B sorts as 13. It refers to
            // vocabulary_items, which enters the statement through the item join below, and it
            // sorts ascending as SQL does when no direction is given.
            String order = "(SELECT si.teachingOrder + subq.poffset " +
                    "FROM vocabulary_sectionitems AS si " +
                    "JOIN vocabulary_knowledge ON si.itemID = vocabulary_knowledge.itemId " +
                    "JOIN ( SELECT p1._id AS packid, (sum(p2.numberOfTerms) - p1.numberOfTerms) AS poffset " +
                        "FROM packs AS p1 "+
                        "JOIN packs AS p2 ON p1.parentSection = p2.parentSection "+
                        "WHERE p1.sectionOrderIndex >= p2.sectionOrderIndex " +
                        "GROUP BY p1._id, p1.numberOfTerms) subq ON si.sectionID = subq.packid " +
                    "WHERE si.itemID = vocabulary_knowledge.itemId " +
                    "AND vocabulary_items._id = si.itemID)";
            LOG.v("knowledgeQuery.orderByRaw(order) | order == " + order);
            knowledgeQuery.orderByRaw(order);
        }

        LOG.v("joining queries");
        // Inner joins chain knowledge to items, and items to their selection and pack-item rows,
        // so a knowledge row survives only if its item passes every filter above.
        itemQuery.join(packItemQuery);
        knowledgeQuery.join(itemQuery);

        LOG.v("item query: " + knowledgeQuery.prepareStatementString());
        // ORMLite returns null when no row matches.
        return knowledgeQuery.queryForFirst();
    }

    @Override
    public String toString()
    {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.append("ItemQuery");
        sb.append("packIds=").append(packIds);
        sb.append("minProficiency=").append(minProficiency);
        sb.append("maxProficiency=").append(maxProficiency);
        sb.append("roundsToExclude=").append(roundsToExclude);
        sb.append("minSeenCount=").append(minSeenCount);
        sb.append("maxDisplayTime=").append(maxDisplayTime);
        sb.append("orderByPriority=").append(orderByPriority);
        sb.append("orderByDisplayTime=").append(orderByDisplayTime);
        sb.append("orderByLastTimeSeen=").append(orderByLastTimeSeen);
        return sb.toString();
    }

    /**
     * Builds SQLite text that returns one row of three 0/1 flags: `&` on the 0/1 comparison
     * results acts as a per-row AND, and max() over the rows is 1 if any row qualifies. Rows are
     * limited to selected items in the given packs that are absent from the recent-rounds
     * subquery. packIds must be non-null, and currentTime is compared with displayTime.
     */
    public String queryForSituationStatement(final List<Integer> packIds, final Long roundsToExclude, final Long currentTime)
    {
        String query;

        // With no packs the statement still names the three columns, but WHERE (0==1) yields no
        // rows, so callers get an empty result rather than zeros.
        if (packIds.isEmpty())
        {
            String s = "select ";
            s += "0 as shortTermItemWaiting, ";
            s += "0 as seenItemWaiting, ";
            s += "0 as unseenItem ";
            s += "where (0==1)";

            query = s;
        }
        else
        {
            String s = "select " +
                "max((vocabulary_knowledge.longTermProficiency < 8.0) & " +
                "(vocabulary_knowledge.solvedCount > 0) & " +
                "(vocabulary_knowledge.displayTime < " + currentTime + ")) as shortTermItemWaiting, " +
                "max((vocabulary_knowledge.solvedCount > 0) & " +
                "(vocabulary_knowledge.displayTime < " + currentTime + ")) as seenItemWaiting, " +
                "max(vocabulary_knowledge.solvedCount == 0) as unseenItem ";

            // Ids are inlined as literals: for example, [4, 9] becomes 4, 9 inside IN ( ... ).
            String myCommaSeparatedPackIDs = StringUtils.join(packIds, ", ");

            // The left join together with the s1.solutionItemId IS NULL condition keeps only items
            // that were not found in the recent-rounds subquery.
            s += " from " +
                "vocabulary_knowledge " +
                "join " +
                "vocabulary_itemselections on vocabulary_knowledge.itemId = vocabulary_itemselections.itemId " +
                "join " +
                "vocabulary_sectionitems on vocabulary_knowledge.itemId = vocabulary_sectionitems.itemID " +
                "left join  " +
                    "(select distinct solutionItemId from puzzle_vocabulary_rounds order by startTime desc limit " +
                    roundsToExclude + " ) s1  on " +
                    "vocabulary_knowledge.itemId = s1.solutionItemId " +
                "where ( " +
                    "vocabulary_sectionitems.sectionID in ( " +
                        myCommaSeparatedPackIDs +
                    " )" +
                ")" +
                "and ( " +
                    "vocabulary_itemselections.isSelected == 1 " +
                ")" +
                "and ( " +
                    "s1.solutionItemId is NULL " +
                ")";
            query = s;
        }

        return query;
    }

    //******************************************************************************************************************
    // Builder
    //******************************************************************************************************************
    public static class Builder implements org.apache.commons.lang3.builder.Builder<ItemQuery>
    {
        private Float minProficiency;
        private Float maxProficiency;
        private Long roundsToExclude;
        private Long maxDisplayTime;
        private List<Integer> packIds;
        /**
         * Passed to ItemQuery as minSeenCount and applied with gt, so the count must exceed this
         * value.
         */
        private Integer seenCountGreaterThan;

        private boolean orderByPriorityAsc;
        private boolean orderByDisplayTimeAsc;
        private boolean orderByLastTimeSeen;

        public Builder()
        {

        }

        public void setMinProficiency(Float minProficiency)
        {
            this.minProficiency = minProficiency;
        }

        public void setPackIds(List<Integer> packIds)
        {
            this.packIds = packIds;
        }

        public void setMaxProficiency(Float maxProficiency)
        {
            this.maxProficiency = maxProficiency;
        }

        public void setRoundsToExclude(Long roundsToExclude)
        {
            this.roundsToExclude = roundsToExclude;
        }

        /**
         * Means seenCount > 0, that is, seen at least once.
         */
        public void setWasSeen()
        {
            setSeenCountGreaterThan(0);
        }

        public void setSeenCountGreaterThan(Integer seenCountGreaterThan)
        {
            this.seenCountGreaterThan = seenCountGreaterThan;
        }

        /**
         * Captures the time when this is called, not when query() runs, so a builder or query
         * reused later compares against this moment.
         */
        public void setDisplayTimePassed()
        {
            setMaxDisplayTime(System.currentTimeMillis());
        }

        public void setMaxDisplayTime(Long maxDisplayTime)
        {
            this.maxDisplayTime = maxDisplayTime;
        }

        /**
         * Throws IllegalArgumentException if display-time or last-seen ordering was already
         * requested.
         */
        public void orderByPriorityAsc()
        {
            if (orderByDisplayTimeAsc || orderByLastTimeSeen)
            {
                throw new IllegalArgumentException("can't order by priority and displaytime at the same time");
            }
            this.orderByPriorityAsc = true;
        }

        public void orderByDisplayTimeAsc()
        {
            this.orderByDisplayTimeAsc = true;
        }

        /**
         * Throws IllegalArgumentException if priority or display-time ordering was already
         * requested.
         */
        public void orderByLastTimeSeenAsc()
        {
            if (orderByPriorityAsc || orderByDisplayTimeAsc)
            {
                throw new IllegalArgumentException("can't order by priority and displaytime at the same time");
            }

            this.orderByLastTimeSeen = true;
        }

        @Override
        public ItemQuery build()
        {
            return new ItemQuery(this.packIds, this.minProficiency, this.maxProficiency, this.roundsToExclude, this.seenCountGreaterThan, this.maxDisplayTime,
                    this.orderByPriorityAsc, this.orderByDisplayTimeAsc, this.orderByLastTimeSeen);
        }

        /**
         * Keeps proficiency strictly between 1.0 and 8.0, with both ends excluded.
         */
        public void setOnlyNotLearned()
        {
            setMaxProficiency(8.0f);
            setMinProficiency(1.0f);
        }
    }
}

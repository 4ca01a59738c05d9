/*
 * Answers each search by building an ItemQuery limited to a fixed list of pack ids, adding that
 * search's filters and ordering, and returning what the query yields. isSeenItemNotAmongLastRounds
 * reuses the same query style but only tests whether any item comes back.
 */
package co.syvizo.m.alg.knowledge;

import co.syvizo.m.alg.ItemQuery;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;
import java.util.List;

public class VocabularyKnowledgeDbReaderListOfPacks implements VocabularyKnowledgeDbReader {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyKnowledgeDbReaderListOfPacks.class, true);

    /**
     * Set once per reader; the factory decides which packs go in, whether a weighted group or all
     * packs.
     */
    private final List<Integer> packIds;

    protected VocabularyKnowledgeDbReaderListOfPacks(List<Integer> packIds) {
        // Stores the caller's list reference, so later changes to that list change what this
        // reader searches.
        this.packIds = packIds;
    }

    @Override
    public VocabularyKnowledge findItemWithLowestLastTimeSeen() throws SQLException {
        LOG.v("findItemWithLowestLastTimeSeen");

        // Only the pack restriction and ordering apply here; there is no display-time or
        // excluded-rounds filter.
        ItemQuery.Builder builder = new ItemQuery.Builder();
        builder.setPackIds(packIds);
        builder.orderByLastTimeSeenAsc();

        return builder.build().query();
    }

    @Override
    public VocabularyKnowledge findItemWithLowestPriorityWithPassedDisplayTime(long roundsToExclude) throws SQLException {
        LOG.v("findItemWithLowestPriorityWithPassedDisplayTime");

        ItemQuery.Builder builder = new ItemQuery.Builder();
        // Unlike the other searches, this one has no was-seen filter, so unseen items can be
        // returned.
        builder.setRoundsToExclude(roundsToExclude);
        builder.setPackIds(packIds);

        builder.setDisplayTimePassed();

        builder.orderByPriorityAsc();

        return builder.build().query();
    }

    @Override
    public VocabularyKnowledge findSeenItemWithLowestDisplayTime(long roundsToExclude) throws SQLException {
        LOG.v("findSeenItemWithLowestDisplayTime");

        ItemQuery.Builder builder = new ItemQuery.Builder();
        builder.setRoundsToExclude(roundsToExclude);
        builder.setWasSeen();
        builder.setPackIds(packIds);

        builder.orderByDisplayTimeAsc();

        return builder.build().query();
    }

    @Override
    public VocabularyKnowledge find_Seen_NotLearned_PassedDisplayTime_LowestPriority(long roundsToExclude) throws SQLException {
        LOG.v("find_Seen_NotLearned_PassedDisplayTime_LowestPriority");

        ItemQuery.Builder builder = new ItemQuery.Builder();
        builder.setRoundsToExclude(roundsToExclude);
        builder.setWasSeen();
        builder.setPackIds(packIds);

        // This is the only search that also drops learned items.
        builder.setOnlyNotLearned();
        builder.setDisplayTimePassed();

        builder.orderByPriorityAsc();

        return builder.build().query();
    }

    @Override
    public VocabularyKnowledge find_Seen_PassedDisplayTime_LowestPriority(long roundsToExclude) throws SQLException {
        LOG.v("find_Seen_PassedDisplayTime_LowestPriority");

        ItemQuery.Builder builder = new ItemQuery.Builder();
        builder.setRoundsToExclude(roundsToExclude);
        builder.setWasSeen();
        builder.setPackIds(packIds);
        builder.setDisplayTimePassed();

        builder.orderByPriorityAsc();

        return builder.build().query();
    }

    @Override
    public boolean isSeenItemNotAmongLastRounds(long roundsToExclude) throws SQLException {
        LOG.v("isSeenItemNotAmongLastRounds");

        ItemQuery.Builder builder = new ItemQuery.Builder();
        builder.setPackIds(packIds);
        builder.setRoundsToExclude(roundsToExclude);

        // A seen count above zero stands for "already seen" here instead of setWasSeen, and the
        // result is reduced to whether any row came back.
        builder.setSeenCountGreaterThan(0);

        return (builder.build().query() != null);
    }


    @Override
    public String toString() {
        // The output lists the pack ids, which shows which group the weighted draw picked.
        return getClass().getSimpleName() + "|" + packIds.toString();
    }
}

/*
 * Answers every query by building an ItemQuery limited to a fixed list of pack ids, adding filters
 * and one sort order, and returning the first result of query(). The pack ids are chosen once at
 * construction, either passed in or taken from the active packs of a puzzle mode. putInto and
 * toString expose the same list.
 */
package co.syvizo.alg;

import android.content.Intent;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleMode;

import java.sql.SQLException;

public class VocabularyKnowledgeDbReaderListOfPacks implements VocabularyKnowledgeDbReader {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyKnowledgeDbReaderListOfPacks.class);

    /**
     * Shared by all queries and never reassigned; every finder restricts its search to these
     * packs.
     */
    private final PackIdList packIds;

    /**
     * The active packs are resolved once here, and the reader keeps that list for its whole
     * lifetime.
     */
    protected VocabularyKnowledgeDbReaderListOfPacks(PuzzleMode puzzleMode) {
        this(PackListCreator.getActivePacks(puzzleMode));
    }

    protected VocabularyKnowledgeDbReaderListOfPacks(PackIdList packIds) {
        this.packIds = packIds;
    }

    /**
     * Strictest finder: seen, not yet learned, display time passed and not shown in the last N
     * rounds, lowest priority first.
     */
    public VocabularyKnowledge find_Seen_NotLearned_PassedDisplayTime_LowestPriority(long lastRoundsToExclude) throws SQLException {
        LOG.fCall("find_Seen_NotLearned_PassedDisplayTime_LowestPriority", lastRoundsToExclude);

        ItemQuery.Builder builder = new ItemQuery.Builder();
        builder.setRoundsToExclude(lastRoundsToExclude);
        builder.setWasSeen();
        builder.setPackIds(packIds);
        builder.setOnlyNotLearned();
        builder.setDisplayTimePassed();
        builder.orderByPriorityAsc();

        ItemQuery query = builder.build();
        return query.query();
    }

    /**
     * Same as the previous finder except that learned items may also be returned.
     */
    public VocabularyKnowledge find_Seen_PassedDisplayTime_LowestPriority(long lastRoundsToExclude) throws SQLException {
        LOG.fCall("find_Seen_PassedDisplayTime_LowestPriority", lastRoundsToExclude);

        ItemQuery.Builder builder = new ItemQuery.Builder();
        builder.setRoundsToExclude(lastRoundsToExclude);
        builder.setWasSeen();
        builder.setPackIds(packIds);
        builder.setDisplayTimePassed();
        builder.orderByPriorityAsc();

        ItemQuery query = builder.build();
        return query.query();
    }

    /**
     * Has no display-time filter, so it can return a seen item that is not yet due, namely the one
     * with the earliest display time.
     */
    public VocabularyKnowledge findSeenItemWithLowestDisplayTime(long lastRoundsToExclude) throws SQLException {
        LOG.fCall("findSeenItemWithLowestDisplayTime", lastRoundsToExclude);

        ItemQuery.Builder builder = new ItemQuery.Builder();
        builder.setRoundsToExclude(lastRoundsToExclude);
        builder.setWasSeen();
        builder.setPackIds(packIds);
        builder.orderByDisplayTimeAsc();

        ItemQuery query = builder.build();
        return query.query();
    }

    /**
     * Has no seen filter, so items never shown before are candidates too.
     */
    public VocabularyKnowledge findItemWithLowestPriorityWithPassedDisplayTime(long lastRoundsToExclude) throws SQLException {
        LOG.fCall("findItemWithLowestPriorityWithPassedDisplayTime", lastRoundsToExclude);

        ItemQuery.Builder builder = new ItemQuery.Builder();
        builder.setRoundsToExclude(lastRoundsToExclude);
        builder.setPackIds(packIds);
        builder.setDisplayTimePassed();
        builder.orderByPriorityAsc();

        ItemQuery query = builder.build();
        return query.query();
    }

    /**
     * Has neither round exclusion nor seen filter, so any item in the packs can match; it orders
     * by the time last seen.
     */
    public VocabularyKnowledge findItemWithLowestLastTimeSeen() throws SQLException {
        LOG.fCall("findItemWithLowestLastTimeSeen");

        ItemQuery.Builder builder = new ItemQuery.Builder();
        builder.setPackIds(packIds);
        builder.orderByLastTimeSeenAsc();

        ItemQuery query = builder.build();
        return query.query();
    }

    /**
     * Uses a seen count above 0 instead of setWasSeen and turns the query result into a boolean by
     * testing it against null.
     */
    public boolean isSeenItemNotAmongLastRounds(long lastRoundsToExclude) throws SQLException {
        LOG.fCall("isSeenItemNotAmongLastRounds", lastRoundsToExclude);

        ItemQuery.Builder builder = new ItemQuery.Builder();
        builder.setPackIds(packIds);
        builder.setRoundsToExclude(lastRoundsToExclude);
        builder.setSeenCountGreaterThan(0);
        ItemQuery query = builder.build();
        return query.query() != null;
    }

    @Override
    public void putInto(Intent intent) {
        packIds.putInto(intent);
    }

    @Override
    public String toString() {
        // The simple class name is followed by the pack list, for example in log output.
        return this.getClass().getSimpleName() + "|" + packIds.toString();
    }
}

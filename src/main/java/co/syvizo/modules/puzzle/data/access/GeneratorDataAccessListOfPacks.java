/*
 * Answers each item-selection question of GeneratorDataAccess for a fixed set of pack ids by
 * filling a fresh ItemQuery.Builder with that question's criteria, building the query and running
 * it. The pack ids are the only state, and each method sets them, so every lookup stays within the
 * packs given at construction. The methods differ only in which filters and which ordering they
 * set. Each query result is either the single item that comes first or null, and the boolean check
 * tests that result for null.
 */
package co.syvizo.modules.puzzle.data.access;

import co.syvizo.m.alg.ItemQuery;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class GeneratorDataAccessListOfPacks implements GeneratorDataAccess {

    private static final LLog LOG = LLogImpl.getLogger(GeneratorDataAccessListOfPacks.class);

    private final List<Integer> packIds;

    public GeneratorDataAccessListOfPacks(List<Integer> packIds) {
        // Copying the list means later changes to the caller's list do not alter the packs this
        // instance searches.
        this.packIds = new ArrayList<>(packIds);
        LOG.d("Created new data access to multiple packs.");
    }

    @Override
    public VocabularyKnowledge findSeenNotLearnedItemWithPassedDisplayTimeWithLowestPriority(long numberOfRoundsBack) throws SQLException {
        ItemQuery.Builder queryBuilder = new ItemQuery.Builder();
        queryBuilder.setRoundsToExclude(numberOfRoundsBack);
        queryBuilder.setSeenCountGreaterThan(0);
        queryBuilder.setMaxProficiency(8f);
        queryBuilder.setMinProficiency(1f);
        queryBuilder.setPackIds(this.packIds);
        queryBuilder.setMaxDisplayTime(System.currentTimeMillis());
        queryBuilder.orderByPriority();
        return queryBuilder.build().query();

    }

    @Override
    public VocabularyKnowledge findSeenItemWithPassedDisplayTimeWithLowestPriority(long numberOfRoundsBack) throws SQLException {
        ItemQuery.Builder queryBuilder = new ItemQuery.Builder();
        queryBuilder.setRoundsToExclude(numberOfRoundsBack);
        queryBuilder.setSeenCountGreaterThan(0);
        queryBuilder.setPackIds(this.packIds);
        queryBuilder.setMaxDisplayTime(System.currentTimeMillis());
        queryBuilder.orderByPriority();
        return queryBuilder.build().query();
    }

    @Override
    public VocabularyKnowledge findSeenItemWithLowestDisplayTime(long numberOfRoundsBack) throws SQLException {
        ItemQuery.Builder queryBuilder = new ItemQuery.Builder();
        queryBuilder.setRoundsToExclude(numberOfRoundsBack);
        queryBuilder.setSeenCountGreaterThan(0);
        queryBuilder.setPackIds(packIds);
        queryBuilder.orderByDisplayTime();
        return queryBuilder.build().query();
    }

    @Override
    public VocabularyKnowledge findItemWithLowestPriorityWithPassedDisplayTime(long numberOfRoundsBack) throws SQLException {
        ItemQuery.Builder queryBuilder = new ItemQuery.Builder();
        queryBuilder.setRoundsToExclude(numberOfRoundsBack);
        queryBuilder.setPackIds(this.packIds);
        queryBuilder.setMaxDisplayTime(System.currentTimeMillis());
        queryBuilder.orderByPriority();
        return queryBuilder.build().query();
    }

    @Override
    public VocabularyKnowledge findItemWithLowestLastTimeSeen() throws SQLException {
        ItemQuery.Builder queryBuilder = new ItemQuery.Builder();
        queryBuilder.setPackIds(packIds);
        queryBuilder.orderByLastTimeSeen();
        return queryBuilder.build().query();
    }

    @Override
    public boolean isSeenItemNotAmongLastRounds(long n) throws SQLException {
        ItemQuery.Builder queryBuilder = new ItemQuery.Builder();
        queryBuilder.setPackIds(packIds);
        queryBuilder.setRoundsToExclude(n);
        queryBuilder.setSeenCountGreaterThan(0);
        return queryBuilder.build().query() != null;
    }


}

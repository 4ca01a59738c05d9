/*
 * Builds multiple-choice option lists for a vocabulary item and runs the ORMLite lookups and
 * maintenance queries on option rows. For a puzzle, getDesiredValues turns the item's knowledge
 * into a target proficiency and similarity. buildOptionsPoolQuery scores up to 50 candidate
 * options in one raw SQL query. buildMultipleOptionsList then damps the scores of recently used
 * options and samples wrong options by weight, without replacement, after the correct one. The
 * class keeps no per-call state; the shared Random and logger are its only static state.
 */
package co.syvizo.m.alg;

import android.util.SparseArray;

import co.syvizo.m.alg.exceptions.NoOptionsForItemException;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.misc.VocabularyOptionList;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Data Access Object to build lists of options/connections
 */
public final class VocabularyOptionDao {

    /**
     * Only the FROM part: buildOptionsPoolQuery appends the ON clause right after it, so the
     * trailing space matters. The LEFT JOIN keeps options whose source item has no knowledge row,
     * and the query's CASE then treats that missing proficiency as 1.
     */
    private static final String OPTIONS_POOL_QUERY_TABLES = "vocabulary_options AS c " +
            "LEFT JOIN " + "vocabulary_knowledge" + " AS k ";

    /**
     * LIMIT for the candidate pool; because the query sorts by raw_prob descending, only the 50
     * best-scored options can ever be drawn.
     */
    private static final int OPTIONS_POOL_SIZE = 50;

    private static final LLog LOG = LLogImpl.getLogger(VocabularyOptionDao.class, true);

    private static final Random RANDOM = new Random();

    private VocabularyOptionDao() {}

    /**
     * Result order is the correct option first, then up to optionNumber - 1 wrong ones, fewer when
     * the pool is smaller. An optionNumber of 1 or less yields only the correct option. Throws
     * NoOptionsForItemException when the pool query returns no rows.
     */
    public static VocabularyOptionList buildMultipleOptionsList(VocabularyItem forItem, boolean question, int optionNumber) throws SQLException, NoOptionsForItemException {
        LOG.v("buildMultipleOptionsList");

        DesiredValuesContainer desiredValuesContainer = getDesiredValues(forItem);

        List<RawQueryResult> optionPoolResults = getOptionPoolResultList(forItem, desiredValuesContainer, question);
        SparseArray<Double> probabilities = new SparseArray<Double>();
        double totalProbability = 0;

        // store proficiency probs to use individually
        final int runOnRound = forItem.getKnowledge().getSeenCount() + 1;

        for (RawQueryResult connectionPrio : optionPoolResults) {
            int connectionId = connectionPrio.optionId;
            float proficiencyProb = connectionPrio.optionRawProb;

            // Recently used options are damped by dividing by max(1, 25 - r²): r = 1 divides by
            // 24, r = 2 by 21, r = 4 by 9, and r = 5 or more leaves the score as it is.
            int roundsInBetween = VocabularyUsageDao.calculateRoundsInBetween(forItem.getId(), connectionId, runOnRound);
            if (roundsInBetween > 0) {
                double devider = Math.max(1.0, 25.0 - Math.pow(roundsInBetween, 2));
                proficiencyProb = (float) (proficiencyProb / devider);
            }
            // The total adds the already damped values, so it equals the sum of weights the picker
            // walks. GROUP BY c._id in the query keeps ids unique, so no put overwrites an earlier
            // key.
            totalProbability = totalProbability + proficiencyProb;
            probabilities.put(connectionId, (double) proficiencyProb);
        }

        VocabularyOptionList optionList = new VocabularyOptionList();

        VocabularyOption correctOption = forItem.createCorrectOption();
        optionList.add(correctOption);

        // One fewer than requested because the correct option is already in the list; each picked
        // id costs one extra query to load the option.
        List<Integer> pickedIds = pickOptionsForPuzzle(probabilities, totalProbability, optionNumber - 1);
        for (int connectionId : pickedIds) {
            VocabularyOption wrongConnection = findOptionById(connectionId);
            optionList.add(wrongConnection);
        }

        return optionList;
    }

    /**
     * raw_prob = P^5 + S^3, where P = 100 * min(prof/desired, desired/prof) is 100 when the source
     * item's proficiency equals the target. S = 100 - |similarity*100 - desiredSimilarity|.
     * Example: desired 4 and proficiency 2 give P = 50 and P^5 = 312,500,000, while similarity 0.8
     * against 60 gives S = 80 and S^3 = 512,000. So proficiency closeness outweighs similarity by
     * far.
     */
    private static String buildOptionsPoolQuery(VocabularyItem vocabularyItem, DesiredValuesContainer desiredValuesContainer, boolean question) {
        String questionOrAnswer = (question) ? "questionSimilarity" : "answerSimilarity";

        double desiredProficiency = desiredValuesContainer.desiredProficiency;
        double desiredQuestionSimilarity = desiredValuesContainer.desiredSimilarity;

        StringBuilder rawProb = new StringBuilder();
        rawProb.append("SELECT c._id, (");
        String minSimilarity =
                "(SELECT MIN((CASE WHEN k.proficiency IS NULL THEN 1 ELSE k.proficiency END) / " + desiredProficiency + ", " +
                        desiredProficiency + " / (CASE WHEN k.proficiency IS NULL THEN 1 ELSE k.proficiency END)))";
        String rawProficiency = "100 * " + minSimilarity;
        String rawQuestionSimilarity =
                "(100 - abs((c." + questionOrAnswer + "*100) - " + desiredQuestionSimilarity + "))";

        // Four "P *" and then "P +" give five proficiency factors; the next loop gives three
        // similarity factors.
        for (int c = 1; c < 5; c++) {
            rawProb.append(rawProficiency).append(" * ");
        }
        rawProb.append(rawProficiency).append(" + ");
        for (int c = 1; c < 3; c++) {
            rawProb.append(rawQuestionSimilarity).append(" * ");
        }
        rawProb.append(rawQuestionSimilarity);
        rawProb.append(") AS raw_prob ");

        // Candidates are the options whose forItemId is this item. Knowledge is joined on the
        // option's source item, and vi is the item being asked about.
        rawProb.append("FROM ").append(OPTIONS_POOL_QUERY_TABLES)
                .append("ON c.").append("sourceItemId").append(" = k.").append("itemId").append(" ")
                .append("JOIN ").append("vocabulary_items").append(" vi ON c.").append("forItemId")
                .append(" = vi.").append("_id").append(" ")
                .append("WHERE c.").append("forItemId").append(" = ").append(String.valueOf(vocabularyItem.getId())).append(" ");

        // Drops candidates whose question (or answer) text equals the asked item's own, so a wrong
        // option cannot look the same as the correct one.
        String vi = (question) ? "question" : "answer";
        String c = (question) ? "question" : "answer";

        rawProb.append("AND vi.").append(vi).append(" != c.").append(c);

        rawProb.append(" GROUP BY c._id ORDER BY raw_prob DESC LIMIT ")
                .append(OPTIONS_POOL_SIZE);

        return rawProb.toString();
    }

    /**
     * Raw SQL goes through the item DAO's queryRaw; each row comes back as strings, [id,
     * raw_prob]. An empty result throws instead of returning an empty list.
     */
    private static List<RawQueryResult> getOptionPoolResultList(VocabularyItem vocabularyItem, DesiredValuesContainer desiredValuesContainer, boolean question) throws SQLException, NoOptionsForItemException {
        String query = buildOptionsPoolQuery(vocabularyItem, desiredValuesContainer, question);
        GenericRawResults<String[]> genericRawResult = DaoManager.getVocabularyItemDao().queryRaw(query);
        List<String[]> stringResults = genericRawResult.getResults();
        List<RawQueryResult> rawQueryResultList = new ArrayList<RawQueryResult>();

        if (stringResults.isEmpty()) {
            throw new NoOptionsForItemException(vocabularyItem.getId());
        }

        for (String[] whyDidINotGenerifyIt : stringResults) {
            rawQueryResultList.add(new RawQueryResult(whyDidINotGenerifyIt));
        }

        return rawQueryResultList;
    }

    /**
     * Difficulty is clamped to at least 1 so log10 is not negative. With that, desiredSimilarity =
     * (log10 d)^(log2 100) runs from 0 at d = 1, through 1 at d = 10, to 100 at d = 100.
     */
    private static DesiredValuesContainer getDesiredValues(VocabularyItem vocabularyItem) {

        VocabularyKnowledge knowledge = vocabularyItem.getKnowledge();

        int difficulty = VocabularyOptionDao.calculateOperandPuzzleDifficulty(knowledge);
        if (difficulty < 1) {
            difficulty = 1;
        }

        // Proficiency is floored at 2 so the divisor ln(...) stays positive. ln(desired) *
        // ln(prof) = (ln 8)²: proficiency 8 gives desired 8, 64 gives √8 ≈ 2.83, and 2 or below
        // gives 2^9 = 512.
        double logProficiency = Math.log(Math.max(knowledge.getProficiency(), 2));
        double logDesiredProficiency = Math.pow(Math.log(8), 2) / logProficiency;
        double desiredProficiency = Math.exp(logDesiredProficiency);
        double desiredSimilarity = Math.pow(Math.log10(difficulty), Math.log(100) / Math.log(2));
        int diversity = Math.max(1, (int) Math.floor(difficulty / 10.0));

        return new DesiredValuesContainer(desiredProficiency, desiredSimilarity, diversity);
    }

    /**
     * On SQLException it reports the error and returns an empty list, so callers cannot tell a
     * failure from no matching rows.
     */
    private static List<VocabularyOption> findOptionsByField(String fieldName, int value) {
        try {
            QueryBuilder<VocabularyOption, Integer> connectionBuilder = DaoManager.getVocabularyOptionDao().queryBuilder();
            connectionBuilder.where().eq(fieldName, value);
            return connectionBuilder.query();
        } catch (SQLException sqle) {
            ExceptionHandler.logAndSendException(sqle);
            return new ArrayList<VocabularyOption>();
        }
    }

    /**
     * Both lists are loaded before any update. Options pointing at the source item through
     * forItemId or sourceItemId are repointed to the target one row at a time. An SQLException
     * stops the remaining updates and is reported, not rethrown.
     */
    public static void mapOptions(int sourceForItemId, int targetForItemId) {
        List<VocabularyOption> connectionsForItems = findOptionsByForItemId(sourceForItemId);
        List<VocabularyOption> connectionsFromItems = findOptionsBySourceItemId(sourceForItemId);

        try {
            UpdateBuilder<VocabularyOption, Integer> optionUpdateBuilder = DaoManager.getVocabularyOptionDao().updateBuilder();
            for (VocabularyOption connection : connectionsForItems) {
                optionUpdateBuilder.updateColumnValue("forItemId", targetForItemId);
                optionUpdateBuilder.where().idEq(connection.getId());
                optionUpdateBuilder.update();
                // Reset clears the column value and WHERE of this pass; without it the next row's
                // conditions would pile onto the old ones.
                optionUpdateBuilder.reset();
            }

            for (VocabularyOption connection : connectionsFromItems) {
                optionUpdateBuilder.updateColumnValue("sourceItemId", targetForItemId);
                optionUpdateBuilder.where().idEq(connection.getId());
                optionUpdateBuilder.update();
                optionUpdateBuilder.reset();
            }
        } catch (SQLException sqle) {
            ExceptionHandler.logAndSendException(sqle);
        }
    }

    /**
     * Roulette draw: threshold = random in [0, total), then keys are walked in ascending order and
     * the first whose running sum reaches the threshold wins. Example: {3: 1.0, 7: 3.0}, total 4,
     * random 0.5 gives threshold 2; after key 3 the sum is 1, after key 7 it is 4, so 7 wins. It
     * returns 0 when no key is reached, for example on an empty array.
     */
    private static int pickConnectionByDoubleProbabilities(SparseArray<Double> probabilities, double totalProbability) {
        double randomPart = RANDOM.nextDouble();
        double winningProbability = randomPart * totalProbability;

        int winner = 0;

        double currentPosition = 0;
        for (int i = 0; i < probabilities.size(); i++) {
            int candidate = probabilities.keyAt(i);
            currentPosition = currentPosition + ( probabilities.valueAt(i));

            if (currentPosition >= winningProbability) {
                winner = candidate;
                break;
            }
        }

        return winner;
    }

    /**
     * Draws without replacement: each winner's weight leaves the running total and its key leaves
     * the array, so it cannot be drawn again. This changes the caller's array. A returned 0 ends
     * the loop, which happens once the array is empty, so asking for more ids than candidates
     * returns every candidate.
     */
    private static List<Integer> pickOptionIdsByDoubleProbability(SparseArray<Double> probabilities, double totalProb, int numberOfConnections) {
        List<Integer> idsPicked = new ArrayList<>();
        double probOfUnpickedConnections = totalProb;

        long start = System.currentTimeMillis();
        for (int i = 0; i < numberOfConnections; i++) {
            int pickedId = pickConnectionByDoubleProbabilities(probabilities, probOfUnpickedConnections);
            if (pickedId == 0) {
                break;
            }

            LOG.v("Picked ID " + pickedId);
            idsPicked.add(pickedId);
            probOfUnpickedConnections = probOfUnpickedConnections - (probabilities.get(pickedId));
            probabilities.remove(pickedId);
        }

        return idsPicked;
    }

    private static List<Integer> pickOptionsForPuzzle(SparseArray<Double> probabilities, double totalProbs, int numberOfConnections) {
        List<Integer> ids = new ArrayList<Integer>();

        // An empty pool skips sampling and gives an empty list.
        if (probabilities.size() > 0) {
            ids = pickOptionIdsByDoubleProbability(probabilities, totalProbs, numberOfConnections);
        }

        return ids;
    }

    public static int create(VocabularyOption option) {
        return DaoManager.getVocabularyOptionDao().create(option);
    }

    public static VocabularyOption findOptionById(int id) {
        return DaoManager.getVocabularyOptionDao().queryForId(id);
    }

    public static List<VocabularyOption> findOptionsByForItemId(int itemId) {
        return findOptionsByField("forItemId", itemId);
    }

    public static List<VocabularyOption> findOptionsBySourceItemId(int itemId) {
        return findOptionsByField("sourceItemId", itemId);
    }

    /**
     * Sorts the pack's options by internalId descending and takes the first; returns -1 when the
     * pack has no options or the query throws.
     */
    public static int findHighestInternalId(int packId) {
        try {
            QueryBuilder<VocabularyOption, Integer> builder = DaoManager.getVocabularyOptionDao().queryBuilder();
            builder.where().eq("packId", packId);
            builder.orderBy("internalId", false);
            VocabularyOption vocabularyOption = builder.queryForFirst();
            return (vocabularyOption != null) ? vocabularyOption.getInternalId() : -1;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }

    public static void update(VocabularyOption option) {
        DaoManager.getVocabularyOptionDao().update(option);
    }

    /**
     * Carries the targets from getDesiredValues into buildOptionsPoolQuery.
     */
    private static class DesiredValuesContainer {

        public final double desiredProficiency, desiredSimilarity;

        public DesiredValuesContainer(double desiredProficiency, double desiredSimilarity, int maxStep) {
            this.desiredProficiency = desiredProficiency;
            this.desiredSimilarity = desiredSimilarity;
        }
    }

    public static long count() {
        return DaoManager.getVocabularyOptionDao().countOf();
    }

    /**
     * Parses one raw row: a[0] is the option id and a[1] is raw_prob. A null raw_prob, which SQL
     * arithmetic yields when any operand is NULL, becomes weight 0. If parsing throws, the error
     * is reported and the fields stay at their default 0.
     */
    private static class RawQueryResult {

        private int optionId;
        private float optionRawProb;

        public RawQueryResult(String[] a) {
            try {
                this.optionId = Integer.parseInt(a[0]);
                if (a[1] != null) {
                    this.optionRawProb = Float.parseFloat(a[1]);
                }
                else {
                    this.optionRawProb = 0;
                }
            } catch (Exception nfe) {
                LOG.e("Array: " + Arrays.toString(a));
                ExceptionHandler.logAndSendException(new IllegalStateException());
            }
        }
    }

    /**
     * 100 * (L² / (L² + (ln 8)²))^(ln 0.7 / ln 0.5) with L = ln(proficiency), truncated to int.
     * Proficiency 1 gives 0 and values rise toward 100 as proficiency moves away from 1 either
     * way. Proficiency 8 gives 100 * 0.7f ≈ 69.99999, so the cast returns 69. Proficiency 0 makes
     * the ratio NaN, and the cast turns that into 0.
     */
    public static int calculateOperandPuzzleDifficulty(VocabularyKnowledge knowledge) {
        double proficiency = knowledge.getProficiency();
        double difficulty = 100 * Math.pow(
                Math.pow(Math.log(proficiency), 2 ) / (Math.pow(Math.log(proficiency), 2) + Math.pow(Math.log(8), 2)),
                Math.log(0.7f) / Math.log(0.5f));
        return (int) difficulty;
    }

    /**
     * Needs no query: the list holds only the correct option.
     */
    public static VocabularyOptionList buildSingleOptionList(VocabularyItem forItem) {
        VocabularyOptionList optionList = new VocabularyOptionList();

        VocabularyOption correctOption = forItem.createCorrectOption();
        optionList.add(correctOption);

        return optionList;
    }

    /**
     * Deletes options whose forItemId matches no row in vocabulary_items, using a subquery of item
     * ids; sourceItemId is not checked. Returns the number of rows deleted.
     */
    public static int deleteOptionsWithoutItems() throws SQLException {
        QueryBuilder<VocabularyItem, Integer> vocabularyItemBuilder = DaoManager.getVocabularyItemDao().queryBuilder();
        vocabularyItemBuilder.selectColumns("_id");

        DeleteBuilder<VocabularyOption, Integer> deleteBuilder = DaoManager.getVocabularyOptionDao().deleteBuilder();
        deleteBuilder.where().notIn("forItemId", vocabularyItemBuilder);
        return deleteBuilder.delete();
    }

    /**
     * Keeps only options whose target and source items are both in the pack; the same pack-item
     * subquery is used for both IN clauses. SQLException is rethrown unchecked.
     */
    public static List<VocabularyOption> findOptionsForPack(Pack pack) {

        try {
            QueryBuilder<VocabularyPackItem, Integer> packItemQueryBuilder = DaoManager.getVocabularyPackItemDao().queryBuilder();
            packItemQueryBuilder.where().eq(VocabularyPackItem.PACK_ID, pack.getId());
            packItemQueryBuilder.selectColumns(VocabularyPackItem.ITEM_ID);

            QueryBuilder<VocabularyOption, Integer> optionsQueryBuilder = DaoManager.getVocabularyOptionDao().queryBuilder();
            optionsQueryBuilder.where().in("forItemId", packItemQueryBuilder)
                    .and().in("sourceItemId", packItemQueryBuilder);
            return optionsQueryBuilder.query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * The joins are inner, so the chosen item must have at least one option and a pack-item row in
     * this pack. ORDER BY RANDOM() LIMIT 1 picks one such item, and all options for it are
     * returned. The list is empty when no item qualifies.
     */
    public static List<VocabularyOption> findOptionsForRandomItemInPack(Pack pack) {
        try {
            QueryBuilder<VocabularyItem, Integer> vocabularyItemQueryBuilder = DaoManager.getVocabularyItemDao().queryBuilder();
            QueryBuilder<VocabularyOption, Integer> vocabularyOptionQueryBuilder = DaoManager.getVocabularyOptionDao().queryBuilder();
            QueryBuilder<Pack, Integer> packQueryBuilder = DaoManager.getPackDao().queryBuilder();
            packQueryBuilder.where().eq("_id", pack.getId());

            QueryBuilder<VocabularyPackItem, Integer> vocabularyPackItemQueryBuilder = DaoManager.getVocabularyPackItemDao().queryBuilder();
            vocabularyPackItemQueryBuilder.join(packQueryBuilder);

            vocabularyItemQueryBuilder.join(vocabularyOptionQueryBuilder);
            vocabularyItemQueryBuilder.join(vocabularyPackItemQueryBuilder);

            vocabularyItemQueryBuilder.orderByRaw("RANDOM()");
            vocabularyItemQueryBuilder.limit(1L);

            vocabularyItemQueryBuilder.selectRaw("vocabulary_items" + "." + "_id");

            QueryBuilder<VocabularyOption, Integer> optionsQueryBuilder = DaoManager.getVocabularyOptionDao().queryBuilder();
            optionsQueryBuilder.where().in("forItemId", vocabularyItemQueryBuilder);
            return optionsQueryBuilder.query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}

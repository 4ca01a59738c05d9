/*
 * Builds answer-option lists for vocabulary puzzles and deletes stored options.
 * buildMultipleOptionsList derives a target proficiency and similarity from the solution's
 * knowledge. It runs a raw SQL query that scores at most 50 candidate options for that item and
 * lowers each score according to calculateRoundsInBetween. It then draws distinct options by
 * weighted random choice and places them after the correct option. The map of weights and their
 * running total travel together through pickOptionsForPuzzle, pickOptionIdsByDoubleProbability and
 * pickConnectionByDoubleProbabilities, which remove each drawn id and subtract its weight so later
 * draws cover only what is left.
 */
package co.syvizo.database.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import co.syvizo.database.DbSingleton;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.database.model.VocabularyKnowledge;
import co.syvizo.database.model.VocabularyOption;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.NoOptionsForItemException;
import co.syvizo.modules.analytics.tracers.PuzzleTracer;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public final class VocabularyOptionDao {

    private static final LLog LOG = LLog.getLogger(VocabularyOptionDao.class);

    /**
     * One Random is shared by every draw in this class.
     */
    private static final Random RANDOM = new Random();

    /**
     * The ON condition is appended in buildOptionsPoolQuery. The LEFT JOIN keeps options whose
     * source item has no knowledge row, and the score then treats such an option as proficiency 1.
     */
    private static final String OPTIONS_POOL_QUERY_TABLES = "vocabulary_options AS c LEFT JOIN vocabulary_knowledge AS k ";
    private static final int OPTIONS_POOL_SIZE = 50;

    private VocabularyOptionDao() {
        
    }

    /**
     * Deletes every option whose forItemId is the id of one of the given items; SQLException
     * propagates.
     */
    public static void deleteOption(List<VocabularyItem> correlatingVocabularyItems) throws SQLException {

        List<Integer> ids = new ArrayList<Integer>();

        for (VocabularyItem correlatingVocabularyItem : correlatingVocabularyItems) {
            ids.add(correlatingVocabularyItem.getId());
        }

        DeleteBuilder<VocabularyOption, Integer> del = DaoManager.getVocabularyOptionDao().deleteBuilder();
        del.where().in("forItemId", ids);
        DaoManager.getVocabularyOptionDao().delete(del.prepare());
    }

    public static void deleteOptionsWithoutItems() throws SQLException {

        long startTime = System.currentTimeMillis();
        String optionTblName = "vocabulary_options";
        String forItemId = "forItemId";
        String sql = "SELECT _id FROM vocabulary_items";
        // Removes options whose forItemId no longer matches the _id of any vocabulary item.
        String deleteQuery = "DELETE FROM " + optionTblName + " WHERE " + forItemId + " NOT IN (" + sql + ")";

        try {
            SQLiteDatabase writableDatabase = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();
            writableDatabase.execSQL(deleteQuery);
        }
        catch (RuntimeException runtimeException) {
            PuzzleTracer.trackFunctionError(startTime,
                    PuzzleTracer.FuncTrack.deleteOptionsWithoutItems,
                    PuzzleTracer.FuncProblem.RuntimeException);

            // SQLite failures from execSQL arrive as runtime exceptions. They are traced with the
            // start time and rethrown as SQLException, so callers handle one checked type.
            throw new SQLException(runtimeException);
        }
    }

    /**
     * Returns the correct option first, then up to numberOfOptionsNeeded - 1 options drawn from
     * the pool, or fewer when the pool runs out. Throws NoOptionsForItemException when the pool
     * query returns no rows.
     */
    public static List<VocabularyOption> buildMultipleOptionsList(
            VocabularyItem solution, boolean isFlipped, int numberOfOptionsNeeded)
            throws SQLException, NoOptionsForItemException {

        DesiredValuesContainer desiredValues = getDesiredValues(solution);

        VocabularyKnowledge knowledge = solution.getKnowledge();
        // The round being built is one past how often the solution has been seen. It goes to
        // calculateRoundsInBetween together with the solution and option ids.
        int currentRoundForSolution = knowledge.getSeenCount() + 1;
        SparseArray<Double> optionProbabilityMap = new SparseArray<Double>();
        // Despite its name this is the sum of all weights, which bounds the random draws.
        double maxProbability = 0;


        List<RawQueryResult> itemPool = getOptionPoolResultList(solution, desiredValues, isFlipped);

        for (RawQueryResult rawQueryResult : itemPool) {
            int optionId = rawQueryResult.optionId;
            float optionRawProb = rawQueryResult.optionRawProb;

            int roundsInBetween = VocabularyUsageDao.calculateRoundsInBetween(solution.getId(), optionId, currentRoundForSolution);

            double optionRealProb = optionRawProb;

            // Options seen recently get a lower probability
            if(roundsInBetween > 0) {
                // The divisor is max(1, 25 - r²): r = 1 gives 24, r = 2 gives 21, r = 4 gives 9,
                // and r ≥ 5 gives 1, so there is no penalty. A raw weight of 480 at r = 1 becomes
                // 20. A result of 0 or less keeps the raw weight.
                optionRealProb = (float) (optionRawProb / Math.max(1, 25 - Math.pow(roundsInBetween, 2)));
            }

            maxProbability += optionRealProb;
            optionProbabilityMap.put(optionId, optionRealProb);
        }

        List<VocabularyOption> optionConnections = new ArrayList<VocabularyOption>();
        optionConnections.add(solution.getCorrectOption());

        // One slot is already taken by the correct option.
        int optionsToPickWithoutTransliteration = numberOfOptionsNeeded - 1;
        List<Integer> optionIds = pickOptionsForPuzzle(optionProbabilityMap, maxProbability, optionsToPickWithoutTransliteration);

        for (Integer integer : optionIds) {
            int optionId = integer;
            optionConnections.add(VocabularyOptionDao.findOptionById(optionId));
        }
        return optionConnections;
    }

    /**
     * Turns the solution's proficiency p into three targets. desiredProficiency = exp((ln 8)² /
     * ln(max(p, 2))), which equals 8^(ln 8 / ln p): p = 8 gives 8, p ≤ 2 gives 512, and p = 64
     * gives about 2.83. desiredSimilarity = (log10 d)^(ln 100 / ln 2), about (log10 d)^6.64: d = 1
     * gives 0, d = 10 gives 1, and d = 100 gives 100. desiredImportance is d / 10 in integer
     * division with a minimum of 1, so d = 57 gives 5.
     */
    private static DesiredValuesContainer getDesiredValues(VocabularyItem solution) {
        VocabularyKnowledge solutionKnowledge = solution.getKnowledge();

        int desiredDifficulty = calculateOperandPuzzleDifficulty(solutionKnowledge);
        // A difficulty of 0, reached at proficiency 1, would put log10 of 0 into the similarity
        // formula; raising it to 1 gives a similarity target of 0.
        if(desiredDifficulty < 1) { desiredDifficulty = 1; }

        final double desiredProficiency = Math.exp(Math.pow(Math.log((double) 2 * 4), 2) / Math.log(Math.max(solutionKnowledge.getProficiency(), 2)));
        final double desiredSimilarity = Math.pow(Math.log10(desiredDifficulty), Math.log(100) / Math.log(2));
        final int desiredImportance = Math.max(1, (int)Math.floor(desiredDifficulty / 10));

        DesiredValuesContainer desiredValues = new DesiredValuesContainer(desiredProficiency, desiredSimilarity, desiredImportance);
        return desiredValues;
    }

    /**
     * With L = (ln p)², returns the integer part of 100 * (L / (L + (ln 8)²))^(ln 0.7 / ln 0.5),
     * an exponent near 0.515. p = 8 makes the ratio 0.5, which gives 0.7 and so 70. p = 1 gives 0,
     * and the value nears 100 as p moves far from 1. Because ln p is squared, p and 1/p score the
     * same.
     */
    public static int calculateOperandPuzzleDifficulty(VocabularyKnowledge knowledge) {
        final double itemProficiency = knowledge.getProficiency();
        double diffSel = Math.pow(Math.pow(Math.log(itemProficiency), 2) / (Math.pow(Math.log(itemProficiency), 2) + Math.pow(Math.log((double)2 * 4), 2)), Math.log(0.7f) / Math.log(0.5));

        return (int)(100 * diffSel);
    }

    /**
     * Wraps each result row as a RawQueryResult. An empty result throws NoOptionsForItemException
     * carrying the solution's id.
     */
    private static List<RawQueryResult> getOptionPoolResultList(VocabularyItem solution, DesiredValuesContainer desiredValues, boolean isFlipped)
            throws SQLException, NoOptionsForItemException {

        String rawQuery = buildOptionsPoolQuery(solution, desiredValues, isFlipped);

        GenericRawResults<String[]> genericRawResults = DaoManager.getVocabularyItemDao().queryRaw(rawQuery);
        List<String[]> rawResults = genericRawResults.getResults();

        List<RawQueryResult> parsedResults = new ArrayList<RawQueryResult>();

        if (rawResults.isEmpty()) {
            throw new NoOptionsForItemException(solution.getId());
        }

        for (String[] singleRes : rawResults) {
            RawQueryResult result = new RawQueryResult(singleRes, rawQuery);
            parsedResults.add(result);
        }

        return parsedResults;
    }

    public static List<VocabularyOption> buildSingleOptionList(VocabularyItem solution) {
        List<VocabularyOption> options = new ArrayList<VocabularyOption>();
        options.add(solution.getCorrectOption());
        return options;
    }

    /**
     * With an empty weight map no draw is made and the list stays empty.
     */
    private static List<Integer> pickOptionsForPuzzle(SparseArray<Double> connectionProbabilities, double maxProbability, int numberOfConnectionsNeeded) {
        List<Integer> connectionIds = new ArrayList<Integer>();
        if (connectionProbabilities.size() > 0) {
            connectionIds = VocabularyOptionDao.pickOptionIdsByDoubleProbability(connectionProbabilities, maxProbability, numberOfConnectionsNeeded);
        }
        return connectionIds;
	}

    /**
     * Returns null when no option has this id or when the query throws; the error is reported.
     */
    public static VocabularyOption findOptionById(int id) {
        VocabularyOption item = null;
        try {
            QueryBuilder<VocabularyOption, Integer> queryBuilder = DaoManager.getVocabularyOptionDao().queryBuilder();
            Where<VocabularyOption, Integer> where = queryBuilder.where();
            where.eq("_id", id);
            item = DaoManager.getVocabularyOptionDao().queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return item;
    }

    /**
     * Scores each option of the solution as raw_prob = P^5 + S^3. P = 100 * MIN(k / d, d / k),
     * using SQLite's two-argument MIN, where d is the desired proficiency and k is the source
     * item's proficiency, or 1 when there is none. S = 100 - |similarity * 100 - desired
     * similarity|, reading questionSimilarity when flipped and answerSimilarity otherwise.
     * Example: d = 8 and k = 4 give P = 50 and P^5 ≈ 3.1e8. Similarity 0.9 against target 100
     * gives S = 90 and S^3 = 729,000, so the proficiency term dominates.
     */
    private static String buildOptionsPoolQuery(VocabularyItem solution, DesiredValuesContainer desiredValues, boolean isFlipped) {

        String questionSimilarity = "questionSimilarity";
        String answerSimilarity = "answerSimilarity";
        String similarityVariable = isFlipped ? questionSimilarity : answerSimilarity;
        double desiredProficiency = desiredValues.getDesiredProficiency();
        double desiredSimilarity = desiredValues.getDesiredSimilarity();

        StringBuilder querySb = new StringBuilder();
        querySb.append("SELECT ").append("c").append(".").append("_id");

        querySb.append(", (");

        String proficiency_min = "(SELECT MIN((CASE WHEN k." + "proficiency" + " IS NULL THEN 1 ELSE k." + "proficiency" + " END) / " + desiredProficiency + ", " + desiredProficiency + " / (CASE WHEN k." + "proficiency" + " IS NULL THEN 1 ELSE k." + "proficiency" + " END)))";
        String prob_proficiency = "100 * " + proficiency_min;

        String prob_similarity = "(100 - abs((c." + similarityVariable + "*100) - " + desiredSimilarity + "))";

        // Four "P *" pieces plus the final "P +" form the fifth power.
        for (int i = 1; i < 5; i++) {
            querySb.append(prob_proficiency + " * ");
        }

        querySb.append(prob_proficiency + " + ");

        // Two "S *" pieces plus the final S form the cube.
        for (int i = 1; i < 3; i++) {
            querySb.append(prob_similarity + " * ");
        }

        querySb.append(prob_similarity);
        querySb.append(") AS raw_prob ");
        querySb.append("FROM ").append(OPTIONS_POOL_QUERY_TABLES);

        querySb.append("ON ");
        querySb.append("c.").append("sourceItemId");
        querySb.append(" = ");
        querySb.append("k.").append("itemId").append(" ");

        querySb.append("WHERE ");
        querySb.append("c.").append("forItemId");
        querySb.append(" = ").append(solution.getId()).append(" ");

        // GROUP BY keeps one row per option even if the join matches several knowledge rows, and
        // only the 50 highest scores come back.
        querySb.append("GROUP BY ").append("c.").append("_id");

        querySb.append(" ORDER BY raw_prob DESC LIMIT ").append(OPTIONS_POOL_SIZE);

        return querySb.toString();
    }

    /**
     * Draws up to numberOfConnectionsNeeded distinct ids. Each pick is removed from the map and
     * its weight subtracted from the total, so later draws cover only the remaining options; this
     * changes the caller's map. Stops early with a traced error when the picker returns 0.
     */
    private static List<Integer> pickOptionIdsByDoubleProbability(SparseArray<Double> connectionProbabilities, double maxProbability, int numberOfConnectionsNeeded) {

        long startTime = System.currentTimeMillis();

        List<Integer> connectionIds = new ArrayList<Integer>();

        for (int picks = 0; picks < numberOfConnectionsNeeded; picks++) {
            int pickedId = pickConnectionByDoubleProbabilities(connectionProbabilities, maxProbability);

            // 0 is the no-pick value. It comes back when the map is empty, or when rounding leaves
            // the summed weights just below the drawn number.
            if(pickedId == 0) {
                PuzzleTracer.trackFunctionError(startTime,
                        PuzzleTracer.FuncTrack.pickOptionIdsByDoubleProbability,
                        PuzzleTracer.FuncProblem.NoFurtherOptions);
                break;
            }

            LOG.v("Picked ID " + pickedId);
            connectionIds.add(pickedId);
            maxProbability -= connectionProbabilities.get(pickedId);
            connectionProbabilities.remove(pickedId);
        }

        return connectionIds;
    }

    /**
     * Roulette-wheel choice: draws r in [0, total) and walks the map in ascending key order,
     * adding up weights. It returns the first key whose running sum reaches r, so each option's
     * chance is proportional to its weight. Example: weights {3: 2.0, 7: 6.0}, total 8, and r =
     * 5.1 give running sums 2 then 8, so 7 is picked.
     */
    private static int pickConnectionByDoubleProbabilities(SparseArray<Double> connectionProbabilities, double maxProbability) {

        int pickedId = 0;

        //// Pick random number
        double probIterated = 0;
        double probPicked = RANDOM.nextDouble() * maxProbability;

        //// Iterate over probabilities to reach picked probability
        for (int i = 0; i < connectionProbabilities.size(); i++) {
            int key = connectionProbabilities.keyAt(i);
            double value = connectionProbabilities.valueAt(i);

            probIterated += value;

            if (probIterated >= probPicked) {
                pickedId = key;
                break;
            }
        }

        return pickedId;
    }

    //Inner Classes
    private static class RawQueryResult {
        private int optionId;
        private float optionRawProb;
        private boolean isValid;

        /**
         * Reads the option id from column 0 and raw_prob from column 1. The row is marked invalid
         * when the id is 0 or less, the weight is not positive, or parsing throws; in the last
         * case the exception and the row are logged.
         */
        public RawQueryResult(String[] sourceData, String rawQuery) {
            boolean isValid = true;

            try {
                optionId = Integer.parseInt(sourceData[0]);

                // raw_prob is NULL when, for example, a stored proficiency of 0 makes the SQLite
                // division return NULL. Such a row gets weight 0.
                if(sourceData[1] != null) {
                    optionRawProb = Float.parseFloat(sourceData[1]);
                }
                else {
                    LOG.w("Raw query returned NULL as optionRawProb");
                    optionRawProb = 0f;
                }

                // The negated comparison also marks a NaN weight invalid.
                if(optionId <= 0 || !(optionRawProb > 0.0f)) {
                    isValid = false;
                }

                this.isValid = isValid;
            }
            catch (Exception e) {
                this.isValid = false;

                LOG.e(e);
                LOG.e("Array: " + Arrays.toString(sourceData));
            }
        }
    }

    /**
     * Carries the three targets from getDesiredValues to buildOptionsPoolQuery.
     */
    private static class DesiredValuesContainer {
        private double desiredProficiency;
        private double desiredSimilarity;
        private int desiredImportance;

        public DesiredValuesContainer(double desiredProficiency, double desiredSimilarity, int desiredImportance) {
            this.desiredProficiency = desiredProficiency;
            this.desiredSimilarity = desiredSimilarity;
            this.desiredImportance = desiredImportance;
        }

        public double getDesiredSimilarity() {
            return desiredSimilarity;
        }

        public int getDesiredImportance() {
            return desiredImportance;
        }

        public double getDesiredProficiency() {
            return desiredProficiency;
        }
	}
}

/*
 * Chooses which stored options appear as answer choices in a vocabulary puzzle, and wraps basic
 * create, update, delete, count and lookup calls on the option table. In buildMultipleOptionsList,
 * getDesiredValues turns the solution's proficiency into target proficiency and similarity values,
 * and buildOptionsPoolQuery scores up to 50 candidate options in SQL. Each score is then damped by
 * how recently that option was shown with the solution, and pickOptionIdsByDoubleProbability draws
 * distractors by weighted random choice without replacement. The correct option comes first in the
 * returned list, followed by the loaded distractors. All methods are static and share only the
 * logger and one Random.
 */
package co.syvizo.alg;

import android.util.SparseArray;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.exceptions.NoOptionsForItemException;
import co.syvizo.alg.misc.VocabularyOptionList;
import co.syvizo.alg.options.VocabularyOption;
import co.syvizo.m.analytics.events.puzzle.LockscreenAnalyticsEvent;
import co.syvizo.m.database.dao.DaoManager;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Provides methods for dealing with the VocabularyOption DB records to find out which ones to present in the puzzle
 */
public final class VocabularyOptionDao {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyOptionDao.class);
    /**
     * Options are left-joined to knowledge rows, so an option whose source item has no knowledge
     * row is still scored, with its proficiency taken as 1 in the query.
     */
    private static final String OPTIONS_POOL_QUERY_TABLES = "vocabulary_options AS c LEFT JOIN vocabulary_knowledge AS k ";
    /**
     * Upper bound on candidate rows returned by the pool query; only the highest-scored rows are
     * kept.
     */
    private static final int OPTIONS_POOL_SIZE = 50;
    /**
     * One generator shared by every draw in pickConnectionByDoubleProbabilities.
     */
    private static final Random RANDOM = new Random();

    private VocabularyOptionDao() { }

    public static int create(VocabularyOption option) {
        return DaoManager.getVocabularyOptionDao().create(option);
    }

    public static void update(VocabularyOption option) {
        DaoManager.getVocabularyOptionDao().update(option);
    }

    /**
     * Removes options whose forItemId matches no item _id, using an item-id subquery in a NOT IN
     * clause, and returns the number of rows deleted.
     */
    public static int deleteOptionsWithoutItems() throws SQLException {
        QueryBuilder<VocabularyItem, Integer> itemQuery = DaoManager.getVocabularyItemDao().queryBuilder();
        itemQuery.selectColumns("_id");
        DeleteBuilder<VocabularyOption, Integer> optionDelete = DaoManager.getVocabularyOptionDao().deleteBuilder();
        optionDelete.where().notIn("forItemId", itemQuery);
        return optionDelete.delete();
    }

    //// Puzzle Choice List Builder

    public static VocabularyOptionList buildMultipleOptionsList(VocabularyItem solution, boolean flipped, int countOfOptions)
        throws SQLException, NoOptionsForItemException {

        LOG.fCall("buildMultipleOptionsList", flipped, countOfOptions);

        // Find out which properties of the option combinations we're looking for
        DesiredValuesContainer container = getDesiredValues(solution);

        // Determine the round for a new option usage and therefore the current round for the solution item
        // (it does not matter whether the item is the question or the answer of the puzzle)
        int currentRoundForSolution = solution.getKnowledge().getSeenCount() + 1;

        // Calculate raw "success probability" values in SQL and save them in a POJO along with the option they belong to
        SparseArray<Double> probabilityMap = new SparseArray<Double>();
        double probabilitySum = 0;
        List<RawQueryResult> resultList = getOptionPoolResultList(solution, container, flipped);
        for (RawQueryResult resultValues : resultList) {

            // Adjust proficiency percentages with a rounds-in-between correction multiplier
            int optionId = resultValues.optionId;
            float optionRawProb = resultValues.optionRawProb;
            // Rounds are counted in the solution's seen count, so the coming round is seenCount +
            // 1; e.g. seenCount 11 gives round 12, and an option last used with this solution in
            // round 9 yields a gap of 3.
            int roundsInBetween = VocabularyUsageDao.calculateRoundsInBetween(solution.getId(), optionId, currentRoundForSolution);
            double optionRealProb = optionRawProb;
            if (roundsInBetween > 0) {
                // A recent pairing is damped by dividing by 25 minus the squared gap, floored at
                // 1: a gap of 1 divides by 24, a gap of 3 by 16, and a gap of 5 or more by 1,
                // leaving the score as is. A gap of 0 or less, which includes no earlier usage,
                // skips the correction.
                double correctionMult = Math.max(1, 25 - Math.pow(roundsInBetween, 2));
                optionRealProb = (float) (optionRawProb / correctionMult);
            }

            // The sum must match the map's values, because the picker draws a random point in [0,
            // sum) over them.
            probabilitySum += optionRealProb;
            probabilityMap.put(optionId, optionRealProb);
        }

        VocabularyOptionList optionConnections = new VocabularyOptionList();

        // Create and add correct split option
        VocabularyOption correctOption = solution.createCorrectOption();
        // Added first, so the correct option sits at index 0 ahead of every distractor.
        optionConnections.add(correctOption);

        // Add rest of the VocabularyOptions normally
        int optionsToPick = countOfOptions - 1;
        // May return fewer than optionsToPick ids when the pool runs out; a countOfOptions of 1 or
        // less leads to no picks at all.
        List<Integer> optionIds = pickOptionsForPuzzle(probabilityMap, probabilitySum, optionsToPick);
        for (Integer optionId : optionIds) {
            // Each picked id is loaded with a separate query.
            VocabularyOption option = VocabularyOptionDao.findOptionById(optionId);
            optionConnections.add(option);
        }

        return optionConnections;
    }

    ////

    private static DesiredValuesContainer getDesiredValues(VocabularyItem solution) {
        // Derives the targets for the option pool query from the solution's knowledge entity.
        VocabularyKnowledge solutionKnowledge = solution.getKnowledge();

        int desiredDifficulty = calculateOperandPuzzleDifficulty(solutionKnowledge);
        // Clamped to at least 1 so that log10 below stays at or above 0; a proficiency of exactly
        // 1 yields difficulty 0 and lands here.
        if (desiredDifficulty < 1) desiredDifficulty = 1;

        // Desired proficiency score of the operand items (row/column)
        double divisor = Math.log(Math.max(solutionKnowledge.getProficiency(), 2));
        // The target is exp(ln(8)^2 / ln(p)) with p floored at 2, so it falls as proficiency
        // rises: p = 2 gives 512, p = 8 gives 8 and p = 64 gives about 2.83.
        double desiredProficiency = Math.exp(Math.pow(Math.log(8), 2.0) / divisor );

        // Desired similarity grows with the puzzle difficulty
        double desiredSimilarity = Math.pow(Math.log10(desiredDifficulty), Math.log(100) / Math.log(2));

        // The similarity above raises log10 of difficulty to the power log2(100), about 6.64,
        // mapping difficulty 1 to 0, 10 to 1 and 100 to 100, the same 0 to 100 scale the query
        // uses for similarity times 100. Importance is difficulty / 10 in integer division, at
        // least 1: difficulty 55 gives 5.
        int desiredImportance = Math.max(1, (int) Math.floor(desiredDifficulty/10));

        DesiredValuesContainer container = new DesiredValuesContainer(desiredProficiency, desiredSimilarity, desiredImportance);
        return container;
    }

    /**
     * Maps the proficiency of the given knowledge entity onto a curve and applies a gamma to it.
     *
     * @param sKnowledge VocabularyKnowledge entity
     * @return Difficulty of puzzle regarding provided knowledge entity
     */
    public static int calculateOperandPuzzleDifficulty(VocabularyKnowledge sKnowledge) {

        // n = ln(p)^2 / (ln(p)^2 + ln(8)^2) lies between 0 and 1 and is 0.5 at p = 8; the gamma
        // ln(0.7)/ln(0.5), about 0.515, maps 0.5 to about 0.7. So p = 8 gives a difficulty near
        // 70, p = 64 gives n = 0.8 and about 89, and p = 1 gives 0.
        double itemProficiency = sKnowledge.getProficiency();

        double n_var = Math.pow(Math.log(itemProficiency), 2) / (Math.pow(Math.log(itemProficiency), 2)
            + Math.pow(Math.log(8), 2));

        double gamma = Math.log(0.7f) / Math.log(0.5f);

        double diffSel = Math.pow(n_var, gamma);
        // The int cast truncates toward zero; a proficiency of 0 makes n NaN, which the cast turns
        // into 0.
        int difficulty = (int) (diffSel * 100);
        return difficulty;
    }

    ////

    private static List<RawQueryResult> getOptionPoolResultList(VocabularyItem solution, DesiredValuesContainer container,
        boolean flipped) throws SQLException, NoOptionsForItemException {

        String statement = buildOptionsPoolQuery(solution, container, flipped);
        GenericRawResults<String[]> rawResults = DaoManager.getVocabularyItemDao().queryRaw(statement);

        List<String[]> results = rawResults.getResults();
        List<RawQueryResult> parsedResults = new ArrayList<RawQueryResult>();

        // An empty pool is reported as NoOptionsForItemException with the solution id, so callers
        // never get an empty list from here.
        if (results.isEmpty()) {
            throw new NoOptionsForItemException(solution.getId());
        }

        // Each row holds the option _id and raw_prob as strings, in the SELECT order.
        for (String[] singleRes : results) {
            parsedResults.add(new RawQueryResult(singleRes, statement));
        }

        return parsedResults;
    }

    /**
     * Builds one SQLite statement that scores every option of the solution and keeps the best
     * OPTIONS_POOL_SIZE. Score = P^5 + S^3, where P = 100 * MIN(k/d, d/k) is 100 when the source
     * item's proficiency k equals the target d and shrinks as they diverge, and S = 100 -
     * |similarity*100 - desiredSimilarity|. Both top out at 100, so proficiency weighs up to 10^10
     * against similarity's 10^6; e.g. P = 50 alone contributes 312,500,000.
     */
    private static String buildOptionsPoolQuery(VocabularyItem solution, DesiredValuesContainer container, boolean flipped) {
        String questionOrAnswerSimilarity;

        // Flipped puzzles score on questionSimilarity, others on answerSimilarity.
        if (flipped) {
            questionOrAnswerSimilarity = "questionSimilarity";
        } else {
            questionOrAnswerSimilarity = "answerSimilarity";
        }

        double desiredProficiency = container.getDesiredProficiency();
        double desiredSimilarity = container.getDesiredSimilarity();

        StringBuilder statement = new StringBuilder();
        statement.append("SELECT c.").append("_id").append(", ");
        statement.append("(");

        // A NULL proficiency from the left join counts as 1; MIN with two arguments is SQLite's
        // scalar minimum, so the ratio never exceeds 1.
        String proficiency_min = "(SELECT MIN("
                + "(CASE WHEN k.proficiency IS NULL THEN 1 ELSE k.proficiency END)"
                + " / " + desiredProficiency
                + ", " + desiredProficiency + " / (CASE WHEN k.proficiency IS NULL THEN 1 ELSE k.proficiency END)"
                + "))";

        String prob_proficiency = "100 * " + proficiency_min;

        String prob_similarity = "(100 - abs((c." + questionOrAnswerSimilarity + "*100) - " + desiredSimilarity + "))";

        // Four factors in the loop plus the one after it multiply P five times.
        for (int i = 1; i < 5; i++) {
            statement.append(prob_proficiency).append(" * ");
        }
        statement.append(prob_proficiency).append(" + ");

        // Add similarity after proficiency with smaller influence value
        for (int i = 1; i < 3; i++) {
            statement.append(prob_similarity).append(" * ");
        }
        // Two factors from the loop plus this one give S cubed.
        statement.append(prob_similarity);

        statement.append(") AS raw_prob ");
        // The join matches each option's sourceItemId to the knowledge row of that item.
        statement.append("FROM ").append(OPTIONS_POOL_QUERY_TABLES)
            .append("ON c.").append("sourceItemId")
            .append(" = k.").append("itemId").append(" ");
        statement.append("WHERE c.").append("forItemId").append(" = ").append(solution.getId()).append(" ");
        statement.append("GROUP BY c.").append("_id").append(" ");
        // Highest scores first, so LIMIT trims the weakest candidates.
        statement.append("ORDER BY raw_prob DESC ");
        statement.append("LIMIT ").append(OPTIONS_POOL_SIZE);

        return statement.toString();
    }

    private static List<Integer> pickOptionsForPuzzle(SparseArray<Double> probabilityMap, double probabilitySum,
                                                      int numberOfPicks) {

        List<Integer> connectionIds = new ArrayList<Integer>();

        // An empty map yields an empty list without any draw.
        if (probabilityMap.size() > 0) {
            connectionIds = pickOptionIdsByDoubleProbability(probabilityMap, probabilitySum, numberOfPicks);
        }

        return connectionIds;
    }

    private static List<Integer> pickOptionIdsByDoubleProbability(SparseArray<Double> probabilityMap, double probabilitySum, int numberOfPicks) {

        // Passed to the analytics event if the draw runs dry.
        long startTime = System.currentTimeMillis();
        List<Integer> connectionIds = new ArrayList<Integer>();

        for (int picks = 0; picks < numberOfPicks; picks++) {
            int pickedId = pickConnectionByDoubleProbabilities(probabilityMap, probabilitySum);

            // 0 means no key was reached, either because the map is empty or rounding left the
            // running total below the drawn point, so picking stops and the list comes back short.
            if (pickedId == 0) {
                LockscreenAnalyticsEvent.get().trackFunctionError(startTime,
                    LockscreenAnalyticsEvent.FuncTrack.pickOptionIdsByDoubleProbability,
                    LockscreenAnalyticsEvent.FuncProblem.NoFurtherOptions);
                break;
            }

            LOG.v("Picked ID " + pickedId);
            connectionIds.add(pickedId);

            // Subtracting the weight and removing the key makes the draw without replacement:
            // later draws range only over the remaining options, so no id repeats.
            probabilitySum -= probabilityMap.get(pickedId);
            probabilityMap.remove(pickedId);
        }

        return connectionIds;
    }

    private static int pickConnectionByDoubleProbabilities(SparseArray<Double> probabilityMap, double probabilitySum) {
        // Stays 0 when nothing is picked, so callers read 0 as no pick.
        int pickedId = 0;
        // A point uniform in [0, probabilitySum) is located in the running total of weights in key
        // order. E.g. weights {7: 2.0, 9: 3.0}, sum 5, point 3.5: the total 2.0 is below it, then
        // 5.0 reaches it, so 9 is picked.
        double probIterated = 0, probPicked = RANDOM.nextDouble() * probabilitySum;

        for(int i = 0; i < probabilityMap.size(); i++) {
            int key = probabilityMap.keyAt(i);
            double value = probabilityMap.valueAt(i);
            probIterated += value;

            if(probIterated >= probPicked) {
                pickedId = key;
                break;
            }
        }

        return pickedId;
    }

    /////

    public static VocabularyOption findOptionById(int optionId) {
        return DaoManager.getVocabularyOptionDao().queryForId(optionId);
    }

    public static VocabularyOption findOptionById(int id, VocabularyOption correctOption) {
        // A negative id returns correctOption without touching the database; otherwise the row is
        // queried by _id and null comes back if it is absent or on SQLException, which is logged
        // and sent.
        if (id >= 0) {
            try {
                QueryBuilder<VocabularyOption, Integer> query = DaoManager.getVocabularyOptionDao().queryBuilder();
                Where<VocabularyOption, Integer> where = query.where();
                where.eq("_id", id);

                return DaoManager.getVocabularyOptionDao().queryForFirst(query.prepare());
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
                return null;
            }
        } else {
            return correctOption;
        }

    }

    public static List<VocabularyOption> findOptionsByItemId(int itemId) {
        List<VocabularyOption> options;
        try {

            QueryBuilder<VocabularyOption, Integer> query = DaoManager.getVocabularyOptionDao().queryBuilder();
            Where<VocabularyOption, Integer> where = query.where();
            where.eq("forItemId", itemId);

            options = DaoManager.getVocabularyOptionDao().query(query.prepare());

        } catch (SQLException e) {
            // Query errors are logged and sent, and an empty list is returned rather than thrown.
            ExceptionHandler.logAndSendException(e);
            options = new ArrayList<VocabularyOption>();
        }

        return options;
    }

    public static VocabularyOptionList buildSingleOptionList(VocabularyItem solution) {
        // Holds only the correct option; no pool query or usage lookup is done.
        VocabularyOption correctOption = solution.createCorrectOption();
        VocabularyOptionList optionConnections = new VocabularyOptionList();
        optionConnections.add(correctOption);
        return optionConnections;
    }

    public static long count () {
        return DaoManager.getVocabularyOptionDao().countOf();
    }

    ////

    private static class DesiredValuesContainer {
        /**
         * Targets computed once per puzzle in getDesiredValues and not changed after construction.
         */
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

    private static class RawQueryResult {

        /**
         * Parsed form of one pool row: the option _id and its raw_prob score.
         */
        private int optionId;
        private float optionRawProb;
        private boolean isValid;

        public RawQueryResult(String[] sourceData, String rawQuery) {
            try {
                optionId = Integer.parseInt(sourceData[0]);

                if (sourceData[1] != null) {
                    optionRawProb = Float.parseFloat(sourceData[1]);
                } else {
                    // A NULL raw_prob is taken as 0.
                    optionRawProb = 0;
                }

                isValid = (optionId > 0 && optionRawProb > 0);
            } catch (Exception e) {
                // A malformed row is logged with its contents instead of thrown; fields not yet
                // parsed keep their defaults.
                isValid = false;
                LOG.e("Array: " + Arrays.toString(sourceData));
            }
        }

    }
}

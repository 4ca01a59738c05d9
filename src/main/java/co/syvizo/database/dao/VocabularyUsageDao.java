/*
 * Records which answer options were shown with each solution item and at which round, and reports
 * how many rounds have passed since a given pairing. createVocabularyUsage writes one row per
 * valid option and then prunes older rows for that pair, so each pair keeps only rows at its
 * latest round. calculateRoundsInBetween reads that latest round back. Every method is static and
 * all of them share one DAO, so the class is never instantiated.
 */
package co.syvizo.database.dao;

import co.syvizo.database.QueryExecutor;
import co.syvizo.database.definitions.TableNames;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.database.model.VocabularyUsage;
import co.syvizo.exceptions.ExceptionHandler;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public final class VocabularyUsageDao {

    private static SemperDaoWrapper<VocabularyUsage, Integer> usageDao = DaoManager.getVocabularyUsageDao();

    private VocabularyUsageDao() {}

    public static int calculateRoundsInBetween(int solutionId, int optionId, int currentRoundForSolution) throws SQLException {

        int roundsInBetween = 0;
        // Filters on both itemId and optionId and sorts by round descending, so queryForFirst
        // yields the newest row for the pair.
        QueryBuilder<VocabularyUsage, Integer> queryBuilder = usageDao.queryBuilder();
        Where<VocabularyUsage, Integer> where = queryBuilder.where();
        where.eq("itemId", solutionId);
        where.and();
        where.eq("optionId", optionId);
        queryBuilder.orderBy("round", false);
        VocabularyUsage usage = usageDao.queryForFirst(queryBuilder.prepare());

        // With no stored row the result stays 0, so 0 covers both a pair that was never seen and a
        // pair last seen in the current round. Example: current round 7 and latest stored round 4
        // give 3.
        if (usage != null) {
            roundsInBetween = currentRoundForSolution - usage.getRound();
        }

        return roundsInBetween;
    }

    public static void createVocabularyUsage (PuzzleVocabularyRound puzzleRound) throws SQLException {

        //get the encountered items
        Integer option1id = puzzleRound.getOption1Id();
        Integer option2id = puzzleRound.getOption2Id();
        Integer option3id = puzzleRound.getOption3Id();
        Integer option4id = puzzleRound.getOption4Id();

        Integer[] optionIds = {option1id, option2id, option3id, option4id};

        //get the solutionId
        int solutionId = puzzleRound.getSolutionItemId();

        if (solutionId != 0) {
            //get the current round (seen count) for the solution
            int roundForSolution = puzzleRound.getKnowledge().getSeenCount();

            for (Integer optionId : optionIds) {
                // Null, 0 and -1 are treated as empty option slots, and no row is written for
                // them.
                if (optionId != null && optionId != 0 && optionId != -1) {
                    VocabularyUsage vocabularyUsage = new VocabularyUsage();
                    vocabularyUsage.setItemId(solutionId);
                    vocabularyUsage.setOptionId(optionId);
                    vocabularyUsage.setRound(roundForSolution);
                    usageDao.create(vocabularyUsage);

                    //delete the obsolete vocabulary usages
                    deleteObsoleteVocabularyUsage(solutionId, optionId);
                }
            }
        } else {
            // A zero solution id writes nothing. The problem is reported through the handler and
            // the method returns normally instead of throwing.
            String exceptionMessage = "solutionId is 0 - This should never be the case!";
            Exception exception = new Exception(exceptionMessage);
            ExceptionHandler.logAndSendException(exception);
        }
    }

    private static void deleteObsoleteVocabularyUsage(int itemId, int optionId) throws SQLException {
        // Deletes each row of the pair below the pair's highest round, keeping every row that
        // shares that highest round.
        String query = "DELETE FROM " + TableNames.TABLE_NAME_VocabularyUsage +
                " WHERE itemId = " + itemId +
                " AND optionId = " + optionId +
                " AND round < " +
                "(SELECT round FROM " + TableNames.TABLE_NAME_VocabularyUsage +
                " WHERE itemId = " + itemId +
                " AND optionId = " + optionId +
                " ORDER BY round DESC LIMIT 1)";
        QueryExecutor.executeWritingStatement(query);
    }
}

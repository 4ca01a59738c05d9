/*
 * Measures the wrongly solved lockscreen vocabulary rounds against a target count.
 */
package co.syvizo.medals.conditions;

import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.sql.SQLException;

public class WrongAnswerInLockscreenCondition extends AbstractPercentMeasuredCondition {
    public WrongAnswerInLockscreenCondition(int amountOfWrongAnswersNeeded) {
        super(amountOfWrongAnswersNeeded);
    }

    @Override
    public float calculateProgress() {
        // Stays 0 if the count query throws SQLException. The exception is logged and sent rather
        // than passed to the caller, so a failed query looks the same as no progress.
        float percent = 0.0F;

        try {
            long amountOfUnsolvedLockscreenRounds = PuzzleVocabularyRoundDao.countLockscreenVocabularyRoundsWrongSolved();

            percent = calculatePercent((float) amountOfUnsolvedLockscreenRounds);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return percent;
    }

}

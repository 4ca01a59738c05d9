/*
 * Measures the counted lockscreen vocabulary rounds against a target number of rounds. If the
 * count query throws SQLException, the error is logged and sent on, and progress stays 0 instead
 * of the exception reaching the caller.
 */
package co.syvizo.medals.conditions;

import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.sql.SQLException;

public class SolveLockscreenCondition extends AbstractPercentMeasuredCondition {
    public SolveLockscreenCondition(int lockscreenAmountToSolve) {
        super(lockscreenAmountToSolve);
    }

    @Override
    public float calculateProgress() {
        float percent = 0.0F;

        try {
            long amountOfLockscreenRounds = PuzzleVocabularyRoundDao.countLockscreenVocabularyRounds(0L);
            percent = calculatePercent((float) amountOfLockscreenRounds);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return percent;
    }
}

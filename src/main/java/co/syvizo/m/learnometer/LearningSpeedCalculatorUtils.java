package co.syvizo.m.learnometer;

import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.learnometer.goal.GoalState;
import co.syvizo.m.learnometer.goal.database.Goal_ClassDao;
import co.syvizo.m.learnometer.goal.database.Goal_SectionDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

import java.sql.SQLException;
import java.util.List;

/**
 * Learning speeds in items per week: how fast the user learns now, and how fast the active
 * learning goals require.
 */
public final class LearningSpeedCalculatorUtils {

    private static final LLog LOG = LLogImpl.getLogger(LearningSpeedCalculatorUtils.class);

    private static final long DAY_MS = 86400000L;
    private static final long WEEK_MS = 7 * DAY_MS;

    /**
     * An item counts as learned from this long term proficiency on.
     */
    private static final float LEARNED_PROFICIENCY = 8.0f;

    private LearningSpeedCalculatorUtils() { }

    /**
     * The speed the most demanding goal needs: the unlearned terms of the packs up to and
     * including the goal's pack, divided by the weeks left until its deadline. Goals past their
     * deadline add nothing; no goals give 0.
     */
    public static double getRequiredLearningSpeedFor(List<Pack> packs, List<LearningGoal> goals) {
        double maxRequired = 0;
        if (packs == null || goals == null) {
            return maxRequired;
        }
        for (LearningGoal goal : goals) {
            double effort = 0;
            for (Pack pack : packs) {
                // The progress is a percentage: 40 terms at 25 % leave 30 to learn.
                effort += pack.getNumberOfTerms() * (1.0 - pack.getProgressAsFloat() / 100.0);
                if (pack.getId() == goal.getPackId()) {
                    break;
                }
            }
            double required = effort / ((double) calcTimeLeftMs(goal.getDeadline()) / WEEK_MS);
            if (required > maxRequired) {
                maxRequired = required;
            }
        }
        return maxRequired;
    }

    /**
     * More than 4 days left keeps a buffer of 3 days; between 1 and 4 days counts as one day;
     * less than a day counts as it is (0 or negative once the deadline passed).
     */
    private static long calcTimeLeftMs(long deadline) {
        long now = System.currentTimeMillis();
        if (deadline > now + 4 * DAY_MS) {
            return deadline - now - 3 * DAY_MS;
        } else if (deadline <= now + DAY_MS) {
            return deadline - now;
        }
        return DAY_MS;
    }

    public static double getRequiredLearningSpeedForSection(Section section) {
        return section == null ? 0 : getRequiredLearningSpeedFor(section.getPacks(), Goal_SectionDao.getActiveGoalsFor(section));
    }

    /**
     * The speed all sections' and classes' goals require together.
     */
    public static RequiredLearningSpeed getRequiredLearningSpeed() {
        double required = 0;
        for (Section section : SectionDao.queryForAll()) {
            required += getRequiredLearningSpeedForSection(section);
        }
        for (SemperClass semperClass : SemperClass.getAll()) {
            required += getRequiredLearningSpeedFor(semperClass.getPacks(), Goal_ClassDao.getActiveGoalsFor(semperClass));
        }
        return new RequiredLearningSpeed(required);
    }

    /**
     * The current learning speed divided by the speed all goals require together.
     */
    public static OnTrackQuotient calcOnTrackQuotient() {
        CurrentLearningSpeed current = calcCurrentLearningSpeed();
        OnTrackQuotient quotient = OnTrackQuotient.of(current.hasValue() ? current.getValue() : -1,
                getRequiredLearningSpeed().getValue());
        LOG.d("calcOnTrackQuotient() == " + quotient);
        return quotient;
    }

    /**
     * Items learned per week at the pace of the last seven days: the solved rounds of not yet
     * learned items in that time, divided by the solves an item needs to be learned. No value
     * while no item was learned yet (the solves an item needs are unknown).
     */
    public static CurrentLearningSpeed calcCurrentLearningSpeed() {
        float solvesNeededToLearnItem = RoundDao.calculateNumberOfSolvesNeededToLearnItem();
        if (solvesNeededToLearnItem <= 0) {
            return CurrentLearningSpeed.none(GoalState.TOO_EARLY_TO_CALCULATE);
        }
        try {
            long solvesLastWeek = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder().where()
                    .lt(PuzzleVocabularyRound.START_LONG_TERM_PROFICIENCY, LEARNED_PROFICIENCY)
                    .and().eq(PuzzleRound.SOLUTION_TYPE, PuzzleSolutionType.SOLVED)
                    .and().ge(PuzzleRound.START_TIME, System.currentTimeMillis() - WEEK_MS)
                    .countOf();
            return CurrentLearningSpeed.of(solvesLastWeek / solvesNeededToLearnItem);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return CurrentLearningSpeed.none(GoalState.UNDEFINED_ERROR);
        }
    }
}

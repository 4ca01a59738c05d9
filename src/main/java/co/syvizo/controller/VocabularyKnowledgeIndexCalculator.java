/*
 * Computes a vocabulary item's new knowledge index, an integer kept between 1 and 100, after one
 * puzzle round. calculateNewKnowledgeIndexForRound reads the item's stored index, streak and
 * last-solve time, plus the round's outcome. From these it builds several multipliers, then raises
 * the index on a correct solve, lowers it on a wrong one or keeps it on a skip. The private
 * helpers each turn one part of the knowledge or round into a number, and every helper result is
 * logged. The class holds no state between calls.
 */
package co.syvizo.controller;

import co.syvizo.m.alg.VocabularyOptionDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TIME;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TYPE;
import co.syvizo.puzzle.REVIEW_SCREEN_ACTION;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.math.MathUtils;
import co.syvizo.m.application.log.LLogImpl;

public class VocabularyKnowledgeIndexCalculator {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyKnowledgeIndexCalculator.class);

    /**
     * Bounds the result is clamped to at the end of calculateNewKnowledgeIndexForRound.
     */
    private static final int MINIMUM_KI = 1;
    private static final int MAXIMUM_KI = 100;

    /** Operand valued for a skipped puzzle */
    private static final int TYPE_SKIPPED = 0;

    /** Operand valued for incorrectly solved puzzles */
    private static final int TYPE_SOLVED_INCORRECT = -1;

    /** Operand valued for solved correct puzzles */
    private static final int TYPE_SOLVED_CORRECT = 1;

    /** Time difference in milliseconds (20 minutes) the elapsed time is divided by */
    private static final double MODIFIER_TIME_DIFERENCE_DIVIDEND = 1000d * 60d * 20d;
    /**
     * Floor for the time multiplier, also used when the item has no usable last-solve time; on a
     * wrong answer its reciprocal 1/0.2 = 5 is capped by MODIFIER_TIME_MAXIMUM to 2.
     */
    private static final double MODIFIER_TIME_MINIMUM = 0.2;
    private static final double MODIFIER_TIME_MAXIMUM = 2;
    /**
     * Dividing a natural log by ln 25 gives a base-25 log, so the time multiplier reaches 1.0 once
     * 25 x 20 = 500 minutes have passed since the last solve.
     */
    private static final double MODIFIER_TIME_FINAL_DIVIDEND = Math.log(25);

    /** Value for minumum difference between two solved puzzles  */
    private static final int MINIMUM_TIME_DIFFERENCE = 1;

    /**
     * Last-solve timestamps below one second are treated as never solved.
     */
    private static final long MINIMUM_LAST_TIME_SOLVED = 1000L;

    /**
     * Used as a floor through Math.max: the difficulty multiplier is the base-10 log of the
     * difficulty, never below 1.0.
     */
    private static final double MODIFIER_DIFFICULTY_MAXIMUM = 1.0;
    private static final double MODIFIER_DIFFICULTY_DIVIDEND = Math.log(10);

    /**
     * The gain multiplier is (100 - oldKi)^2 / 200, so gains shrink as the index nears the top:
     * 49.005 at index 1, 12.5 at index 50.
     */
    private static final int MODIFIER_KI_DIVIDEND = 200;
    private static final int MODIFIER_KI_POWER = 2;

    /**
     * The flow operand is 1.0 plus 0.2 per flow step above 1, with flow capped at 6, giving a
     * range of 1.0 to 2.0.
     */
    private static final float OPERAND_FLOW_BASE = 1.0f;
    private static final float OPERAND_FLOW_FACTOR = 0.2f;
    private static final int OPERAND_FLOW_MAXIMUM = 6;

    /**
     * On a wrong answer the loss multiplier is the base-5 log of the old index: 0 at index 1, 2 at
     * index 25.
     */
    private static final double MODIFIER_KI_DIVIDEND_SOLVED_INCORRECT = Math.log(5);


    /**
     * Returns the new index without storing it. Streak and last-solve time are read from knowledge
     * as they stand at call time, so any updates the caller makes before this call feed into the
     * result.
     */
    public int calculateNewKnowledgeIndexForRound(VocabularyKnowledge knowledge, PuzzleVocabularyRound round) {

        int oldKi = knowledge.getKnowledgeIndex();

        LOG.e("____oldKi: " + oldKi);

        // old ki must be at least one, since its logarithm is used in the calculation
        oldKi = Math.max(1, knowledge.getKnowledgeIndex());
        int newKi = oldKi; // stays unchanged unless solved


        int reviewScreenOp = calculateOperandReviewScreen(round);
        LOG.e("____reviewScreenOp: " + reviewScreenOp);

        float flowOp = calculateOperandFlow(knowledge);
        LOG.e("____flowOp: " + flowOp);

        double lastTimeSolvedOp = calculateOperandLastTimeSolved(knowledge, round);
        LOG.e("____lastTimeSolvedOp: " + lastTimeSolvedOp);

        float solutionTypeOp = calculateOperandSolutionType(round);
        LOG.e("____solutionTypeOp: " + solutionTypeOp);
        float solutionTimeOp = calculateOperandSolutionTime(round);
        LOG.e("____solutionTimeOp: " + solutionTimeOp);

        int difficultyOp = calculateOperandPuzzleDifficulty(knowledge);
        LOG.e("____difficultyOp: " + difficultyOp);


        double modifierKi = Math.pow((MAXIMUM_KI - oldKi), MODIFIER_KI_POWER) / MODIFIER_KI_DIVIDEND;

        long lastTimeSolved = knowledge.getLastTimeSolved();
        // At least 1 ms, so the log below never sees zero or a negative difference when the clock
        // is behind the stored time.
        long timedifference = Math.max(1, System.currentTimeMillis() - lastTimeSolved);

        double modifierTime;
        if (lastTimeSolved < MINIMUM_LAST_TIME_SOLVED) {
            modifierTime = MODIFIER_TIME_MINIMUM;
        } else {
            // Example: 100 minutes since the last solve gives ln(5)/ln(25) = 0.5; anything under
            // 20 minutes has a log at or below zero and is floored at 0.2. There is no upper cap
            // on this path.
            modifierTime = Math.max(MODIFIER_TIME_MINIMUM, Math.log(timedifference / MODIFIER_TIME_DIFERENCE_DIVIDEND) / MODIFIER_TIME_FINAL_DIVIDEND);
        }
        // Example: difficulty 100 gives 2.0; any difficulty up to 10, including 0 where the log is
        // negative infinity, gives 1.0.
        double modifierDifficulty = Math.max(MODIFIER_DIFFICULTY_MAXIMUM, Math.log(difficultyOp) / MODIFIER_DIFFICULTY_DIVIDEND);
        // The Fibonacci index grows with the in-time correct streak and is at least 2.
        int modifierInARow = MathUtils.fibonacci(Math.max(2, knowledge.getSolvedInARowInTime() + 1));

        if (solutionTypeOp == TYPE_SOLVED_CORRECT) { // correct
            // Example: old index 50, time 0.2, difficulty 1.0 and a streak multiplier of 1 give
            // ceil(50 + 12.5 x 0.2) = ceil(52.5) = 53. Rounding up means any positive product
            // raises the index by at least 1.
            newKi = (int) Math.ceil(oldKi + (1.0 * modifierKi * modifierTime * modifierDifficulty * modifierInARow));
        } else if (solutionTypeOp == TYPE_SOLVED_INCORRECT) {
            modifierKi = Math.log(oldKi) / MODIFIER_KI_DIVIDEND_SOLVED_INCORRECT;
            // A long gap gives a large modifierTime and so a small reciprocal, shrinking the
            // penalty; recent misses are capped at 2.
            modifierTime = Math.min(MODIFIER_TIME_MAXIMUM, (1 / modifierTime));

            // The loss is at most a fifth of the old index and at least 1. Example: old index 25
            // with modifierTime 0.2 gives log5(25) = 2, times min(2, 5) = 2, times 1.0 = 4, below
            // 25/5 = 5, so the new index is 21. At index 1 the product is 0 and the loss is 1; the
            // result 0 is then clamped back to 1.
            int adjustment = (int) Math.max(1, Math.ceil(
                    Math.min(((double) (oldKi) / 5), (modifierKi * modifierTime * modifierDifficulty)
                    )));

            newKi = (oldKi - adjustment);
        }
        // else nothing happens on skipped

        if (newKi < MINIMUM_KI) {
            newKi = MINIMUM_KI;
        } else if (newKi > MAXIMUM_KI) {
            newKi = MAXIMUM_KI;
        }

        LOG.e("____newKi: " + newKi);
        return newKi;
    }

    /**
     * Example: flow 4 gives 1.0 + 0.2 x 3 = 1.6, and flow 9 is treated as 6, giving 2.0. Flow of 1
     * or less, including negative streaks, stays at 1.0.
     */
    private float calculateOperandFlow(VocabularyKnowledge knowledge) {
        float flowOperand = OPERAND_FLOW_BASE;
        int flow = knowledge.getFlow();
        if (flow > 1 && flow <= OPERAND_FLOW_MAXIMUM) {
            flowOperand += (OPERAND_FLOW_FACTOR * (flow - 1));
        } else if (flow > OPERAND_FLOW_MAXIMUM) {
            flowOperand += (OPERAND_FLOW_FACTOR * (OPERAND_FLOW_MAXIMUM - 1));
        }
        return flowOperand;
    }

    /**
     * Click actions on the review screen score 5; outer clicks, timeouts, other actions and a
     * missing action score 0.
     */
    private int calculateOperandReviewScreen(PuzzleVocabularyRound round) {
        // Review screen optional boost
        int reviewScreenOperand = 0;
        REVIEW_SCREEN_ACTION action = round.getVocabularyReviewScreenAction();

        if (action != null) {
            switch (action) {
                case BUTTON_CLICKED:
                case INNER_CLICKED:
                    reviewScreenOperand = 5;
                    break;
                case OUTER_CLICKED:
                case TIMED_OUT:
                    reviewScreenOperand = 0;
                    break;
                default:
                    break;
            }
        } else {
            reviewScreenOperand = 0;
        }
        return reviewScreenOperand;
    }

    /**
     * Without a stored solve time the operand stays 1.0. For a correct answer it is the base-25
     * log of the seconds since the last solve, clamped to 1..5, so 625 seconds gives 2. For a
     * wrong answer it is 9 minus the base-5 log, clamped the same way, so 625 seconds gives 9 - 4
     * = 5.
     */
    private double calculateOperandLastTimeSolved(VocabularyKnowledge knowledge, PuzzleVocabularyRound round) {
        double lastTimeSolvedOperand = 1.0;
        long lastSolve = knowledge.getLastTimeSolved();

        if (lastSolve != 0L) {
            long time = System.currentTimeMillis();
            long solveDiffInSeconds = (time - lastSolve) / 1000;
            LOG.d("Last time solved: " + solveDiffInSeconds + " seconds ago.");
            switch (round.getSolutionType()) {
                case SOLVED:

                    if (round.wasSolvedCorrectly()) {

                        // When zero seconds have passed, ln(0) is negative infinity, which
                        // Math.max lifts to 1.0; in the wrong-answer branch the same case gives
                        // positive infinity, capped at 5.0.
                        lastTimeSolvedOperand = Math.min(5.0, Math.max(1.0, Math.log((solveDiffInSeconds)) / (MODIFIER_TIME_FINAL_DIVIDEND)));
                    } else {
                        lastTimeSolvedOperand = Math.min(5.0, Math.max(1.0, (9 - Math.log((solveDiffInSeconds)) / (Math.log(5)))));

                    }

                    break;
                case SKIPPED:
                case SKIPPED_HOME:
                    lastTimeSolvedOperand = 1.0;
                    break;
                default:
                    break;
            }
        }
        return lastTimeSolvedOperand;
    }

    /**
     * Only IN_TIME adds anything (0.5); a null solution time makes the enum switch throw a
     * NullPointerException.
     */
    private float calculateOperandSolutionTime(PuzzleVocabularyRound round) {
        float solutionTimeOperand = 0;
        PUZZLE_SOLUTION_TIME time = round.getSolutionTime();

        switch (time) {
            case IN_TIME:
                solutionTimeOperand += 0.5;
                break;
            case OFF_TIME:
                solutionTimeOperand += 0;
                break;
            case MAX_PLAUSIBLE_TIME:
                solutionTimeOperand += 0;
                break;
            default:
                break;
        }

        return solutionTimeOperand;
    }


    /**
     * Solution types other than SOLVED, SKIPPED and SKIPPED_HOME fall through with the initial
     * value and count as a correct solve.
     */
    private int calculateOperandSolutionType(PuzzleVocabularyRound round) {
        int solutionTypeOperand = TYPE_SOLVED_CORRECT;
        PUZZLE_SOLUTION_TYPE type = round.getSolutionType();

        switch (type) {
            case SOLVED:
                if (round.wasSolvedCorrectly()) {
                    solutionTypeOperand = TYPE_SOLVED_CORRECT;
                } else {
                    solutionTypeOperand = TYPE_SOLVED_INCORRECT;
                }
                break;
            case SKIPPED:
            case SKIPPED_HOME:
                solutionTypeOperand = TYPE_SKIPPED;
                break;
            default:
                break;
        }

        return solutionTypeOperand;
    }

    /**
     * Delegates to VocabularyOptionDao; the result feeds the base-10 log in the difficulty
     * multiplier.
     */
    private int calculateOperandPuzzleDifficulty(VocabularyKnowledge knowledge) {
        return VocabularyOptionDao.calculateOperandPuzzleDifficulty(knowledge);
    }
}

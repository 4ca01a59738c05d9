/*
 * Writes pipe-separated, column-aligned rows of the form "|key | variable (symbol) | value"
 * through one shared logger, to trace the values a calculation passes through. The first call to
 * either log overload first emits a block of constant rows; a static flag makes that happen once
 * per class load. The long overload picks the log level and formats time values, while the double
 * overload always logs at debug. The three logItem/logWrite methods print a round and its
 * knowledge object without triggering the constants block.
 */
package co.syvizo.m.application.log.loggers.dedicated;

import co.syvizo.m.alg.RoundToStringVariant;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.constants.ConstantsAlgorithm;

public class ArndtLogger {

    private static final LLog LOG = LLogImpl.getLogger(ArndtLogger.class, true);
    /**
     * Only the two log overloads check this flag, so calls to logItemLearned, logItemUnlearned or
     * logWriteToDb before them never emit the constants block.
     */
    private static boolean didFirstLog = false;

    /**
     * Minimum column widths for the key and the variable column; padLeft never cuts a longer name,
     * so it overflows its column instead.
     */
    private static final int PAD_KEY = 30;
    private static final int PAD_VALUE = 40;

    private static void conditionalFirstLog() {
        if (!didFirstLog) {
            logConstants();
            didFirstLog = true;
        }
    }

    private static String keyToString(ArndtKey key) {
        return padLeft(key.name(), PAD_KEY);
    }

    /**
     * The value goes through string concatenation, so 0.7 prints as "0.7" and NaN as "NaN"; this
     * overload ignores the key when choosing the level and always logs at debug.
     */
    public static void log(ArndtKey key, VariableName name, double doubleValue) {
        conditionalFirstLog();

        String value = "" + doubleValue;

        LOG.d("|" + keyToString(key) + " | " + varToString(name) + " | " + value);
    }


    /**
     * Only the key IntermediateResultTimeValue turns the number into readable time text and marks
     * the row as verbose. For every other key the raw number is printed.
     */
    public static void log(ArndtKey key, VariableName name, long longValue) {
        conditionalFirstLog();

        String value = "";
        boolean isVerbose = false;

        switch (key) {
            case IntermediateResultTimeValue:

                isVerbose = true;

                // Under this key only DisplayTimeMinusNow counts as a duration; every other name,
                // DisplayTime included, is formatted as a timestamp.
                if (name != VariableName.DisplayTimeMinusNow) {
                    value = TimeValueUtils.getForTimestamp_ShortDateTimeString(longValue);
                } else {
                    value = TimeValueUtils.createSpacedDurationString(longValue);
                }

                break;

            default:
                value = "" + longValue;
                break;
        }

        // This check comes first, so a SolutionItemId row logs at debug even under the time key.
        // Verbose time rows log at verbose and all others at info.
        if (name == VariableName.SolutionItemId) {
            LOG.d("|" + keyToString(key) + " | " + varToString(name) + " | " + value);
        } else if (isVerbose) {
            LOG.v("|" + keyToString(key) + " | " + varToString(name) + " | " + value);
        } else {
            LOG.i("|" + keyToString(key) + " | " + varToString(name) + " | " + value);
        }


    }

    /**
     * Emits one info row per value under the ConstantInfo key, between two verbose separator
     * lines. The values are literals local to this method, except INCORRECT_ANSWER_DECREMENT,
     * which is read from ConstantsAlgorithm; floats print via concatenation, so 8.0F shows as
     * "8.0".
     */
    private static void logConstants() {

        LOG.v("--- First log ----------------------------------------");

        float aim = 8.0F;
        String key = keyToString(ArndtKey.ConstantInfo);
        LOG.i("|" + key + " | " + varToString(VariableName.AIM) + " | " + aim);

        float transTwoToThree = 3.6F;
        LOG.i("|" + key + " | " + varToString(VariableName.TRANS_TWO_TO_THREE_OPTIONS) + " | " + transTwoToThree);

        float difficultyValue = 0.7F;
        LOG.i("|" + key + " | " + varToString(VariableName.DIFFICULTY_VALUE) + " | " + difficultyValue);

        float correctAnswerIncrement = 1.0F;
        LOG.i("|" + key + " | " + varToString(VariableName.CORRECT_ANSWER_INCREMENT) + " | " + correctAnswerIncrement);

        LOG.i("|" + key + " | " + varToString(VariableName.INCORRECT_ANSWER_DECREMENT) + " | " + ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT);

        float slopeFactor = 1.3F;
        LOG.i("|" + key + " | " + varToString(VariableName.SLOPE_FACTOR) + " | " + slopeFactor);

        float factorialTimeConstant = 7000.0F;
        LOG.i("|" + key + " | " + varToString(VariableName.FACTORIAL_TIME_CONSTANT) + " | " + factorialTimeConstant);

        int solveTimeIntercept = 2500;
        LOG.i("|" + key + " | " + varToString(VariableName.SOLVE_TIME_INTERCEPT) + " | " + solveTimeIntercept);

        int globalAverageSolveTimeStart = 2500;
        LOG.i("|" + key + " | " + varToString(VariableName.INITIAL_GLOBAL_AVERAGE_SOLVE_TIME) + " | " + globalAverageSolveTimeStart);

        float solveTimeSlope = 1.0F;
        LOG.i("|" + key + " | " + varToString(VariableName.SOLVE_TIME_SLOPE) + " | " + solveTimeSlope);

        int timeSpentThreshold = 15000;
        LOG.i("|" + key + " | " + varToString(VariableName.VOCABULARY_TIME_SPENT_THRESHOLD) + " | " + timeSpentThreshold);

        LOG.v("--- First log ----------------------------------------");

    }

    /**
     * Logs two info lines: the round and knowledge via their default toString, then the round
     * alone in its proficiency form; logItemUnlearned and logWriteToDb follow the same pattern
     * with their own prefix.
     */
    public static void logItemLearned(VocabularyKnowledge activeVocab, PuzzleVocabularyRound solvedRound) {
        LOG.i("logItemLearned: " + solvedRound + " || " + activeVocab);
        LOG.i("logItemLearned: " + solvedRound.toString(RoundToStringVariant.VOCAB_PROFICIENCY));
    }

    public static void logItemUnlearned(VocabularyKnowledge activeVocab, PuzzleVocabularyRound solvedRound) {
        LOG.i("logItemUnlearned: " + solvedRound + " || " + activeVocab);
        LOG.i("logItemUnlearned: " + solvedRound.toString(RoundToStringVariant.VOCAB_PROFICIENCY));
    }

    public static void logWriteToDb(VocabularyKnowledge activeVocab, PuzzleVocabularyRound solvedRound) {
        LOG.i("logWriteToDb: " + solvedRound + " || " + activeVocab);
        LOG.i("logWriteToDb: " + solvedRound.toString(RoundToStringVariant.VOCAB_PROFICIENCY));
    }

    /**
     * Eight of these names get a one-letter or formula symbol in varToString; the rest print with
     * empty parentheses.
     */
    public enum VariableName {
        LongTermProficiency,
        ItemSolveTime,
        GlobalAverageSolveTime,
        CORRECT_ANSWER_INCREMENT,
        IRes02,
        INCORRECT_ANSWER_DECREMENT,
        AverageProficiency,
        IRes01,
        IRes04,
        Exponent,
        ExponentialResult,
        TimeNow,
        DisplayTime,
        DisplayTimeMinusNow,
        AIM,
        TRANS_TWO_TO_THREE_OPTIONS,
        DIFFICULTY_VALUE,
        INTERCEPT_DAMPER,
        SLOPE_FACTOR,
        FACTORIAL_TIME_CONSTANT,
        AIM_DAMPER,
        SOLVE_TIME_INTERCEPT,
        INITIAL_GLOBAL_AVERAGE_SOLVE_TIME,
        SOLVE_TIME_SLOPE,
        VOCABULARY_TIME_SPENT_DEFAULT,
        VOCABULARY_TIME_SPENT_THRESHOLD,
        SolutionItemId,
        ItemProficiency
    }

    /**
     * Only IntermediateResultTimeValue changes formatting in log(long); ConstantInfo labels the
     * rows written by logConstants.
     */
    public enum ArndtKey {PracticeAfterSolving_Set, LockscreenAfterSolving_Set, PracticeAfterSolving_Get,
        LockscreenAfterSolving_Get, AdditionalInfo, ConstantInfo, IntermediateResult,
        IntermediateResultTimeValue, BeforeCalculation, AfterCalculation, SetValues, GetValues,
        BeforeSetNextDisplayTime, UpdateKnowledgeOfRoundStart, SetNextDisplayTime}

    /**
     * Right-justifies with leading spaces to at least the given width: "SetValues" (9 chars) at
     * width 30 gets 21 spaces in front, and longer strings are returned whole.
     */
    private static String padLeft(String stringOrig, int padding) {
        return String.format("%1$" + padding + "s", stringOrig);
    }

    /**
     * Example: AverageProficiency becomes "AverageProficiency (N) ", then left-padded to 40
     * characters.
     */
    private static String varToString(VariableName name) {

        String shortName = "";

        switch (name) {

            case AIM:
                shortName = "a";
                break;

            case AverageProficiency:
                shortName = "N";
                break;

            case GlobalAverageSolveTime:
                shortName = "S";
                break;

            case IRes01:
                shortName = "r - N";
                break;

            case IRes02:
                shortName = "S / s";
                break;

            case IRes04:
                shortName = "r - a";
                break;

            case ItemSolveTime:
                shortName = "s";
                break;

            case ItemProficiency:
                shortName = "r";
                break;

            default:
                break;
        }

        // Names without a case above keep shortName empty, giving for example "TimeNow () ".
        String contentPart = name.name() + " (" + shortName + ") ";
        return padLeft(contentPart, PAD_VALUE);
    }
}

/*
 * Writes the values of a scheduling algorithm's calculations as pipe-separated rows of three
 * columns. The first column is the operation key, right-aligned to 30 characters. The second is
 * the variable name with a short formula symbol, right-aligned to 35 characters. The third is the
 * value. Both log overloads first call conditionalFirstLog, which prints a block of constant
 * values once if the initial-values flag is on. After that, the calculation flag decides whether
 * the row itself is written. A separate algorithm flag gates three helpers that dump whole round
 * and knowledge objects, and those helpers skip the constants block.
 */
package co.syvizo.a.log.loggers.dedicated;

import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.time.TimeValueUtils;
import co.syvizo.alg.PuzzleVocabularyRound;
import co.syvizo.alg.VocabularyKnowledge;
import co.syvizo.m.constants.ConstantsAlgorithm;

/**
 * Log algorithm values to LogCat in a structured way
 */
public class ArndtLogger {

    /**
     * Every row in this class goes through this one logger, which is obtained for ArndtLogger
     * rather than for the code whose values are being logged.
     */
    private static final LLog LOG = LLogImpl.getLogger(ArndtLogger.class);

    /**
     * These are minimum widths for String.format. A name longer than the width is printed in full,
     * not cut, so the columns only line up for shorter names.
     */
    private static final int PAD_KEY = 30;
    private static final int PAD_VALUE = 35;

    /**
     * Static state that is never reset in this class. Once it is set, the constants block is not
     * printed again while the class stays loaded.
     */
    private static boolean didFirstLog = false;

    /**
     * Log initial constants
     */
    private static void conditionalFirstLog() {
        // The flag is checked before didFirstLog. While the flag is off, nothing is printed and
        // didFirstLog stays false, so turning the flag on later would still produce the block on
        // the next log call.
        if (ConstantsLogging.ENABLE_ALGORITHM_LOG_ARNDT_INITIAL_VALUES) {
            if (!didFirstLog) {
                logConstants();
                didFirstLog = true;
            }
        }
    }

    /**
     * Every value in this block is a literal except INCORRECT_ANSWER_DECREMENT, which is read from
     * ConstantsAlgorithm. The verbose lines before and after mark where the block starts and ends.
     */
    private static void logConstants() {
        LOG.v("--- First log ----------------------------------------");
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.AIM) + " | " + 8.0F);
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.TRANS_TWO_TO_THREE_OPTIONS) + " | " + 3.6F);
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.DIFFICULTY_VALUE) + " | " + 0.7F);
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.CORRECT_ANSWER_INCREMENT) + " | " + 1.0F);
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.INCORRECT_ANSWER_DECREMENT) + " | " + ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT);
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.SLOPE_FACTOR) + " | " + 1.3F);
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.FACTORIAL_TIME_CONSTANT) + " | " + 7000.0F);
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.ACTIVE_WORDS_IMPACT) + " | " + 1.8F);
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.ACTIVE_WORDS_IMPACT) + " | " + 1.8F);
        // Int literals are concatenated without a decimal point, so this row ends in "2500" while
        // float rows end in values like "8.0".
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.SOLVE_TIME_INTERCEPT) + " | " + 2500);
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.INITIAL_GLOBAL_AVARAGE_SOLVE_TIME) + " | " + 2500);
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.SOLVE_TIME_SLOPE) + " | " + 1.0F);
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.VOCABULARY_TIME_SPENT_THRESHOLD) + " | " + 15000);
        LOG.v("--- First log ----------------------------------------");
    }

    /**
     * conditionalFirstLog runs even when calculation logging is off, so the first call can still
     * print the constants block.
     */
    public static void log(ArndtKey key, VariableName variableName, long value) {
        conditionalFirstLog();
        if (ConstantsLogging.ENABLE_ALGORITHM_LOG_ARNDT_CALCULATIONS_VALUES) {

            boolean isTime = false;
            // This starts as an empty string so that the default branch's += turns the long into
            // its decimal text, for example 42 becomes "42".
            String longAsString = "";
            switch (key) {

                // Only this key treats the long as time. DisplayTimeMinusNow is a difference, so
                // it is rendered as a duration, while every other variable is rendered as a short
                // date-time. Setting isTime sends these rows to verbose.
                case IntermediateResultTimeValue:
                    if (variableName != VariableName.DisplayTimeMinusNow) {
                        longAsString = TimeValueUtils.createShortDateTimeString(value);
                    } else {
                        longAsString = TimeValueUtils.msToDurationString(value);
                    }
                    isTime = true;
                    break;

                default:
                    longAsString += value;
                    break;
            }


            // SolutionItemId is always logged at debug, even under the time key, where its value
            // would still have been formatted as a date-time. Other time rows go to verbose and
            // all remaining long rows go to info.
            if (variableName == VariableName.SolutionItemId) {
                LOG.d("|" + keyToString(key) + " | " + varToString(variableName) + " | " + longAsString);
            } else {
                if (isTime) {
                    LOG.v("|" + keyToString(key) + " | " + varToString(variableName) + " | " + longAsString);
                } else {
                    LOG.i("|" + keyToString(key) + " | " + varToString(variableName) + " | " + longAsString);
                }
            }


        }
    }

    /**
     * Double rows always go to debug and use Java's default double text, for example 0.5 prints as
     * "0.5". Unlike the long overload, no key gets special formatting.
     */
    public static void log(ArndtKey key, VariableName variableName, double value) {
        conditionalFirstLog();
        if (ConstantsLogging.ENABLE_ALGORITHM_LOG_ARNDT_CALCULATIONS_VALUES) {
            LOG.d("|" + keyToString(key) + " | " + varToString(variableName) + " | " + value);
        }
    }

    /**
     * Right-aligns the enum constant's name. For example, "AfterCalculation" has 16 characters, so
     * it gets 14 leading spaces.
     */
    private static String keyToString(ArndtKey key) {
        return padLeft(key.name(), PAD_KEY);
    }

    /**
     * Eleven names are mapped to symbols. Any other name keeps the empty symbol, so TimeNow
     * becomes "TimeNow () ". For example, IRes01 yields "IRes01 (r - N) ", which is 15 characters,
     * so padding adds 20 leading spaces.
     */
    private static String varToString(VariableName variableName) {
        String decodedVariable = "";
        switch (variableName) {
            case ItemProficiency:
                decodedVariable = "r";
                break;

            case GlobalProficiency:
                decodedVariable = "R";
                break;

            case ItemSolveTime:
                decodedVariable = "s";
                break;

            case ActiveWordsCount:
                decodedVariable = "A";
                break;

            case AIM:
                decodedVariable = "a";
                break;

            case AverageProficiency:
                decodedVariable = "N";
                break;

            case IRes01:
                decodedVariable = "r - N";
                break;

            case GlobalAverageSolveTime:
                decodedVariable = "S";
                break;

            case IRes02:
                decodedVariable = "S / s";
                break;

            case IRes03:
                decodedVariable = "1 - 2 / A";
                break;

            case IRes04:
                decodedVariable = "r - a";
                break;

            default:
                break;
        }

        return padLeft(variableName.name() + " (" + decodedVariable + ") ", PAD_VALUE);
    }

    /**
     * Builds a format such as "%1$30s" at run time, which right-justifies s and pads it with
     * spaces on the left up to n characters.
     */
    private static String padLeft(String s, int n) {
        return String.format("%1$"+n+ "s", s);
    }


    /**
     * This method and the two below it differ only in their message prefix. Each writes two info
     * lines: first the default text of the round and the knowledge, then the round's Proficiency
     * variant. They are gated by ENABLE_ALGORITHM_LOG, not by the ArndtLogger-specific flags.
     */
    public static void logItemUnlearned(VocabularyKnowledge knowledge, PuzzleVocabularyRound puzzleVocabularyRound) {
        if (ConstantsLogging.ENABLE_ALGORITHM_LOG) {
            LOG.i("logItemUnlearned: " + puzzleVocabularyRound + " || " + knowledge);
            LOG.i("logItemUnlearned: " + puzzleVocabularyRound.toString(PuzzleVocabularyRound.ToStringVariant.Proficiency));
        }
    }

    public static void logItemLearned(VocabularyKnowledge knowledge, PuzzleVocabularyRound puzzleVocabularyRound) {
        if (ConstantsLogging.ENABLE_ALGORITHM_LOG) {
            LOG.i("logItemLearned: " + puzzleVocabularyRound + " || " + knowledge);
            LOG.i("logItemLearned: " + puzzleVocabularyRound.toString(PuzzleVocabularyRound.ToStringVariant.Proficiency));
        }
    }

    public static void logWriteToDb(VocabularyKnowledge knowledge, PuzzleVocabularyRound puzzleVocabularyRound) {
        if (ConstantsLogging.ENABLE_ALGORITHM_LOG) {
            LOG.i("logWriteToDb: " + puzzleVocabularyRound + " || " + knowledge);
            LOG.i("logWriteToDb: " + puzzleVocabularyRound.toString(PuzzleVocabularyRound.ToStringVariant.Proficiency));
        }
    }

    /**
     * The different operations inside the algorithm where value changes
     * are observed
     */
    public enum ArndtKey {

        /**
         * Only name() of these constants is used in this class, as the first column.
         * IntermediateResultTimeValue is the one key that log(long) handles differently.
         */
        PracticeAfterSolving_Set,

        LockscreenAfterSolving_Set,

        PracticeAfterSolving_Get,

        LockscreenAfterSolving_Get,

        /**
         * Some addition information.
         */
        AdditionalInfo,

        /**
         * Current values of all constants that have an influence on the algorithm
         */
        ConstantInfo,

        /**
         * Results of intermediate mathematical operations
         */
        IntermediateResult,

        /**
         * See: {@link ArndtKey#IntermediateResult}
         */
        IntermediateResultTimeValue,

        /**
         * Current values of all variables used for calculating the next display time
         */
        BeforeCalculation,

        /**
         * Value of next display time
         */
        AfterCalculation,

        /**
         * Values that change
         */
        SetValues,

        /**
         * Values that are read
         */
        GetValues,

        BeforeSetNextDisplayTime,

        UpdateKnowledgeOfRoundStart,

        SetNextDisplayTime
    }

    /**
     * The variables and constants of the algorithm, with their short formula symbols.
     */
    public enum VariableName {
        // Primary variables
        LongTermProfiency,
        /**
         * R
         */
        GlobalProficiency,
        /**
         * s
         */
        ItemSolveTime,
        /**
         * S
         */
        GlobalAverageSolveTime,
        CORRECT_ANSWER_INCREMENT,
        /**
         * S / s
         */
        IRes02,
        /**
         * This is the only constant in the constants block whose printed value comes from
         * ConstantsAlgorithm rather than a literal.
         */
        INCORRECT_ANSWER_DECREMENT,
        /**
         * A
         */
        ActiveWordsCount,
        /**
         * N
         */
        AverageProficiency,
        /**
         * r - N
         */
        IRes01,
        /**
         * 1 - 2 / A
         */
        IRes03,
        /**
         * r - a
         */
        IRes04,
        /**
         * -b(r - N)
         */
        Exponent,
        /**
         * e^-b(r - N)
         */
        ExponentialResult,

        /**
         * These three have no symbol in varToString, so they print with empty parentheses. Under
         * IntermediateResultTimeValue, the first two become date-time strings and
         * DisplayTimeMinusNow becomes a duration.
         */
        TimeNow,
        DisplayTime,
        DisplayTimeMinusNow,
        // constants
        ACTIVE_WORDS_IMPACT,
        /**
         * a
         */
        AIM,
        TRANS_TWO_TO_THREE_OPTIONS,
        /**
         * d
         */
        DIFFICULTY_VALUE,

        /**
         * n
         */
        INTERCEPT_DAMPER,
        /**
         * b
         */
        SLOPE_FACTOR,
        FACTORIAL_TIME_CONSTANT,

        /**
         * k
         */
        AIM_DAMPER,
        // other constants
        SOLVE_TIME_INTERCEPT,
        INITIAL_GLOBAL_AVARAGE_SOLVE_TIME,
        SOLVE_TIME_SLOPE,
        VOCABULARY_TIME_SPENT_DEFAULT,
        /**
         * The constants block prints this threshold as 15000. VOCABULARY_TIME_SPENT_DEFAULT is not
         * printed there.
         */
        VOCABULARY_TIME_SPENT_THRESHOLD,
        /**
         * The focused item id.
         */
        SolutionItemId,
        /**
         * r, the current item proficiency.
         */
        ItemProficiency,

    }
}

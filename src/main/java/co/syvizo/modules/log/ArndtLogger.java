/*
 * Writes values of the learning algorithm to the log as table-like rows of the form "|key |
 * variable (symbol) | value". The key and variable columns are right-aligned to fixed widths. Both
 * log overloads first call conditionalFirstLog, so the first value row in the process is preceded
 * by a block of constant rows from logConstants, and a static flag limits that block to one
 * emission. The long overload renders time stamps and durations and picks the log level from the
 * key and variable. The double overload always logs at debug level, and varToString attaches a
 * formula symbol to the variables it knows.
 */
package co.syvizo.modules.log;

import co.syvizo.constants.ConstantsAlgorithm;
import co.syvizo.modules.support.time.TimeValueUtils;

/**
 * Logging helper for the values of the learning algorithm.
 */
public class ArndtLogger {


    private static final LLog LOG = LLog.getLogger(ArndtLogger.class);
    /**
     * Set once logConstants has run and never reset, so the constant block appears at most once
     * while the class stays loaded.
     */
    private static boolean didFirstLog = false;



    /* ************************************************************************************************************************************
     *
     *      INIT
     *
     * *************************************************************************************************************************************/

    private static void conditionalFirstLog() {
        // Checked before every value row; the flag is set only after logConstants returns, so the
        // constant rows come ahead of the first value row.
        if (!didFirstLog) {
            logConstants();
            didFirstLog = true;
        }
    }

    /**
     * Log a query
     */
    public static void logQuery(final String rawQuery) {
        // Puts each WHERE and AND on a new line. replace matches every occurrence of these
        // upper-case substrings, even inside longer words, so "a=1 AND b=2" becomes "a=1 " plus a
        // newline plus "AND b=2". A null query throws NullPointerException.
        String logQuery = rawQuery.replace("AND", "\nAND").replace("WHERE", "\nWHERE");
        LOG.i(logQuery);
    }

    /**
     * Emits one info row per algorithm constant between two verbose marker lines, in the same row
     * layout as log so the constants line up with later value rows. Only
     * INCORRECT_ANSWER_DECREMENT is read from ConstantsAlgorithm; the other values are written
     * here as literals.
     */
    private static void logConstants() {
        LOG.v("--- First log ----------------------------------------");
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.AIM) + " | " + 8.0F );
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.TRANS_TWO_TO_THREE_OPTIONS) + " | " + 3.6F );
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.DIFFICULTY_VALUE) + " | " + 0.7F );
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.CORRECT_ANSWER_INCREMENT) + " | " + 1.0F );
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.INCORRECT_ANSWER_DECREMENT) + " | " + ConstantsAlgorithm.INCORRECT_ANSWER_DECREMENT );
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.SLOPE_FACTOR) + " | " + 1.3F );
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.FACTORIAL_TIME_CONSTANT) + " | " + 7000.0F );
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.ACTIVE_WORDS_IMPACT) + " | " + 1.8F );
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.ACTIVE_WORDS_IMPACT) + " | " + 1.8F );

        // Integer literals print without a decimal part, e.g. 2500, while the float literals print
        // like 8.0.
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.SOLVE_TIME_INTERCEPT) + " | " + 2500);
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.INITIAL_GLOBAL_AVARAGE_SOLVE_TIME) + " | " + 2500);
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.SOLVE_TIME_SLOPE) + " | " + 1.0F );
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.VOCABULARY_TIME_SPENT_DEFAULT) + " | " + 5000 );
        LOG.i("|" + keyToString(ArndtKey.ConstantInfo) + " | " + varToString(VariableName.VOCABULARY_TIME_SPENT_THRESHOLD) + " | " + 15000 );
        LOG.v("--- First log ----------------------------------------");

    }



    /* ************************************************************************************************************************************
     *
     *      PUBLIC API
     *
     * *************************************************************************************************************************************/

    public static void log(final ArndtKey key, final VariableName variableName, final long value) {
        conditionalFirstLog();
        String longAsString = "";
        boolean isTime = false;
        // Only IntermediateResultTimeValue treats the long as time. Under that key,
        // DisplayTimeMinusNow is a millisecond difference and is shown as a duration, and every
        // other variable is shown as a short date-time. All other keys print the plain decimal,
        // e.g. 42 becomes "42".
        switch (key) {
            case IntermediateResultTimeValue:
                if (variableName != VariableName.DisplayTimeMinusNow) {
                    longAsString = TimeValueUtils.createShortDateTimeString(value);
                }
                else {
                    longAsString = TimeValueUtils.msToDurationString(value);
                }
                isTime = true;
                break;
            default:
                longAsString = longAsString + value;
                break;
        }

        // Level choice: SolutionItemId goes to debug even under the time key, because it is tested
        // first; other time values go to verbose and everything else goes to info.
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



    /**
     * Unlike the long overload, no key gets special formatting and every row goes to debug; the
     * double prints through string concatenation, e.g. 0.5 as "0.5".
     */
    public static void log(final ArndtKey key, final VariableName variableName, final double value) {
        conditionalFirstLog();
        LOG.d("|" + keyToString(key) + " | " + varToString(variableName) + " | " + value);
    }



    /* ************************************************************************************************************************************
     *
     *      INNER LOGIC
     *
     * *************************************************************************************************************************************/


    private static final int PAD_KEY =  30;
    /**
     * Column widths for the key and variable fields. Shorter text is left-padded with spaces;
     * longer text is printed in full and pushes the rest of the row to the right.
     */
    private static final int PAD_VALUE = 35;

    private static String keyToString(ArndtKey key) {
        // Uses the enum constant's declared name, e.g. "ConstantInfo" padded to 30 columns.
        return padLeft(key.name(), PAD_KEY);
    }



    /**
     * @return The variable name with the matching formula variable
     */
    private static String varToString(VariableName variableName) {
        // Stays empty for variables without a case below, which then print as e.g. "TimeNow () ".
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
        }

        // The trailing space is part of the padded text, so "AIM (a) " has 8 characters and
        // receives 27 leading spaces to reach 35.
        return padLeft(variableName.name() + " (" + decodedVariable + ") ", PAD_VALUE);
    }

    private static String padLeft(String text, int length) {
        // Builds a format such as "%1$30s", which right-aligns the text in a field of that width
        // without truncating it.
        return String.format("%1$" + length + "s", text);
    }




    /**
     * Kind or phase of a logged row; its name forms the first column.
     */
    public enum ArndtKey {
        PracticeAfterSolving_Set,
        LockscreenAfterSolving_Set,
        PracticeAfterSolving_Get,
        LockscreenAfterSolving_Get,
        AdditionalInfo,
        ConstantInfo,
        IntermediateResult,
        IntermediateResultTimeValue,
        BeforeCalculation,
        AfterCalculation,
        SetValues,
        GetValues,
        BeforeSetNextDisplayTime,
        UpdateKnowledgeOfRoundStart,
        SetNextDisplayTime
    }

    /**
     * Variables and constants that can appear in the second column; only the entries handled in
     * varToString get a formula symbol.
     */
    public enum VariableName {
        LongTermProfiency,
        GlobalProficiency, // R
        ItemSolveTime, // s
        GlobalAverageSolveTime, // S
        CORRECT_ANSWER_INCREMENT,
        IRes02,
        INCORRECT_ANSWER_DECREMENT,
        ActiveWordsCount, // A
        AverageProficiency,
        IRes01,
        IRes03,
        IRes04,
        Exponent,
        ExponentialResult,
        TimeNow,
        DisplayTime,
        DisplayTimeMinusNow,
        ACTIVE_WORDS_IMPACT,
        AIM,
        TRANS_TWO_TO_THREE_OPTIONS,
        DIFFICULTY_VALUE,
        INTERCEPT_DAMPER,
        SLOPE_FACTOR,
        FACTORIAL_TIME_CONSTANT,
        AIM_DAMPER,
        SOLVE_TIME_INTERCEPT,
        INITIAL_GLOBAL_AVARAGE_SOLVE_TIME,
        SOLVE_TIME_SLOPE,
        VOCABULARY_TIME_SPENT_DEFAULT,
        VOCABULARY_TIME_SPENT_THRESHOLD,
        SolutionItemId,
        ItemProficiency
    }
}

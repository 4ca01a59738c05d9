/*
 * Booleans that choose whether toString output and stack traces are split across lines. Each
 * per-class ToString flag copies one of two master flags, so flipping NEWLINES_IN_ALL_TO_STRING or
 * NEWLINES_IN_VERIFICATION moves every flag built from it.
 */
package co.syvizo.m.application.log;

/**
 * The derived finals are constant expressions copied into readers at compile time.
 * NEWLINES_ToString_VocabularyKnowledge is not final: it starts as a copy of the master flag and
 * can be changed at run time without affecting any other flag.
 */
public class ConstantsNewlines {

    public static final boolean NEWLINES_IN_ALL_TO_STRING = false;
    public static final boolean NEWLINES_IN_VERIFICATION = false;

    /**
     * One stack frame a line in ExceptionHandler.getStackTrace.
     */
    public static final boolean NEWLINES_IN_STACKTRACE = true;

    //// All classes to string -->
    public static final boolean NEWLINES_ToString_StudyItemHolder = NEWLINES_IN_ALL_TO_STRING;
    public static final boolean NEWLINES_ToString_StudyModeUiItem = NEWLINES_IN_ALL_TO_STRING;
    public static final boolean NEWLINES_ToString_GetPacksDetailsResponse = NEWLINES_IN_ALL_TO_STRING;
    public static final boolean NEWLINES_ToString_AnalyticsEntry = NEWLINES_IN_ALL_TO_STRING;
    public static final boolean NEWLINES_ToString_VocabularyRound = NEWLINES_IN_ALL_TO_STRING;
    public static final boolean NEWLINES_ToString_VocabularyItem = NEWLINES_IN_ALL_TO_STRING;
    public static final boolean NEWLINES_ToString_VocabularyOption = NEWLINES_IN_ALL_TO_STRING;

    //// Verification
    public static final boolean NEWLINES_ToString_VocabularyKnowledge_AfterMerge = NEWLINES_IN_VERIFICATION;

    //// Single classes --> Value
    public static boolean NEWLINES_ToString_VocabularyKnowledge = NEWLINES_IN_ALL_TO_STRING;
}

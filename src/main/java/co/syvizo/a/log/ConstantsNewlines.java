/*
 * Collects flags that decide whether log output is split across lines: per-type toString switches,
 * a global toString and stack-trace switch, and settings for constructor and function-call
 * argument logging. The toString and stack-trace flags are non-final and can be flipped at
 * runtime. The verification, constructor and function-call settings are final.
 */
package co.syvizo.a.log;

public class ConstantsNewlines {

    /* =============================================================================================
     *                                         Verification
     * ============================================================================================= */

    public static final boolean NEWLINES_IN_VERIFICATION = false;


    /* =============================================================================================
     *                                          ToString
     * ============================================================================================= */

    public static boolean NEWLINES_ToString_VocabularyItem = false;

    public static boolean NEWLINES_ToString_VocabularyKnowledge = false;

    public static boolean NEWLINES_ToString_VocabularyRound = false;

    public static boolean NEWLINES_ToString_VocabularyOption = false;

    public static boolean NEWLINES_ToString_PackDownloadInformation = false;

    public static boolean NEWLINES_ToString_GetPacksDetailsResponse = false;

    public static boolean NEWLINES_IN_ALL_TO_STRING = false;

    /**
     * Of the NEWLINES flags in this class, this is the only one that starts out true.
     */
    public static boolean NEWLINES_IN_STACKTRACE = true;

    /* =============================================================================================
     *                                         Constructors
     * ============================================================================================= */

    public static final int Ctor_Arguments_MinCount_ForNewlines = 2;

    public static final boolean Ctor_Arguments_NEWLINES = false;

    /**
     * Constructor argument logging starts with both the class-name and toString forms switched on.
     */
    public static final boolean CTOR_LOG_ARGS_AS_CLASSES = true;

    public static final boolean CTOR_LOG_ARGS_AS_TO_STRING = true;

    /* =============================================================================================
     *                                    Function Call & args
     * ============================================================================================= */

    public static final int FCall_Arguments_MinCount_ForNewlines = 2;

    /**
     * Same shape as the constructor group: a threshold of 2 arguments, newlines off, and the class
     * and toString forms on.
     */
    public static final boolean FCall_Arguments_NEWLINES = false;

    public static final boolean FUNCTION_LOG_ARGS_AS_TO_STRING = true;

    public static final boolean FUNCTION_LOG_ARGS_AS_CLASSES = true;

}

/*
 * Selects which fixed round StaticVocabRoundProvider builds; ordinals feed item ids, so reordering
 * constants changes those ids.
 */
package co.syvizo.modules.puzzle.statics;

public enum StaticVocabRoundType {
    PROD_Migration,

    PROD_NoContent,

    PROD_Sync,

    PROD_NullRoundPlaceholder,

    DEV_NullRoundPlaceholder,

    DEV_TestPlaceholder_Short,

    DEV_TestPlaceholder_Random,

    DEV_TestPlaceholder_Long,

    DEV_TestPlaceholder_Max_answers,

    DEV_Test_HTML_Tags,
}

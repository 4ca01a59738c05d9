package co.syvizo.controller;

/**
 * Enum, who contains all statistic types, which are used to
 * calculate the statistic data.
 */
public enum  VocabularyStatsType
{
    /**
     * Constant order fixes the ordinal values, and reordering changes them.
     */
    SKIPS_PERCENT,
    SPEED_MS_AVERAGE,
    UNLOCKS_AVG,
    SKIPLESS_UNLOCKS_ABSOLUTE,
    ERRORS_PERCENT,
    ALL_ROUNDS_ABSOLUTE,
    KNOWLEDGE;
}

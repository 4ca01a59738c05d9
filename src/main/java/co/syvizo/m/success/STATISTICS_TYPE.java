package co.syvizo.m.success;

/**
 * The kinds of statistics that StatisticsData holds and AboutYouDataCreator collects, each for the
 * user and for all users.
 */
public enum STATISTICS_TYPE {
    SPEED_SEC_AVERAGE,
    ERRORS_PERCENT,
    UNLOCKS_AVG,
    SKIPS_PERCENT
}

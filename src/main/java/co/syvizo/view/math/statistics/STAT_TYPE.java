package co.syvizo.view.math.statistics;

/**
 * The unlock statistics the statistics pages show.
 */
public enum STAT_TYPE {
    UNLOCK_PER_WEEK,
    UNLOCK_PER_MONTH,
    UNLOCK_PER_YEAR,
    UNLOCK_OVER_DAY,
    UNLOCK_OVER_WEEK,
    UNLOCK_OVER_MONTH
}

package co.syvizo.modules.log.filters;

/**
 * This is a list with all possible available filters
 */
public enum LogFilterIdentifier {
    /**
     * Each filter's getIdentifier returns one of these constants.
     */
    None,
    AnIntroduction,
    PuzzleFlow,
    CustomChris,
    Default,
    ExcludeViews,
    PackSelection,
    ServerApi,
    Billing,
    Coins,
    Advertisement,
    Migration,
    Bridge,
    V516
}

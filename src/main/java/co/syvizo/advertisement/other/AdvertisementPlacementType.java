package co.syvizo.advertisement.other;

/**
 * Placements an advertisement can be shown in.
 */
public enum AdvertisementPlacementType {

    /**
     * AmazonProvider supports and matches only this placement.
     */
    LOCKSCREEN_SHOUTBAR_TOP_SMALL,
    SOLUTION_SLIDER

}

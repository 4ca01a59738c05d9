package co.syvizo.modules.environment.data;

/**
 * Describes the compatibility level
 */
public enum CompaLevel {

    /**
     * Only these two values exist; every switch on this enum must cover both.
     */
    Greylist,
    Blacklist

}

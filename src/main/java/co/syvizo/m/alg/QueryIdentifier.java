package co.syvizo.m.alg;

/**
 * Each query directly sent to identifier, should be contained in this enum
 *
 */
public enum QueryIdentifier {

    /**
     * Callers identify queries by these constant names; renaming one changes name().
     */
    getAllLearnedItemsBetween
}

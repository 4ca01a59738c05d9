package co.syvizo.m.constants;

/**
 * Holds help thresholds only; MIN_ROUND_COUNT_HELP counts rounds.
 */
public class ConstantsHelp {

    /**
     * The round count threshold before help can be used
     */
    public static final int MIN_ROUND_COUNT_HELP = 15;

}

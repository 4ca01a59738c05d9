package co.syvizo.constants;

/**
 * The single flag below is false, so the feature stays active.
 */
public class ConstantsLocationBased {

    /**
     * This flag is used for Arrived At Feature, so the specific Activities, Services ..
     * can switch internally to it. E.g. sensor running, GeoFences removed, registration not more
     * possible.
     */
    public static final boolean FEATURE_IS_DISABLED = false;

}

package co.syvizo.modules.analytics.tracers.misc;

/**
 * Shared constants for analytics maps
 */
public class AbstractMapBase {

    /**
     * Zero marks an unset id; getAction and getLabel return null for it.
     */
    public static final int NOT_SET_ENUM = 0;
    public static final int NOT_SET_MAP = 0;




}

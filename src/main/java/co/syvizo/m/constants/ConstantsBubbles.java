package co.syvizo.m.constants;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Holds fixed values for the bubbles flow.
 */
public class ConstantsBubbles {
    /** Logger */
    private static final LLog LOG = LLogImpl.getLogger(ConstantsBubbles.class, true);

    /**
     * These give names to the two boolean states, so calls read as FINISHED rather than true.
     */
    public final static boolean FINISHED = true;
    public final static boolean NOT_FINISHED = false;
    public static final long ANIMATION_DURATION = 500;

    /** Limit of curated apps the bubbles propose */
    public final static int BUBBLES_MAX_NUMBER_OF_CURATED_APPS = 5;

    /** Specifies if the activation process should skip bubbles. */
    public static final boolean SKIP_BUBBLES_IN_DEBUG = false;

}

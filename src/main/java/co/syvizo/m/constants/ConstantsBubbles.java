package co.syvizo.m.constants;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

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

    /**
     * With SKIP_BUBBLES_IN_DEBUG on, marks the bubbles as finished, so the app starts without them.
     */
    public static void initPreferencesForDevelop() {
        if (SKIP_BUBBLES_IN_DEBUG) {
            LOG.w("Skipping bubbles in debug");
            ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, BubblesStep.FINISHED.getEnumId());
        }
    }
}

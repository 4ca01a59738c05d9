package co.syvizo.m.constants;

import co.syvizo.R;

import java.util.ArrayList;

public class ConstantsTagManager {

    public static final long TIMEOUT = 15000L;
    public static final boolean DISABLE_ALL_CALLBACKS = false;

    public static final boolean IS_ENABLED = true;
    public static final boolean IS_DISABLED = false;


    /************************************************************************************************************************
     *          C o n t a i n e r    S p e c i f i c
     */

    public static final boolean FORCE_PRODUCTION = false;

    public static final boolean DISABLE_ALL_ADAPTERS = false;

    public static final boolean DO_VERBOSE_LOGGING = true;


    /************************************************************************************************************************
     * Constants
     */

    /**
     * If you don't see values (and there is a LOT of logging) just try to wait a bit...
     * ... or clear the app data.
     */
    private static final String CONTAINER_ID_DEV = "GTM-YYYYYY";
    /**
     * The dev and prod IDs pair with the raw resources below.
     */
    private static final String CONTAINER_ID_PROD = "GTM-XXXXXX";

    private static final int LOCAL_CONTAINER_DEV = R.raw.gtm_w8vw2w;
    private static final int LOCAL_CONTAINER_PROD = R.raw.gtm_kctqgm;

    /**
     * CONTAINER_ID and LOCAL_CONTAINER both pick the PROD variant; switch them together so the ID
     * and its bundled raw container match.
     */
    public static final String CONTAINER_ID = CONTAINER_ID_PROD;
    public static final int LOCAL_CONTAINER = LOCAL_CONTAINER_PROD;

    /**
     * CLD Variables/Tags
     */
    public static final long MIN_ROUND_COUNT_VOCAB_FOR_HINT = 100;
    /**
     * Vocabulary and math thresholds are separate so each can be tuned on its own.
     */
    public static final long MIN_ROUND_COUNT_MATH_FOR_HINT = 100;
    public static final boolean ROTATE_HINTS = true;


    /**
     * A class containing all the variables which will be defined in the Google Tag Manager.
     */
    public static class Variables {

        /**
         * The name to use to identify the country in the Google Tag manager.
         */
        public static final String COUNTRY_CODE = "countryCode";
    }

    /**
     * A class that defines all callbacks one can define in the Google Tag Manager.
     */
    public static class Callbacks {

        /**
         * Use this to log the calls to your variables:
         */
        public static final String TEST_CALLBACK_FOR_VARIABLE = "TestCallbackForVariable";

        /**
         * Use this to log the events you are sending
         */
        public static final String TEST_CALLBACK_FOR_EVENT = "TestCallbackForEvent";

        public static final String CONTAINER_VERSION_CALLBACK = "ContainerVersionCallback";

        public static final String HOME_WIDGET_DEBUGGER_FUNCTION = "homeWidgetDebuggerFunction";

        /**
         * Builds a new list on every call, so callers may modify it freely. A callback added above
         * must also be added here to appear in the list.
         */
        public static ArrayList<String> getAll() {
            final ArrayList<String> allNames = new ArrayList<>();

            allNames.add(TEST_CALLBACK_FOR_VARIABLE);
            allNames.add(TEST_CALLBACK_FOR_EVENT);
            allNames.add(CONTAINER_VERSION_CALLBACK);
            allNames.add(HOME_WIDGET_DEBUGGER_FUNCTION);

            return allNames;
        }

        /**
         * The names of possible arguments of a function handed to a Google Tag Manager callback.
         */
        public static class Arguments {

            /**
             * Argument key read from the function passed to CONTAINER_VERSION_CALLBACK.
             */
            public static final String CONTAINER_VERSION = "version";

        }
    }

}

/*
 * Holds the settings of the tag manager container: container ids, the bundled default container
 * resource, timeouts, logging and disable flags, and the names of the variables, events and
 * callbacks exchanged with the container.
 */
package co.syvizo.constants;

import android.text.format.DateUtils;

import co.syvizo.R;

import java.util.ArrayList;

public class ConstantsTagManager {

    public static final String CONTAINER_ID = "GTM-XXXXXX"; // PROD
    private static final String CONTAINER_ID_DEV = "GTM-YYYYYY";
    private static final String CONTAINER_ID_PROD = "GTM-XXXXXX";

    private static final boolean FORCE_PRODUCTION = false;

    /**
     * Hint evaluation is allowed 5,000 ms, a third of the 15,000 ms general TIMEOUT.
     */
    public static long HintManagerEvalTimeout = 5 * DateUtils.SECOND_IN_MILLIS;

    public static final long TIMEOUT = 15 * DateUtils.SECOND_IN_MILLIS;
    public static final boolean DO_VERBOSE_LOGGING = false;
    public static final boolean VERBOSE_LOG_CONTAINER_WRAPPER = true;

    public static final boolean DISABLE_ALL_CALLBACKS = false;
    public static final boolean DISABLE_ALL_ADAPTERS = false;

    /**
     * A raw resource that is used as the locally bundled container. It currently points at the
     * same resource as LOCAL_CONTAINER_PROD.
     */
    public static final int LOCAL_CONTAINER = R.raw.gtm_default_prod;

    private static final int LOCAL_CONTAINER_DEV = R.raw.gtm_default_dev;
    private static final int LOCAL_CONTAINER_PROD = R.raw.gtm_default_prod;

    public static class Variables {
        public static final String COUNTRY_CODE = "countryCode";
    }

    /**
     * Event names pushed to the container, and the two hint events ask for a default or an updated
     * hint.
     */
    public static class Events {
        public static final String DEFAULT_HINT_EVENT = "defaultHintEvent";
        public static final String UPDATE_HINT_EVENT = "updateHintEvent";

        // ******************
        // * Device Compability
        // ******************
        public static final String DOWNLOAD_DEVICE_ISSUES   = "downloadDeviceIssues";
        public static final String DOWNLOAD_APP_ISSUES      = "downloadAppIssues";
        public static final String DOWNLOAD_LAUNCHER_ISSUES = "downloadLauncherIssues";
    }

    public static class Callbacks {

        /**
         * Builds a new list on each call holding the five callback names in a fixed order, so
         * callers can change it freely. The constants are declared further down, but as
         * compile-time string constants they are already set when this runs.
         */
        public static ArrayList<String> getAll() {
            ArrayList<String> list = new ArrayList<String>();

            list.add(HOME_WIDGET_SELECTOR_FUNCTION);
            list.add(TEST_CALLBACK_FOR_VARIABLE);
            list.add(TEST_CALLBACK_FOR_EVENT);
            list.add(CONTAINER_VERSION_CALLBACK);
            list.add(HOME_WIDGET_DEBUGGER_FUNCTION);

            return list;
        }

        public static final String HOME_WIDGET_SELECTOR_FUNCTION = "homeWidgetSelectorFunction";

        public static final String TEST_CALLBACK_FOR_VARIABLE = "TestCallbackForVariable";
        public static final String TEST_CALLBACK_FOR_EVENT = "TestCallbackForEvent";

        public static final String CONTAINER_VERSION_CALLBACK = "ContainerVersionCallback";

        public static final String HOME_WIDGET_DEBUGGER_FUNCTION = "homeWidgetDebuggerFunction";

        /**
         * Argument keys read from a callback's parameters: the container version and the hint to
         * show.
         */
        public static class Arguments {
            public static final String CONTAINER_VERSION = "version";
            public static final String HINT_TO_SHOW = "hintToShow";
        }
    }
}

package co.syvizo.constants;

import co.syvizo.modules.log.filters.LogFilterIdentifier;

public class ConstantsLogging {

    /**
     * Controls the enabling of auto push to TapJoy in NORMAL LOGGER
     * Default: false
     */
    public static final boolean LOG_ENABLE_TAP_JOY_LOGGING = false;

    /**
     * Controls the filter used in Logger e.g. to control Routelogger or other sub logger
     */
    public static final LogFilterIdentifier LOG_FILTER = LogFilterIdentifier.V516;

    // #####################################################################
    //
    // DEV - CONFIG - Folder *****************************
    //
    // #####################################################################

    // *************************************************************************
    // V - FINALS - V
    // *************************************************************************

    public static final boolean LOG_ENABLE_CLASS_PADDING = getCurrentConfig().LOG_ENABLE_CLASS_PADDING;
    /**
     * Every final here calls getCurrentConfig once at class load, so changing the config later has
     * no effect. The padding length is 67, the length of the sample class name in the config.
     */
    public static final int LOG_CLASS_PADDING_LEN = getCurrentConfig().LOG_CLASS_PADDING_LEN;
    public static final boolean LOG_ENABLE_NS_TRIM = getCurrentConfig().LOG_ENABLE_NS_TRIM;
    public static final String LOG_NS_TRIM_VALUE = getCurrentConfig().LOG_NS_TRIM_VALUE;
    public static final boolean LOG_ENABLE_PRETTY_SEPARATOR = getCurrentConfig().LOG_ENABLE_PRETTY_SEPARATOR;

    public static final String LOG_RELEASE_FILTER_KEY = getCurrentConfig().LOG_RELEASE_FILTER_KEY;

    public static final boolean LOG_RELEASE_FILTER_ADD_ALSO_FOR_DEV = getCurrentConfig().LOG_RELEASE_FILTER_ADD_ALSO_FOR_DEV;

    // *************************************************************************
    // V - DEV SETTINGS - V
    // *************************************************************************

    public static final int LOG_MAX_LEN_URL = 30;
    public static final int LOG_MAX_LEN_PACK_TITLE_SHORT = 5;
    public static final int LOG_VOCAB_MAX_LEN_CONTENT = 5;


    // *************************************************************************
    // V - DEV CONFIG IMPLEMENTATION - V
    // *************************************************************************

    private static ConstantsDevConfig getCurrentConfig() {
        // This creates a new instance on every call. To switch settings, return a different
        // ConstantsDevConfig subclass here.
        return new ConstantsDevConfigChris();
    }

    /**
     * This can contain dev settings that can be changed.
     * Please make a private class, give proper name for dev and change getCurrentConfig()
     */
    private abstract static class ConstantsDevConfig {

        /**
         * These fields are non-final so subclass constructors can override them.
         * LOG_RELEASE_FILTER_KEY and LOG_RELEASE_FILTER_ADD_ALSO_FOR_DEV are final and cannot be
         * overridden.
         */
        public boolean LOG_ENABLE_CLASS_PADDING = true;
        //XXX: make it self adapting in the logger
        public int LOG_CLASS_PADDING_LEN = "boarding.ui.fragments.firstlockscreen.ScreenOnOffReceiverOnBoarding".length();

        public boolean LOG_ENABLE_NS_TRIM = true;
        public String LOG_NS_TRIM_VALUE = "co.syvizo.modules.";
        public boolean LOG_ENABLE_PRETTY_SEPARATOR = true;

        public final String LOG_RELEASE_FILTER_KEY = "#UYB#";
        public final boolean LOG_RELEASE_FILTER_ADD_ALSO_FOR_DEV = false;

        public int EVENT_NAME_FIXED_LEN = 35;

        public String DIVIDER = " | ";

        public boolean ADD_TRIM_PREVENT = true;
    }

    /**
     * Overrides must be assigned in the constructor after super(), because the outer class reads
     * the fields right after construction.
     */
    private static class ConstantsDevConfigChris extends ConstantsDevConfig {

        private ConstantsDevConfigChris() {
            super();
            LOG_ENABLE_CLASS_PADDING = true;
        }
    }

}

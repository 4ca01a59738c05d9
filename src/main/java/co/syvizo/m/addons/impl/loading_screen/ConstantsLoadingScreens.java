package co.syvizo.m.addons.impl.loading_screen;

public class ConstantsLoadingScreens {

    public static final boolean ENABLE_CHILD_APP_DEVELOPMENT = true;
    public static final boolean AUTO_UPDATE_ALL = false;
    public static final boolean ENABLE_GUIDE = false;
    public static final boolean ENABLE_REQUEST_RECEIVED_CHECK = false;

    /**
     * Specifies if the old alias strategy should be used if the companion app is not available.
     */
    @Deprecated
    public static final boolean USE_ALIAS_STRATEGY_IF_COMPANION_APP_NOT_AVAILABLE = true;


    /**
     * Milliseconds: 10 * 1000 = 10,000 ms.
     */
    public static final long APP2PP_ANSWER_TIMEOUT = 10 * 1000; // 10 Sec
    public static final String APP2APP_BROADCAST_ACTION = "co.syvizo.ACTION_APP_2_APP";
    public static final String COMPANION_PACKAGE = "co.syvizo.alias0";

    /**
     * Milliseconds: 60 * 1000 = 60,000 ms, one minute.
     */
    public static final long COMPANION_UNINSTALLED_NOTIFICATION_GAP = 60 * 1000;
    public static final int MAX_COMPANION_ID = 10;

}

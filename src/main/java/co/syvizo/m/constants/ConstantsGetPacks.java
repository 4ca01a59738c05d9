/*
 * Builds marketplace API URLs from a root chosen when the class initialises, and logs each route
 * it returns. MARKETPLACE_ROOT_URL is picked from the production or staging root by two flags,
 * passed through ConstantsHttp.serverUrl, and then used as the prefix of NODE_REFERENCE and
 * ROOT_NODE. getRootNode goes through getNodeForId, and both pass their result to logAndReturn,
 * which logs at verbose level and returns the URL unchanged. The class also holds pack update
 * intervals and request timeouts.
 */
package co.syvizo.m.constants;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;

public class ConstantsGetPacks {

    private static final LLog LOG = LLogImpl.getLogger(ConstantsGetPacks.class, true);

    public static final boolean USE_PRODUCTION_SERVER = true;
    public static final boolean FORCE_PRODUCTION_SERVER = false;

    private static final String MARKETPLACE_ROOT_PRODUCTION =    "https://marketplace-api.quizapp.example/v2";
    private static final String MARKETPLACE_ROOT_STAGING =       "https://marketplace-api.staging.quizapp.example/v2";

    /**
     * With USE_PRODUCTION_SERVER true the OR is already true, so the production root is used
     * whatever FORCE_PRODUCTION_SERVER holds; staging is chosen only when both flags are false.
     */
    static final String MARKETPLACE_ROOT_URL = ConstantsHttp.serverUrl(
            USE_PRODUCTION_SERVER || FORCE_PRODUCTION_SERVER
                    ? MARKETPLACE_ROOT_PRODUCTION : MARKETPLACE_ROOT_STAGING);

    /**
     * Returns ROOT_NODE plus 1, that is MARKETPLACE_ROOT_URL + "/nodes/1", and logs twice: once
     * tagged NodeForId inside getNodeForId, then again tagged RootNode.
     */
    public static String getRootNode() {
        return logAndReturn(getNodeForId(ROOT_NODE_ID), RouteIdentifier.RootNode);
    }

    /**
     * MARKETPLACE_ROOT_URL comes from a method call, so it is not a compile-time constant; these
     * fields must stay below its declaration to be initialised from it.
     */
    static final String NODE_REFERENCE =                            MARKETPLACE_ROOT_URL + "/nodeReference/";
    private static final String ROOT_NODE =                         MARKETPLACE_ROOT_URL + "/nodes/";

    private static final long ROOT_NODE_ID = 1;

    static final String PACKS =                                     "/packs";

    /* ***********************************************************************************************
     *
     * Pack Upgrade
     *
     * **********************************************************************************************/

    public static final int UPPER_PACK_THRESHOLD_FOR_RECOMMENDATION = 100;

    /**
     * Default update frequency. (ms)
     */
    public static final long UPDATE_INTERVAL_PACKS_DEVELOP = 60000; // 1 minutes
    public static final long UPDATE_INTERVAL_PACKS_RELEASE = 172800000; // 2 days
    /**
     * Swapping in UPDATE_INTERVAL_PACKS_DEVELOP would change the interval from 172800000 to 60000
     * ms.
     */
    public static final long UPDATE_INTERVAL_PACKS = UPDATE_INTERVAL_PACKS_RELEASE;

    /* ******************************************************************************************
     *                                     Creator
     * ******************************************************************************************/

    public static final String PACK_CREATOR_FORWARD_LINK = "https://www.learnapp.example/creator#!/intro";

    /* ******************************************************************************************
     *                                      Timeouts
     * ******************************************************************************************/

    /**
     * HTTP Connection timeout for get packs requests
     */
    public static int HTTP_CONNECTION_TIMEOUT_GET_PACKS = 10000;

    /**
     * HTTP Read timeout for get packs requests
     */
    public static int HTTP_READ_TIMEOUT_GET_PACKS = 10000;

    /* ******************************************************************************************
     *                                    Nodes
     * ******************************************************************************************/

    public static String getNodeForId(long id) {
        return logAndReturn(ROOT_NODE + id, RouteIdentifier.NodeForId);
    }

    /* ******************************************************************************************
     *                                    Util
     * ******************************************************************************************/

    public static String logAndReturn(String url, RouteIdentifier routeIdentifier) {
        LOG.v("ROUTE: " + routeIdentifier + " | " + url);
        return url;
    }

}

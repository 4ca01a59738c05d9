/*
 * Logs each backend route at info level and returns the target unchanged, so a call can wrap a URL
 * where it is built.
 */
package co.syvizo.modules.log;

import com.google.api.client.http.GenericUrl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class RouteLogger {

    private static final LLog LOG = LLogImpl.getLogger(RouteLogger.class);

    public enum RouteIdentifier {
        Search,
        NodeForId,
        RootNode,
        PackDetailsUrl,
        PackTermsRequest,
        TargetUrl,
        Register,
        Login,
        ResetPassword,
        Batch,
        Sync,
        Activations,
        Voucher,
        Purchases,
        Knowledge,
        GuessLanguage,
        Language,
        Recommend,
    }

    /**
     * Compile-time switch; while true, every route passed in is logged.
     */
    private static final boolean LOG_ALL_ROUTES = true;

    /**
     * Returns the same reference it received, for plain strings and for GenericUrl alike; the
     * target prints through string concatenation.
     */
    public static String logAndReturn(String target, RouteIdentifier routeIdentifier) {
        if (LOG_ALL_ROUTES) {
            LOG.i("ROUTE: " + routeIdentifier + " | " + target);
        }
        return target;
    }

    public static GenericUrl logAndReturn(GenericUrl target, RouteIdentifier routeIdentifier) {
        if (LOG_ALL_ROUTES) {
            LOG.i("ROUTE: " + routeIdentifier + " | " + target);
        }
        return target;
    }
}

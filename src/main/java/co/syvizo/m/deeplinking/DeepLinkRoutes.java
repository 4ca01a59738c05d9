/*
 * Maps the first path segment of a deep link to a route, which the resolver uses to pick a handler
 * on the general host. A segment that is unknown or absent maps to NONE.
 */
package co.syvizo.m.deeplinking;

import android.net.Uri;
import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.Reject;

import java.util.List;

public enum DeepLinkRoutes {
    NONE(""),
    REFERENCE("reference"),
    PACK("pack"),
    PACKS("packs"),
    NODE("nodes"),
    INDEX("index");

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkRoutes.class, true);

    private final String route;

    DeepLinkRoutes(String route) {
        this.route = route;
    }

    public static DeepLinkRoutes getRouteFromUri(@NonNull Uri uri) {
        LOG.v("getRouteFromUri");

        DeepLinkRoutes returnValue = NONE;
        List<String> pathSegments = Reject.ifNull(uri).getPathSegments();
        // An empty path, as in a link to the bare host, gives NONE without a lookup.
        if(!pathSegments.isEmpty()) {
            returnValue = getRouteFromString(pathSegments.get(0));
        }

        LOG.v("Return route: " + returnValue.name());
        return returnValue;
    }

    public static DeepLinkRoutes getRouteFromString(@NonNull String routeString) {
        LOG.v("getRouteFromString");
        // Matching is exact and case-sensitive. For example, "nodes" gives NODE, while "Nodes" or
        // "node" gives NONE. NONE's empty string matches only an empty segment.
        for(DeepLinkRoutes deepLinkRoute: DeepLinkRoutes.values()) {
            if(deepLinkRoute.route.equals(routeString)) {
                return deepLinkRoute;
            }
        }

        return NONE;
    }
}

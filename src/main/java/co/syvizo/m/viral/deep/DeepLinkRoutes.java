/*
 * Maps URI path segments to a fixed set of routes, each pairing a literal segment string with an
 * isActive flag. getRouteFromUri walks the segments in path order and returns the first route that
 * one of them matches exactly, or UNKNOWN. Matching never reads isActive, so inactive routes such
 * as DEACTIVATED_TUTORIAL are still returned.
 */
package co.syvizo.m.viral.deep;

import android.net.Uri;
import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;

public enum DeepLinkRoutes {
    UNKNOWN(""               , true),

    IGNORE_CREATOR_Abstract("creator#!"      , false),
    IGNORE_CREATOR("creator"    , false),

    REFERENCE("reference"     , true),

    PACK("pack"         , true),


    CLASSES("classes", true),
    CLASSES_SHORT_PATH("c", true),

    PACKS("packs"       , true),

    PACK_SHORT_PATH("p", true),
    @Deprecated DEACTIVATED_TUTORIAL("tutorial", false),
    NODE("nodes", true),
    INDEX("index", true);

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkRoutes.class, true);

    private final String route;
    public final boolean isActive;

    DeepLinkRoutes(String route, boolean isActive) {
        this.route = route;
        this.isActive = isActive;
    }

    /**
     * Exact, case-sensitive comparison; "p" gives PACK_SHORT_PATH while "Packs" gives UNKNOWN. All
     * route strings differ, so at most one constant can match and declaration order does not
     * change the result.
     */
    public static DeepLinkRoutes getRouteFromString(@NonNull String segmentPart) {
        LOG.v("getRouteFromString: " + segmentPart);
        DeepLinkRoutes[] values = DeepLinkRoutes.values();

        for (DeepLinkRoutes route : values) {
            if (route.route.equals(segmentPart)) {
                return route;
            }
        }

        return UNKNOWN;
    }

    public static DeepLinkRoutes getRouteFromUri(Uri uri) {
        LOG.v("getRouteFromUri: " + uri);
        if (uri == null) return UNKNOWN;

        DeepLinkRoutes result = UNKNOWN;

        List<String> segments = uri.getPathSegments();
        if (!segments.isEmpty()) {
            // For /foo/packs/12, "foo" gives UNKNOWN, then "packs" returns PACKS and "12" is never
            // checked.
            for (String segment : segments) {
                LOG.d("segment: " + segment);

                result = getRouteFromString(segment);
                if (result != UNKNOWN) {
                    LOG.i("Found match: " + result);
                    return result;
                }
            }

            LOG.v("!segments.isEmpty()");
        } else {
            LOG.e("segments empty");
        }

        LOG.v("Return route: " + result.name());
        // Reaching this line means no segment matched, so result is UNKNOWN here.
        return result;
    }


}

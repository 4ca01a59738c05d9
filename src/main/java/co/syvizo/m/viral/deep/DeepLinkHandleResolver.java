/*
 * Picks the DeepLinkHandler for an incoming deep-link Uri. The public getHandlerFor first maps the
 * Uri to a DeepLinkRoutes value and filters out unknown and inactive routes. It then stores the
 * route and host on the instance and chooses a handler by host, using the route only for the main
 * web host. Failures are not thrown here. They come back as a FallbackHandler whose handleUri
 * throws, so a caller sees them only when it runs the handler.
 */
package co.syvizo.m.viral.deep;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.viral.exception.FallbackHandlerException;
import co.syvizo.m.viral.exception.StagingInReleaseHandlerException;
import co.syvizo.m.viral.exception.UnknownHostException;

public class DeepLinkHandleResolver {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkHandleResolver.class, true);

    private static final String CLASSES = "classes.learnapp.example";
    private static final String TUTORIAL = "t.learnapp.example";
    private static final String GETSEMPER_COM = "www.learnapp.example";
    private static final String STAGING_GETSEMPER_COM = "www.staging.learnapp.example";
    private static final String MARKETPLACE_SYVIZO_COM = "marketplace.studyshop.example";
    private static final String PACKS_GETSEMPER_COM = "packs.learnapp.example";
    private static final String INDEX_GETSEMPER_COM = "index.learnapp.example";
    private static final String NODES_GETSEMPER_COM = "nodes.learnapp.example";
    private static final String REFERENCES_GETSEMPER_COM = "references.learnapp.example";

    /**
     * The private getHandlerFor writes these on each lookup and getHandler reads them, so an
     * instance holds the state of its latest request.
     */
    public DeepLinkRoutes route;
    public String host;


    /* **************************************************************************************** */
    /* ************************************* Init Handler ************************************* */
    /* **************************************************************************************** */

    private class FallbackHandler implements DeepLinkHandler {
        /**
         * Null when the handler is created without a cause; handleUri then reports the Uri itself
         * instead.
         */
        private Exception causedBy;

        FallbackHandler() { }

        FallbackHandler(Exception e) {
            this.causedBy = e;
        }

        @Override
        public boolean handleUri(Context context, Uri uri) throws Exception {
            // Always throws, wrapping either the stored cause or the Uri, so this handler never
            // returns normally.
            if (this.causedBy != null) {
                throw new FallbackHandlerException(this.causedBy);
            }

            throw new FallbackHandlerException(uri);
        }
    }

    private class EmptyHandler implements DeepLinkHandler {
        @Override
        public boolean handleUri(Context context, Uri uri) {
            // Returns false and does nothing, so the link counts as ignored rather than failed.
            return false;
        }
    }


    private DeepLinkHandler getHandler() {

        // Runs before any host comparison, because host.equals would throw on a null host.
        if (hasValidArgs()) {
            /* As we have a valid route, we can assume that the host should be set */

            if (host.equals(CLASSES)) {
                // The classes host is tested first and gives the classes handler whatever the
                // route.
                return new DeepLinkHandlerClasses();
            }
            // Only for the main web host does the route decide. Every other known host maps to one
            // handler regardless of route, so any active route on PACKS_GETSEMPER_COM yields
            // DeepLinkHandlerPacks.
            if (host.equals(GETSEMPER_COM) || host.equals(STAGING_GETSEMPER_COM)) {
                return resolveGetSemperHandler(route);
            } else if (host.equals(PACKS_GETSEMPER_COM) || host.equals(MARKETPLACE_SYVIZO_COM)) {
                return new DeepLinkHandlerPacks();
            } else if (host.equals(NODES_GETSEMPER_COM) || host.equals(INDEX_GETSEMPER_COM)) {
                return new DeepLinkHandlerNodes();
            } else if (host.equals(REFERENCES_GETSEMPER_COM)) {
                return new DeepLinkHandlerNodeReferences();
            }

            // A host matching none of the constants ends here and fails with UnknownHostException
            // once the handler runs.
            return new FallbackHandler(new UnknownHostException(host));
        }

        // Reached when the host is null or empty, or no route was stored.
        return new FallbackHandler(new IllegalArgumentException("Args not valid."));
    }

    @NonNull
    private DeepLinkHandler getHandlerFor(DeepLinkRoutes route, Uri data) {
        this.route = route;
        this.host = data.getHost();

        // A staging host is reported as an exception and answered with a handler that does
        // nothing, so the link is routed no further.
        if (isStagingHost(host)) {
            ExceptionHandler.logAndSendException(new StagingInReleaseHandlerException(data));
            return new EmptyHandler();
        }

        DeepLinkHandler handler = getHandler();
        LOG.v("Return handler: " + handler.getClass().getSimpleName());

        return handler;
    }

    private boolean hasValidArgs() {
        return this.host != null && !this.host.isEmpty() && this.route != null;
    }

    private boolean isStagingHost(String host) {
        return host.equals(STAGING_GETSEMPER_COM);
    }

    private DeepLinkHandler resolveGetSemperHandler(DeepLinkRoutes route) {
        LOG.v("resolveGetSemperHandler");

        // Maps routes to handlers for the main web host: PACK, PACK_SHORT_PATH and PACKS open the
        // packs handler, and INDEX and NODE open the nodes handler.
        switch (route) {
            case CLASSES:
            case CLASSES_SHORT_PATH:
                return new DeepLinkHandlerClasses();
            case PACK:
            case PACK_SHORT_PATH:
                return new DeepLinkHandlerPacks();
            case PACKS:
                return new DeepLinkHandlerPacks();
            case INDEX:
            case NODE:
                return new DeepLinkHandlerNodes();
            case REFERENCE:
                return new DeepLinkHandlerNodeReferences();
            default:
                // Any other route gives a failing fallback whose cause names the route.
                LOG.w("No Handler learnapp.example with route: " + route);
                return new FallbackHandler(new IllegalArgumentException("Missed case for: " + route.name()));
        }
    }

    /* **************************************************************************************** */
    /* ********************************* Request a handler ********************************** */
    /* **************************************************************************************** */

    /**
     * Get an dispatcher instance based upon the supplied {@link Uri} path.
     *
     * @param uri the supplied URL provided by an implicit intent.
     * @return a valid {@link DeepLinkHandler} instance if a valid Uri was provided or
     * a {@link DeepLinkHandler} that throws an exception.
     */
    public DeepLinkHandler getHandlerFor(@NonNull Uri uri) throws Exception {
        LOG.v("getHandlerFor");
        // Route parsing belongs to DeepLinkRoutes; this method acts only on the UNKNOWN result and
        // the isActive flag.
        DeepLinkRoutes route = DeepLinkRoutes.getRouteFromUri(uri);

        if (route == DeepLinkRoutes.UNKNOWN) {
            LOG.w("Will return fallback");
            // This fallback carries no cause, so running it throws FallbackHandlerException built
            // from the Uri.
            return new FallbackHandler();
        } else if (!route.isActive) {
            LOG.w("Route not active, will return empty");
            // An inactive route is ignored quietly instead of being reported.
            return new EmptyHandler();
        }

        return getHandlerFor(route, uri);
    }

}

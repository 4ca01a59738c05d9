/*
 * Chooses a DeepLinkHandler for an incoming Uri. The public getHandlerFor takes the route from the
 * first path segment and the host from the Uri, and stores both in fields. getHandler then
 * switches on the host, and the general www host is split further by route. Every path returns a
 * non-null handler, falling back to EmptyHandler when the host or route is missing or unknown.
 */
package co.syvizo.m.deeplinking;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DeepLinkHandleResolverX {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkHandleResolverX.class, true);

    private static final String NODES_GETSEMPER_COM = "nodes.memoapp.example";
    private static final String INDEX_GETSEMPER_COM = "index.memoapp.example";
    private static final String PACKS_GETSEMPER_COM = "packs.memoapp.example";
    private static final String MARKETPLACE_SYVIZO_COM = "marketplace.vocabtrainer.example";
    private static final String REFERENCES_GETSEMPER_COM = "references.memoapp.example";
    private static final String GETSEMPER_COM = "www.memoapp.example";

    /**
     * Overwritten by each getHandlerFor call, then read by getHandler and hasValidArgs, so each
     * resolution depends on the last values stored.
     */
    private DeepLinkRoutes route;
    private String host;

    public DeepLinkHandler getHandlerFor(@NonNull Uri uri) {
        LOG.v("getHandlerFor");

        final DeepLinkRoutes route = DeepLinkRoutes.getRouteFromUri(uri);
        final String host = uri.getHost();
        return getHandlerFor(route, host);
    }

    @NonNull
    private DeepLinkHandler getHandlerFor(DeepLinkRoutes route, String host) {
        // Both fields must be set before getHandler runs, because getHandler reads them instead of
        // taking parameters.
        this.route = route;
        this.host = host;

        final DeepLinkHandler handler = getHandler();
        LOG.v("Return handler: " + handler.getClass().getSimpleName());
        return handler;
    }

    private DeepLinkHandler getHandler() {
        DeepLinkHandler strategy = new EmptyHandler();

        // With no host, an empty host or no route, the EmptyHandler is returned and nothing is
        // reported.
        if (hasValidArgs()) {
            // A switch on a String throws on null, so the host check above has to come first.
            switch (host) {
                case GETSEMPER_COM: {
                    strategy = resolveGetSemperHandler(route);
                    break;
                }
                case PACKS_GETSEMPER_COM:
                case MARKETPLACE_SYVIZO_COM: {
                    strategy = new DeepLinkHandlerPacks();
                    break;
                }
                case NODES_GETSEMPER_COM:
                case INDEX_GETSEMPER_COM: {
                    strategy = new DeepLinkHandlerNodes();
                    break;
                }
                case REFERENCES_GETSEMPER_COM: {
                    strategy = new DeepLinkHandlerNodeReferences();
                    break;
                }
                // An unknown host is reported but still gets the EmptyHandler.
                default:
                    LOG.w("Could not resolve host!");
                    ExceptionHandler.logAndSendException(new IllegalArgumentException("Unknown host: " + host));
                    break;
            }
        }

        return strategy;
    }

    private boolean hasValidArgs() {
        return (host != null && !host.isEmpty() && route != null);
    }

    private DeepLinkHandler resolveGetSemperHandler(DeepLinkRoutes route) {
        LOG.v("resolveGetSemperHandler");

        DeepLinkHandler returnValue = new EmptyHandler();
        switch (route) {
            case PACK:
            case PACKS: {
                returnValue = new DeepLinkHandlerPacks();
                break;
            }
            case NODE:
            case INDEX: {
                returnValue = new DeepLinkHandlerNodes();
                break;
            }
            case REFERENCE: {
                returnValue = new DeepLinkHandlerNodeReferences();
                break;
            }
            // Reached for NONE, meaning a missing or unrecognised first path segment. The route is
            // non-null here because hasValidArgs checked it.
            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Missed case for: " + route.name()));
                LOG.w("No Handler www.memoapp.example with route: " + route);
                break;
        }
        return returnValue;
    }

    /**
     * Strategy pattern: empty handler.
     * Returned instead of null, so callers need no null check.
     */
    private class EmptyHandler implements DeepLinkHandler {

        /**
         * Records a failure under the Unknown work-log entry, using the full Uri string.
         */
        @Override
        public void handleUri(Context context, Uri uri) {
            DeepLinkWorkLog.Unknown.markFailure(uri.toString());
        }

    }

}

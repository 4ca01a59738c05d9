/*
 * Builds an analytics event for a request that timed out at the gateway on a given route. The
 * constructor records the response code, the route name, and a route-keyed code attribute, then
 * logs a warning naming the route. The identifier must be non-null, since its name() is read right
 * away.
 */
package co.syvizo.m.comm.rest.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;

public class GatewayTimeOutEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(GatewayTimeOutEvent.class);
    private final RouteIdentifier identifier;

    public GatewayTimeOutEvent(int responseCode, RouteIdentifier identifier) {
        super(GatewayTimeOutEvent.class);

        this.identifier = identifier;

        putCustomAttribute("responseCode", "" + responseCode);
        putCustomAttribute("identifier", identifier.name());
        // The attribute key is the route name itself, so a 504 on route Batch stores Batch ->
        // R_504, and codes can be grouped per route.
        putCustomAttribute(identifier.name(), "R_" + responseCode);

        LOG.w("Route: " + identifier.name() + ". The server is currently unavailable (because it is overloaded or down for maintenance). Generally, this is a temporary state.");
    }

}

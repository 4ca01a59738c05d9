/*
 * Builds an analytics event whose name itself encodes the HTTP response code and route. The same
 * code and route are also stored as attributes, so each distinct code-and-route pair is its own
 * event name.
 */
package co.syvizo.m.comm.rest.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;

public class ResponseCodeEvent extends AnswersEventBase {


    public ResponseCodeEvent(int responseCode, RouteIdentifier identifier) {
        super(getEventName(responseCode, identifier));

        putCustomAttribute("responseCode", "" + responseCode);
        putCustomAttribute("identifier", identifier.name());
        putCustomAttribute(identifier.name(), "R_" + responseCode);
    }

    /**
     * For code 500 on route Batch this yields "ResponseCodeEvent_500_Batch". A null identifier
     * throws here, before the base constructor runs.
     */
    private static String getEventName(int responseCode, RouteIdentifier identifier) {
        return ResponseCodeEvent.class.getSimpleName() + "_" + responseCode + "_" + identifier.name();
    }
}

/*
 * Times one REST call on a route and decides, when the call ends, whether it is worth reporting.
 * The constructor stamps the creation time. The caller must then finish the call with
 * sendForReturn or sendForException, and both of these funnel into doSend. doSend measures the
 * elapsed time, fills in the attributes, and sends unless a rule has set doNotSendEvent. Batch
 * routes are logged only and never sent.
 */
package co.syvizo.m.comm.rest.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.comm.rest.api.BasicResponse;
import co.syvizo.m.comm.rest.exceptions.RestClientNotModifiedException;

import java.util.HashSet;
import java.util.Set;

/**
 * General comm. event for rest client
 */
public class RestClientCommEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(RestClientCommEvent.class, false);

    /**
     * Wall-clock start in milliseconds. doSend subtracts it to get the call's duration.
     */
    private final long createdAt;
    /**
     * Once true, this flag is never cleared, so later sendFor calls on this instance skip doSend
     * entirely.
     */
    private boolean doNotSendEvent;
    private int responseCode;
    private final RouteIdentifier routeIdentifier;
    private boolean manualInstanceCreation;
    private Class responseClass;
    private Exception exception;
    private boolean nullResponse;

    /**
     * Routes in this set are never reported; doSend only logs them. Batch is the only entry.
     */
    private static final Set<RouteIdentifier> EXCLUDE = new HashSet<RouteIdentifier>();

    static {
        EXCLUDE.add(RouteIdentifier.Batch);
    }


    public RestClientCommEvent(RouteIdentifier routeIdentifier) {
        super(RestClientCommEvent.class);
        this.routeIdentifier = routeIdentifier;
        createdAt = System.currentTimeMillis();
    }

    private void doSend() {
        if (EXCLUDE.contains(routeIdentifier)) {
            LOG.i("No sending event, EXCLUDE contains " + routeIdentifier);
        } else {

            // If TimeValueUtils rejects the duration, no "seconds" attribute is set and the
            // fast-call rule is skipped.
            long duration = System.currentTimeMillis() - createdAt;
            if (TimeValueUtils.isValidDuration(duration)) {

                // successful calls faster than ten seconds are not worth reporting
                if (duration < 10000L) {

                    if (exception == null) {
                        // For example, a call that ends 4000 ms after construction with no
                        // exception is suppressed. One that takes 12000 ms is sent with its
                        // seconds.
                        this.doNotSendEvent = true;
                    }

                }


                // The seconds attribute is still set on suppressed events, but it goes nowhere
                // because send() is skipped.
                putCustomAttribute("seconds", Duration.fromDuration(duration).getSeconds());
            }

            if (exception != null) {
                // A not-modified reply counts as expected, so it suppresses the event whatever the
                // duration. Any other exception is recorded by class name and logged with
                // responseCode, which stays 0 unless an earlier sendForReturn set it.
                if (exception instanceof RestClientNotModifiedException) {
                    this.doNotSendEvent = true;
                } else {
                    putCustomAttribute("Failed", exception.getClass().getSimpleName());
                    LOG.w("Fail for: " + routeIdentifier + " | responseCode: " + responseCode + " | exception: " + exception);
                }
            }

            if (manualInstanceCreation) {
                putCustomAttribute("newOn_" + routeIdentifier.name(), (manualInstanceCreation) ? "true" : "false");
            }

            if (nullResponse) {
                // The attribute value is the measured duration in milliseconds, under a key that
                // includes the route name.
                putCustomAttribute("nullR_" + routeIdentifier.name(), duration);
            }

            putCustomAttribute("RouteIdentifier", routeIdentifier.name());

            // Every suppression rule above has already run by this point, so the flag's final
            // value decides the send.
            if (!doNotSendEvent) {
                send();
            }
        }
    }

    /**
     * Only logs the response; it does not touch any event instance.
     */
    public static void handle(BasicResponse responseObject) {
        LOG.i("responseObject: " + responseObject);
    }

    @Override
    public int getSendProbability() {
        return 100;
    }

    public void markNewInstanceCreation() {
        manualInstanceCreation = true;
    }

    /**
     * The exception is stored before doSend, because doSend reads it both for suppression and for
     * the "Failed" attribute.
     */
    public void sendForException(Exception exception) {
        this.exception = exception;

        if (!doNotSendEvent) {
            doSend();
        }
    }

    /**
     * A non-null response is logged at a level chosen by its error state and route: warn on error,
     * debug for excluded routes, info otherwise. Its status code is then kept, and a null response
     * only sets the nullResponse marker.
     */
    public void sendForReturn(BasicResponse response) {
        if (response != null) {

            responseClass = response.getClass();
            if (response.hasError()) {
                LOG.w("" + response.toEventString());
             } else {
                if (EXCLUDE.contains(routeIdentifier)) {
                    LOG.d("" + response.toEventString());
                } else {

                    LOG.i("" + response.toEventString());
                }

            }
            responseCode = response.getServerStatusCode();
        } else {
            nullResponse = true;
        }

        if (!doNotSendEvent) {
            doSend();
        }
    }

}

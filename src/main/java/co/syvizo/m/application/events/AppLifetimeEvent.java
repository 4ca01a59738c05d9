/*
 * Builds an analytics event tagged with a "Lifetime" attribute holding the Duration constant's
 * name.
 */
package co.syvizo.m.application.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.util.Duration;

public class AppLifetimeEvent extends AnswersEventBase {
    public AppLifetimeEvent(Duration lifetime) {
        super(AppLifetimeEvent.class);

        if (lifetime != null) {
            putCustomAttribute("Lifetime", lifetime.name());
        } else {
            // A null lifetime leaves the event without the attribute and reports an
            // IllegalArgumentException instead.
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
    }
}

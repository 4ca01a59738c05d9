/*
 * Builds an analytics event that carries the message of a given exception. A null exception is
 * reported through ExceptionHandler rather than thrown, and the event is still created.
 */
package co.syvizo.m.addons.impl.loading_screen.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class NameNotFoundEvent extends AnswersEventBase {
    public NameNotFoundEvent(Exception e) {
        super(NameNotFoundEvent.class);

        if (e == null) {
            // The event stays without attributes here. A new IllegalArgumentException is sent so
            // the null argument still reaches bug tracking.
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        } else {
            String msg = e.getMessage();
            // Exceptions without a message add no attribute, because getMessage() may return null.
            if (msg != null) {
                this.putCustomAttribute("msg", msg);
            }
        }
    }
}

/*
 * Analytics event recording how long an app-select load took to finish, under the "duration"
 * attribute.
 */
package co.syvizo.m.boarding.attic.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AppSelectLoadDoneEvent extends AnswersEventBase {

    public AppSelectLoadDoneEvent(long duration) {
        super(AppSelectLoadDoneEvent.class);

        super.putCustomAttribute("duration", duration);
    }
}

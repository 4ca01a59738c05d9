/*
 * Analytics event recording how long an app-select load ran before it was cancelled, under
 * "duration".
 */
package co.syvizo.m.boarding.attic.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AppSelectLoadCancelEvent extends AnswersEventBase {

    public AppSelectLoadCancelEvent(long duration) {
        super(AppSelectLoadCancelEvent.class);

        super.putCustomAttribute("duration", duration);
    }
}

/*
 * Analytics event for one interval run. It captures its creation time, and addJob stores a job's
 * enum name under the "job" attribute.
 */
package co.syvizo.m.application.interval.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.interval.spice.IntervalSpiceRequest;

public class IntervalSpiceEvent extends AnswersEventBase {

    private final long createdAt;

    public IntervalSpiceEvent() {
        super(IntervalSpiceEvent.class);
        this.createdAt = System.currentTimeMillis();
    }

    public void addJob(IntervalSpiceRequest.Job job) {
        putCustomAttribute("job", job.name());
    }
}

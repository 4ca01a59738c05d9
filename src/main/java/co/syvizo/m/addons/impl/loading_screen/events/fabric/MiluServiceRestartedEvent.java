/*
 * Analytics event that stores the caller's reason under the Cause key, with no null or empty check
 * before storing.
 */
package co.syvizo.m.addons.impl.loading_screen.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class MiluServiceRestartedEvent extends AnswersEventBase {

    /**
     * @param reason restart cause
     */
    public MiluServiceRestartedEvent(String reason) {
        super(MiluServiceRestartedEvent.class);
        this.putCustomAttribute("Cause", reason);
    }
}

/*
 * Analytics event with no extra data that passes its own class to the AnswersEventBase
 * constructor.
 */
package co.syvizo.m.addons.impl.loading_screen.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class MiluServiceStartedEvent extends AnswersEventBase {

    public MiluServiceStartedEvent() {
        super(MiluServiceStartedEvent.class);
    }

}

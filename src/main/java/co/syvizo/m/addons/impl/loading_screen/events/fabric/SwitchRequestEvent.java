/*
 * Analytics event without attributes, identified by the class given to its base constructor.
 */
package co.syvizo.m.addons.impl.loading_screen.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class SwitchRequestEvent extends AnswersEventBase {

    public SwitchRequestEvent() {
        super(SwitchRequestEvent.class);
    }
}

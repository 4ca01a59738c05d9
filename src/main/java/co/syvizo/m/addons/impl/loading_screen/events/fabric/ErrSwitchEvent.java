/*
 * Analytics event without attributes whose getSendProbability override returns 100 in place of the
 * base value.
 */
package co.syvizo.m.addons.impl.loading_screen.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class ErrSwitchEvent extends AnswersEventBase {

    public ErrSwitchEvent() {
        super(ErrSwitchEvent.class);
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}

/*
 * Analytics event for a skip-mode change, carrying the chosen SkipMode and the Manner as custom
 * attributes under their enum names.
 */
package co.syvizo.m.alg.skip.events;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.skip.SkipMode;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AdjustSkipEvent extends AnswersEventBase {

    public AdjustSkipEvent(SkipMode skipMode, Manner manner) {
        super(AdjustSkipEvent.class);
        putCustomAttribute("skipMode", skipMode.name());
        putCustomAttribute("manner", manner.name());
    }

}

/*
 * Analytics event recording a solve time derivation, both raw and multiplied by 1000, and flagging
 * values above two thresholds.
 */
package co.syvizo.m.alg.knowledge.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class SolveTimeDerivationEvent extends AnswersEventBase {

    public SolveTimeDerivationEvent(float derivation) {
        super(SolveTimeDerivationEvent.class);

        putCustomAttribute("derivation", derivation);
        putCustomAttribute("msDer", derivation * 1000);

        // The two checks are independent: 12000 sets both high and extreme, while 7000 sets only
        // high.
        if (derivation > 5000) {
            putCustomAttribute("high", derivation);
        }

        if (derivation > 10 * 1000) {
            putCustomAttribute("extreme", derivation);
        }
    }

}

/*
 * Analytics event that joins its two strings with an underscore into one a_q attribute. For
 * example, "cat" and "cap" give "cat_cap" before length limiting.
 */
package co.syvizo.m.checkpoints.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class JaroWinklerEvent extends AnswersEventBase {

    public JaroWinklerEvent(String a_q, String q) {
        super(JaroWinklerEvent.class);
        this.putCustomAttribute("a_q", this.ensureStringLenForCustomAttribute(a_q + "_" + q));
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}

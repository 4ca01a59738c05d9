/*
 * Analytics event that pairs the expected answer with the user's input as the correct and input
 * attributes. Each value passes through ensureStringLenForCustomAttribute before it is stored.
 */
package co.syvizo.m.checkpoints.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class StupidFuzzyMatchEvent extends AnswersEventBase {

    public StupidFuzzyMatchEvent(String stupidAnswer, String userInput) {
        super(StupidFuzzyMatchEvent.class);

        this.putCustomAttribute("correct", this.ensureStringLenForCustomAttribute(stupidAnswer));
        this.putCustomAttribute("input", this.ensureStringLenForCustomAttribute(userInput));
    }

    @Override
    public int getSendProbability() {
        return 100;
    }

}

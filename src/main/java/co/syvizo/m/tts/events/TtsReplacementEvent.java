/*
 * Analytics event for a text replacement: "both" holds from_to, so "a" and "b" give "a_b", passed
 * through ensureStringLenForCustomAttribute, and "langId" holds the id as text.
 */
package co.syvizo.m.tts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class TtsReplacementEvent extends AnswersEventBase {


    public TtsReplacementEvent(String from, String to, int langId) {
        super(TtsReplacementEvent.class);

        String bothKeys = from + "_" + to;
        putCustomAttribute("both", ensureStringLenForCustomAttribute(bothKeys));
        putCustomAttribute("langId", "" + langId);
    }


    @Override
    public int getSendProbability() {
        return 1;
    }
}

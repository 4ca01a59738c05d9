/*
 * Analytics event carrying a raw URI string under the attribute "Uri", not passed through
 * ensureStringLenForCustomAttribute.
 */
package co.syvizo.m.viral.deep.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class NoParseUriEvent extends AnswersEventBase {

    public NoParseUriEvent(String uri) {
        super(NoParseUriEvent.class);
        putCustomAttribute("Uri", uri);
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}

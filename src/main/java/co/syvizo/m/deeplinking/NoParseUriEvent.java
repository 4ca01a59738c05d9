/*
 * Analytics event, named after its class, that records one URI as the custom attribute "Uri".
 */
package co.syvizo.m.deeplinking;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class NoParseUriEvent extends AnswersEventBase {

    public NoParseUriEvent(String uri) {
        super(NoParseUriEvent.class.getSimpleName());
        this.putCustomAttribute("Uri", uri);
    }
}

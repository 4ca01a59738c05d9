/*
 * Answers event whose name is this class's simple name and which carries no custom attributes.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class NoParentSectionEvent extends AnswersEventBase {

    public NoParentSectionEvent() {
        super(NoParentSectionEvent.class.getSimpleName());
    }
}

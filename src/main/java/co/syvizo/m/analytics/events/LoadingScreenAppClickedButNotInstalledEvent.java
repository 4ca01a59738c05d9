/*
 * Defines a field-free Answers event whose constructor hands its own class to AnswersEventBase.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class LoadingScreenAppClickedButNotInstalledEvent extends AnswersEventBase {
    public LoadingScreenAppClickedButNotInstalledEvent() {
        super(LoadingScreenAppClickedButNotInstalledEvent.class);
    }
}

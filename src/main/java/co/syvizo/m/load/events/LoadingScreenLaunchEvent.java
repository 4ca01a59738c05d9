/*
 * Analytics event for a loading screen launch. It stores the given class name under the classPath
 * attribute, and forceSend returning true makes it always sent.
 */
package co.syvizo.m.load.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class LoadingScreenLaunchEvent extends AnswersEventBase {

    public LoadingScreenLaunchEvent(String className) {
        super(LoadingScreenLaunchEvent.class);
        this.putCustomAttribute("classPath", className);
    }

    @Override
    protected boolean forceSend() {
        return true;
    }
}

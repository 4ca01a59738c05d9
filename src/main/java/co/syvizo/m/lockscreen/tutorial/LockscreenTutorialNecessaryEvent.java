/*
 * Analytics event with no attributes, sent by LockScreenTutorialControl.isNecessary whenever it
 * decides the tutorial should run.
 */
package co.syvizo.m.lockscreen.tutorial;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class LockscreenTutorialNecessaryEvent extends AnswersEventBase {

    public LockscreenTutorialNecessaryEvent() {
        super(LockscreenTutorialNecessaryEvent.class);
    }

}

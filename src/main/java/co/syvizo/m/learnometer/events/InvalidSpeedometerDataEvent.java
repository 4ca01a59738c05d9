/*
 * Analytics event that records the text form of a speedometer data object; string concatenation
 * turns a null argument into "null" instead of failing.
 */
package co.syvizo.m.learnometer.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.learnometer.shoutbar.speedview.data.SpeedometerViewData;

public class InvalidSpeedometerDataEvent extends AnswersEventBase {

    public InvalidSpeedometerDataEvent(SpeedometerViewData data) {
        super(InvalidSpeedometerDataEvent.class);
        putCustomAttribute("data", "" + data);
    }
}

/*
 * Builds a "ClassShareReceive" event that carries the received class code under the "ClassCode"
 * custom attribute.
 */
package co.syvizo.m.viral.share.event;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class ClassShareReceiveEvent extends AnswersEventBase {

    public ClassShareReceiveEvent(String classCode) {
        super("ClassShareReceive");
        putCustomAttribute("ClassCode", classCode);
    }

}

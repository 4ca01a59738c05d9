/*
 * Analytics event named after its own class that carries no attributes. It marks that waiting for
 * anonymous registration timed out.
 */
package co.syvizo.m.synchronization.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AnonRegisterWaitTimeout extends AnswersEventBase {
    public AnonRegisterWaitTimeout() {
        super(AnonRegisterWaitTimeout.class.getSimpleName());
    }
}

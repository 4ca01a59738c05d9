/*
 * Answers event named Err_BVFE that carries the entity and the error text as the ENTITY and ERROR
 * attributes.
 */
package co.syvizo.m.analytics.impl.answers.events;

public class BatchValidationFailedEvent extends AnswersEventBase {

    public BatchValidationFailedEvent(String entity, String error) {
        super("Err_BVFE");
        super.putCustomAttribute("ENTITY", entity);
        super.putCustomAttribute("ERROR", error);
    }
}

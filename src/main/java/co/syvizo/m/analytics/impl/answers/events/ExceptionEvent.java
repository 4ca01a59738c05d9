package co.syvizo.m.analytics.impl.answers.events;

public class ExceptionEvent extends AnswersEventBase {


    /**
     * The exception name becomes the event name, and the message passes through
     * ensureStringLenForCustomAttribute.
     */
    public ExceptionEvent(String exceptionName, String message) {
        super(exceptionName);
        super.putCustomAttribute("MESSAGE", ensureStringLenForCustomAttribute(message));
    }
}

/*
 * An analytics event that reports which async response type failed and its failure count.
 */
package co.syvizo.m.application.async;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AsyncOperationFailEvent extends AnswersEventBase {

    public AsyncOperationFailEvent(Class asyncResponseClass, final long count) {
        super(AsyncOperationFailEvent.class);

        // For example, a class named LoginResponse gives "Login", and a count of 4 gives a
        // totalCount of "4_LoginResponse".
        final String requestName = asyncResponseClass.getSimpleName().replace("Response", "");
        putCustomAttribute("responseClass", requestName);
        putCustomAttribute("totalCount", count + "_" + asyncResponseClass.getSimpleName());
    }

    @Override
    public int getSendProbability() {
        return 1;
    }
}

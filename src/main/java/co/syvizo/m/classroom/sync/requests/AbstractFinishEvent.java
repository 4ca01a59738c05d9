/*
 * Bus event that holds the outcome of a class request and answers whether it succeeded, failed or
 * timed out.
 */
package co.syvizo.m.classroom.sync.requests;

import co.syvizo.m.application.event.UybBusEventBase;

public class AbstractFinishEvent extends UybBusEventBase {

    public final ClassRequestResult result;

    public AbstractFinishEvent(ClassRequestResult result) {
        this.result = result;
    }

    public boolean wasSuccess() {
        return ClassRequestResult.Success.equals(result);
    }

    public boolean wasFailure() {
        // A timeout or a null result also counts as failure, so wasFailure and wasTimeout can both
        // be true.
        return ClassRequestResult.Failed.equals(result) || wasTimeout() || result == null;
    }

    public boolean wasTimeout() {
        return ClassRequestResult.Timeout.equals(result);
    }

}

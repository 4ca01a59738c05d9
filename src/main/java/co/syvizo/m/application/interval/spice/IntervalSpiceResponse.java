/*
 * Async response carrying a Result and identifying itself as IntervalSpice. forSuccess builds the
 * Success instance that IntervalSpiceRequest returns.
 */
package co.syvizo.m.application.interval.spice;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class IntervalSpiceResponse extends AsyncResponse {

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.IntervalSpice;
    }

    public IntervalSpiceResponse(Result result) {
        super(result);
    }

    public static IntervalSpiceResponse forSuccess() {
        return new IntervalSpiceResponse(Result.Success);
    }
}

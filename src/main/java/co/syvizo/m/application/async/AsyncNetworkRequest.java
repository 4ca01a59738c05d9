/*
 * A base for requests that go over the network. It passes straight through to AsyncRequest's
 * constructors and raises the expected duration to 30 seconds. It can also build a ServerError
 * describing a missing network from string resources, either from a given Context or from the
 * request's own.
 */
package co.syvizo.m.application.async;

import android.content.Context;
import android.text.format.DateUtils;

import co.syvizo.R;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public abstract class AsyncNetworkRequest<T extends AsyncResponse> extends AsyncRequest<T> {

    // ========================================
    // Constructors
    // ========================================

    protected AsyncNetworkRequest(Class<T> resultClass, TrackAsyncTimingDetails trackAsyncTimingDetails) {
        super(resultClass, trackAsyncTimingDetails);
    }

    protected AsyncNetworkRequest(Class<T> resultClass, TrackAsyncTimingDetails trackAsyncTimingDetails, Priority priority) {
        super(resultClass, trackAsyncTimingDetails, priority);
    }


    // ========================================
    // Active Methods
    // ========================================

    public static ServerError createNetworkError(Context content) {
        // The login-failure title becomes the message, and the no-network text is the single
        // detail line.
        final String networkFailureLine = content.getString(R.string.s506_market_place_noNetwork_text);
        final String title = content.getString(R.string.s505_login_failed_title);
        ServerError serverError = new ServerError();
        serverError.setMessage(title);
        serverError.setDetails(new String[]{networkFailureLine});
        return serverError;
    }

    /**
     * Uses the request's context, which is set only once a spice service or tryLoadDataFromNetwork
     * calls setContext. Before that, getContext reports an exception and returns null.
     */
    protected ServerError createNetworkError() {
        return createNetworkError(getContext());
    }

    @Override
    public long getExpectedDuration() {
        // 30 × 1000 = 30000 ms, compared with AsyncRequest's 300 ms default. It is the threshold
        // for overtime logging and derivation.
        return DateUtils.SECOND_IN_MILLIS * 30;
    }

}

/*
 * Runs a spice request through a manager by first trying to join a pending request with the same
 * result class and cache key, and starting it only when none is found. The caller's listener,
 * which may be null, then receives the success or failure. execute must be called before any
 * callback, because the callbacks read the request and manager it stores.
 */
package co.syvizo.m.getpacks.api;

import android.support.annotation.Nullable;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.octo.android.robospice.request.listener.RequestListener;

public class SpicedUybRequestExecutor<RESULT> implements PendingRequestListener<RESULT> {

    private static final LLog LOG = LLogImpl.getLogger(SpicedUybRequestExecutor.class, true);

    private RequestListener<RESULT> listener;
    private SpicedUybRequest<RESULT> request;
    private SpiceManager sm;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SpicedUybRequestExecutor<?> that = (SpicedUybRequestExecutor<?>) o;

        // Equality and hashCode use only the listener and the request; the manager is ignored, so
        // executors for the same pair on different managers compare equal.
        if (listener != null ? !listener.equals(that.listener) : that.listener != null)
            return false;
        return !(request != null ? !request.equals(that.request) : that.request != null);

    }

    public void execute(SpicedUybRequest<RESULT> request, @Nullable RequestListener<RESULT> listener, SpiceManager sm) {
        LOG.v("execute | " + request);
        this.listener = listener;
        this.sm = sm;
        this.request = request;

        // Nothing is started here; the manager answers through onRequestNotFound, onRequestSuccess
        // or onRequestFailure on this object.
        this.sm.addListenerIfPending(request.getResultClass(), request.getCacheKey(), this);
    }

    @Override
    public int hashCode() {
        int result = listener != null ? listener.hashCode() : 0;
        result = 31 * result + (request != null ? request.hashCode() : 0);
        return result;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        LOG.d("onRequestFailure | " + request + " | EX: " + spiceException);
        if (listener != null) listener.onRequestFailure(spiceException);
    }

    @Override
    public void onRequestNotFound() {
        LOG.d("onRequestNotFound | " + request);
        // This executor is again the listener, so the eventual result reaches the caller through
        // the two result callbacks below.
        sm.execute(request, request.getCacheKey(), request.getCacheDuration(), this);
    }

    @Override
    public void onRequestSuccess(RESULT result) {
        LOG.d("onRequestSuccess | " + request + " -> " + result);

        if (listener != null) listener.onRequestSuccess(result);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}

/*
 * An uncached spice service that gives each AsyncRequest the service itself as its Context before
 * queuing it. It replaces network checking with a checker that always reports the network as up.
 */
package co.syvizo.m.application.async;

import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.networkstate.NetworkStateChecker;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Set;

public class UybOfflineSpiceService extends UncachedSpiceService {

    @Override
    public void addRequest(CachedSpiceRequest<?> request, Set<RequestListener<?>> listRequestListener) {

        // Hand the service context to our own requests before they run
        if (request.getSpiceRequest() instanceof AsyncRequest) {
            ((AsyncRequest) request.getSpiceRequest()).setContext(this);
        }

        // The context is assigned before the request is handed to the superclass, so it is already
        // present when the request runs.
        super.addRequest(request, listRequestListener);
    }

    @Override
    protected NetworkStateChecker getNetworkStateChecker() {
        // A new instance on each call is harmless, because the checker holds no state.
        return new AlwaysOnNetworkStateChecker();
    }

}

/*
 * An uncached spice service that gives each AsyncRequest the service itself as its Context before
 * queuing it. Unlike the offline variant, it keeps the superclass's network state checker.
 */
package co.syvizo.m.application.async;

import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Set;

public class UybOnlineSpiceService extends UncachedSpiceService {

    @Override
    public void addRequest(CachedSpiceRequest<?> request, Set<RequestListener<?>> listRequestListener) {

        // Hand the service context to our own requests before they run
        if (request.getSpiceRequest() instanceof AsyncRequest) {
            ((AsyncRequest) request.getSpiceRequest()).setContext(this);
        }

        // The context is assigned first, so executeRequest can rely on getContext.
        super.addRequest(request, listRequestListener);
    }

}

/*
 * Extends the spice manager so that a listener passed to execute is wrapped, and each result is
 * reported to UybSpiceResult before it reaches the caller. Two static managers, one on the online
 * and one on the offline service, back the static schedule methods; the public GetPacks subclass
 * is created by screens such as the search activity and follows their lifecycle. Scheduling hands
 * each request to a new SpicedUybRequestExecutor, which joins a pending request with the same
 * cache key or starts it. Library logging is routed into this class's logger.
 */
package co.syvizo.m.getpacks.api;

import android.content.Context;
import android.util.Log;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.async.UybOfflineSpiceService;
import co.syvizo.m.application.async.UybOnlineSpiceService;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.services.GetPacksQueryService;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.octo.android.robospice.request.listener.RequestListener;

import roboguice.util.temp.Ln;

public class UybSpiceManager extends SpiceManager {

    /**
     * Declared before the two static managers, so it is already set when their constructors pass
     * it to UybPrint.
     */
    private static final LLog LOG = LLogImpl.getLogger(UybSpiceManager.class, true);

    /**
     * Created when the class loads; each construction also replaces the library's global log
     * printer.
     */
    private static UybSpiceManager offlineSpiceManager = new OfflineSpiceManager();
    private static UybSpiceManager onlineSpiceManager = new OnlineSpiceManager();

    /**
     * Per-instance logger used by executeIfNotPending and the intercepting listener; library log
     * lines go to the shared class logger instead.
     */
    private final LLog log;

    private UybSpiceManager(Class<? extends SpiceService> spiceServiceClass, LLog log) {
        super(spiceServiceClass);
        this.log = log;

        // Ln's printer is global, so the last manager constructed sets it, but every instance
        // passes the same class logger.
        Ln.setPrint(new UybPrint(LOG));
    }

    private <T> void executeIfNotPending(SpicedUybRequest<T> request, RequestListener<T> requestListener) {
        log.i("executeIfNotPending( " + request + ", " + requestListener + ")");
        // A fresh executor per call; it keeps the request, listener and this manager and reacts to
        // the pending-request lookup.
        new SpicedUybRequestExecutor<T>().execute(request, requestListener, this);
    }

    // ##############################################
    // ### Static API ###############################
    // ##############################################

    public static void schedule(final AsyncNetworkRequest request) {
        // No listener is notified; the executor skips its forwarding when the listener is null.
        schedule(request, null);
    }

    public static void schedule(final AsyncNetworkRequest request, final RequestListener requestListener) {
        LOG.i("schedule( " + request.getClass().getSimpleName() + " )");
        // Network requests always go to the shared online manager, not to a screen's own manager.
        onlineSpiceManager.executeIfNotPending(request, requestListener);
    }

    public static void scheduleIfRegistered(final AsyncNetworkRequest request) {
        scheduleIfRegistered(request, null);
    }

    public static void scheduleIfRegistered(final AsyncNetworkRequest request, final RequestListener requestListener) {
        // Without any user the request is dropped with a warning and its listener never hears of
        // it.
        if (UserUtils.isAnyUser()) {
            schedule(request, requestListener);
        } else {
            LOG.w("Not registered yet, will not schedule: " + request);
        }
    }

    public static void scheduleOffline(final AsyncRequest request) {
        scheduleOffline(request, null);
    }

    public static void scheduleOffline(final AsyncRequest request, final RequestListener requestListener) {
        LOG.i("scheduleOffline( " + request.getClass().getSimpleName() + " )");
        // Local requests go to the offline manager, whose execute clears the retry policy.
        offlineSpiceManager.executeIfNotPending(request, requestListener);
    }

    public static void startAll(Context context) {

        // The start (AppSpiceScheduler) and the screens' lazy init (InitHelperSpice) both call
        // this; a manager that already runs is left as it is.
        if (!offlineSpiceManager.isStarted()) {
            offlineSpiceManager.start(context);
        }
        if (!onlineSpiceManager.isStarted()) {
            onlineSpiceManager.start(context);
        }
    }


    /** Wraps the original listener so that every result is also reported to UybSpiceResult */
    protected <T> PendingRequestListener<T> createInterceptingListener(final RequestListener<T> originalListener, final CachedSpiceRequest<T> cachedSpiceRequest) {
        return new PendingRequestListener<T>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                log.d("onRequestFailure( " + spiceException + " )");
                // The failure is classified before the caller's listener runs; a null listener is
                // allowed.
                UybSpiceResult.onRequestFailure(spiceException);

                if (originalListener != null) {
                    originalListener.onRequestFailure(spiceException);
                }
            }

            @Override
            public void onRequestNotFound() {
                log.d("onRequestNotFound");

                // An executor is itself a pending listener and runs the request on its own; any
                // other listener gets the request executed at once through execute, which wraps
                // that listener again.
                if (originalListener instanceof PendingRequestListener) {
                    PendingRequestListener<T> pendingRequestListener = (PendingRequestListener<T>) originalListener;
                    pendingRequestListener.onRequestNotFound();
                } else {
                    log.w("No pending request found, will schedule request now: " + cachedSpiceRequest);
                    UybSpiceManager.this.execute(cachedSpiceRequest, originalListener);
                }
            }


            @Override
            public void onRequestSuccess(T response) {
                log.v("onRequestSuccess( " + response + " )");
                // Success is reported before the caller's listener runs, and that listener may be
                // null.
                UybSpiceResult.onRequestSuccess(response);

                if (originalListener != null) {
                    originalListener.onRequestSuccess(response);
                }
            }
        };
    }


    @Override
    public <T> void execute(CachedSpiceRequest<T> request, RequestListener<T> requestListener) {
        // The listener handed to this overload, including an executor, is wrapped, so
        // UybSpiceResult sees the result before the caller does.
        PendingRequestListener<T> pendingRequestListener = createInterceptingListener(requestListener, request);
        super.execute(request, pendingRequestListener);
    }

    /**
     * Spice manager for all online requests to getpacks
     */
    public static class GetPacksSpiceManager extends UybSpiceManager {

        /**
         * The logger is named after the query service class, not after this manager.
         */
        private static final LLog LOG = LLogImpl.getLogger(GetPacksQueryService.class, true);

        public GetPacksSpiceManager() {
            // Public and not a singleton: each instance has its own start and stop lifecycle.
            super(GetPacksQueryService.class, LOG);
        }

    }

    private static class OnlineSpiceManager extends UybSpiceManager {

        private static final LLog LOG = LLogImpl.getLogger(OnlineSpiceManager.class, true);

        private OnlineSpiceManager() {
            super(UybOnlineSpiceService.class, LOG);
        }
    }

    private static class OfflineSpiceManager extends UybSpiceManager {

        private static final LLog LOG = LLogImpl.getLogger(OfflineSpiceManager.class, true);

        private OfflineSpiceManager() {
            super(UybOfflineSpiceService.class, LOG);
        }

        @Override
        public <T> void execute(CachedSpiceRequest<T> request, RequestListener<T> requestListener) {

            // Offline requests are not retried
            request.setRetryPolicy(null);

            PendingRequestListener<T> pendingRequestListener = createInterceptingListener(requestListener, request);
            super.execute(request, pendingRequestListener);
        }
    }


    /**
     * Adapter that sends the library's Ln output to an LLog, choosing the level from the Android
     * log priority.
     */
    private static class UybPrint extends Ln.Print {
        private final LLog LOG;

        private UybPrint(LLog LOG) {
            this.LOG = LOG;
        }

        @Override
        @SuppressWarnings({"all"})
        public int println(int priority, String msg) {

            switch (priority) {
                case Log.VERBOSE:
                    LOG.v(msg);
                    break;
                case Log.DEBUG:
                    LOG.d(msg);
                    break;
                case Log.INFO:
                    LOG.i(msg);
                    break;
                case Log.WARN:
                    LOG.w(msg);
                    break;
                case Log.ERROR:
                    LOG.e(msg);
                    break;
                // Assert and any unknown priority are logged as errors.
                case Log.ASSERT:
                    LOG.e(msg);
                    break;
                default:
                    LOG.e(msg);
                    break;
            }

            // Returns 1 whatever the priority or message.
            return 1;
        }

        @Override
        protected String processMessage(String msg) {
            // Messages pass through unchanged.
            return msg;
        }
    }

}

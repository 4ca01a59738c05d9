package co.syvizo.m.analytics.tags;

import android.content.Context;
import android.support.annotation.Nullable;

import co.syvizo.R;
import co.syvizo.m.analytics.exceptions.UybTagManagerLoadingException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * Handles Google Tag Manager initialization and provides access to the Container instance.
 *
 */
public class UybTagManager {

    private static final LLog LOG = LLogImpl.getLogger(UybTagManager.class, true);

    /**
     * WeakReference does not override equals(), so entries compare by identity. Registering the
     * same callback twice stores two entries, and it runs twice.
     */
    private static HashSet<WeakReference<ContainerReadyCallback>> containerCallbacks = new HashSet<WeakReference<ContainerReadyCallback>>();
    /**
     * Refs registered with AutoCleanup. executeCallbacks() clears both collections afterwards in
     * any case.
     */
    private static ArrayList<WeakReference<ContainerReadyCallback>> containerCallbackCleanups = new ArrayList<WeakReference<ContainerReadyCallback>>();
    private static ContainerHolder containerHolder;

    public enum RegisterArgument {
        NoAutoCleanup, AutoCleanup
    }

    public interface ContainerReadyCallback {
        void onContainerReady(Container container);
    }

    private UybTagManager() {
        /* Singleton */
    }

    /**
     * Executes all current saved callbacks with specified container.
     * @param container The container that was just loaded
     */
    private static void executeCallbacks(Container container) {
        // An exception from one callback is logged and sent, and the remaining callbacks still
        // run. Callbacks already collected by the GC are skipped with a warning.
        for (WeakReference<ContainerReadyCallback> next : containerCallbacks) {
            ContainerReadyCallback callback = next.get();

            if (callback != null) {
                try {
                    callback.onContainerReady(container);
                } catch (Exception e) {
                    ExceptionHandler.logAndSendException(e);
                }
            } else {
                LOG.w("NULL callback weak ref, this might indicate you forgot to have at least one strong reference");
            }
        }

        LOG.v("Executed containerCallbacks: " + containerCallbacks.size());
        LOG.v("Removing containerCallbackCleanups: " + containerCallbackCleanups.size());
        containerCallbacks.removeAll(containerCallbackCleanups);
        LOG.v("Left containerCallbacks: " + containerCallbacks.size());

        containerCallbackCleanups.clear();
        // All stored callbacks are dropped after one run, whatever their RegisterArgument. Each
        // registration fires at most once.
        containerCallbacks.clear();
    }

    /**
     * Initializes Google TagManager.
     *
     * @param context The application context.
     */
    public static synchronized void init(final Context context) {
        LOG.d("init()");
        try {
            TagManager tagManager = TagManager.getInstance(context);

            // A saved or network container is preferred, and the raw resource serves as the
            // default. The result timeout passed below is 15000 with TimeUnit.MILLISECONDS, which is
            // 15 seconds.
            PendingResult<ContainerHolder> pending = tagManager.loadContainerPreferNonDefault("GTM-XXXXXX",
                    R.raw.gtm_kctqgm);
            
            // The onResult method will be called as soon as one of the following happens:
            //     1. a saved container is loaded
            //     2. if there is no saved container, a network container is loaded
            //     3. the timeout occurs
            pending.setResultCallback(new ResultCallback<ContainerHolder>() {
                @Override
                public void onResult(ContainerHolder containerHolder) {
                    final Container container = containerHolder.getContainer();
                    // On failure nothing is stored. containerHolder stays null, queued callbacks
                    // keep waiting, and the DataLayer is never handed to DataLayerSingleton.
                    if (!containerHolder.getStatus().isSuccess()) {
                        LOG.e("Failure loading container");
                        ExceptionHandler.logAndSendException(new UybTagManagerLoadingException());
                        return;
                    }

                    LOG.i("Loaded container: " + TimeValueUtils.createForTimestamp_TimeSlotString(container.getLastRefreshTime()) + " | " + container.getContainerId());

                    UybTagManager.containerHolder = containerHolder;

                    // Runs after containerHolder is assigned, so tryGetContainer() returns the
                    // container inside these callbacks.
                    executeCallbacks(container);

                    ContainerLoadedCallback containerLoadedCallback = new ContainerLoadedCallback();
                    // Later container versions replace containerHolder through this listener,
                    // without running the ready callbacks again.
                    containerHolder.setContainerAvailableListener(containerLoadedCallback);

                    UybTagManagerFunctionCallbacks.registerCallbacksForContainer(context, container);

                    /* Init DataLayerSingleton as soon as we got the container */
                    TagManager tagManager = TagManager.getInstance(context);
                    DataLayer dataLayer = tagManager.getDataLayer();
                    // Done last. This also flushes the pushes DataLayerSingleton queued while the
                    // container was loading.
                    DataLayerSingleton.setDataLayer(dataLayer);
                }
            }, 15000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // Failures here are only logged. TagManager then stays uninitialized, and
            // tryGetContainer() keeps returning null.
            ExceptionHandler.logException(e);
        }
    }

    /**
     * This is a convenience input method. If you have a parameter of an object that has to wait
     * for the container to be ready, this method will either execute the callback immediately and
     * without a reference (if the container is ready) or will save the callback and return a weak
     * reference. If you provide a reference it will be deleted as soon as the callback was executed.
     * However if a reference is returned, make sure to release all hard links.
     *
     * If you want your callback to be executed as soon as possible without being bothered
     * referencing, use this method.
     *
     * But keep in mind in that case the GC will come for your callback as soon as it hits the
     * wire unless you store a reference on anything else then this weak reference. Objects in WeakReference
     * are cleaned up as soon as only the Weak Reference is left (no other hard links).
     * You could leak the callback if you continue to go on using the reference you get from this method,
     * or you use the WeakReference all the time as hard link which is probably okay as well, since
     * you provided callback so it can be called. Good luck ;)
     *
     * @return A weak reference to the stored callback, or null if the callback was executed immediately.
     */
    public static WeakReference<ContainerReadyCallback> initOrRegister(ContainerReadyCallback containerReadyCallback) {
        return initOrRegister(containerReadyCallback, RegisterArgument.NoAutoCleanup);
    }

    /**
     * Only the public overload calls this, and it always passes NoAutoCleanup.
     */
    private static WeakReference<ContainerReadyCallback> initOrRegister(ContainerReadyCallback containerReadyCallback, RegisterArgument registerArgument) {
        WeakReference<ContainerReadyCallback> ref = registerCallbackWeak(containerReadyCallback);
        
        if (ref == null) { //  If there is no reference, the container was ready so the callback was executed with immediate
            LOG.v("ref == null, Container was ready, executed callback immediatly, no reference logic required");
            return null;
        } else {
            
            if (registerArgument == RegisterArgument.AutoCleanup) {
                LOG.v("RegisterArgument.AutoCleanup adding");
                containerCallbackCleanups.add(ref);
                return ref;
            } else if (registerArgument == RegisterArgument.NoAutoCleanup) {
                LOG.v("RegisterArgument.NoAutoCleanup returning weak ref");
                return ref;
            } else {
                // Reached only when registerArgument is null, since both enum values are handled
                // above.
                LOG.e("This line should not be reached, if you adjust the enum, make sure to change above to proper switch");
                return ref;
            }
        }
    }

    /**
     * Convenience method to refresh TagManager container.
     */
    public static void refresh() {
        // Calling this before the first successful load is a logged no-op.
        if (containerHolder == null) {
            LOG.e("No holder, cant refresh");
            return;
        }

        containerHolder.refresh();
    }

    /**
     * Convenience method to register a callback that will be executed as soon as the container
     * is actually ready.
     *
     * We only store a WeakReference to the callback, to make sure that if you don't keep a
     * reference yourself the callback will not be called.
     */
    private static WeakReference<ContainerReadyCallback> registerCallbackWeak(ContainerReadyCallback containerReadyCallback) {
        // When the container exists, the callback runs synchronously on the caller's thread and
        // nothing is stored.
        if (tryGetContainer() != null) {
            LOG.d("Executing callback immediatly, maybe better check for container in calling code first before going async");
            containerReadyCallback.onContainerReady(tryGetContainer());
            return null;
        }

        LOG.d("Container not ready, storing callback");
        // Only a weak reference is kept. If the caller holds no other reference, the callback may
        // be collected and silently skipped.
        WeakReference<ContainerReadyCallback> ref = new WeakReference<ContainerReadyCallback>(containerReadyCallback);
        containerCallbacks.add(ref);
        return ref;
    }

    /**
     * Tries to get the container.
     *
     * @return Returns null if container is not ready.
     */
    @Nullable
    public static Container tryGetContainer() {
        // Null until the first successful load sets containerHolder.
        if (containerHolder == null) {
            return null;
        } else {
            return containerHolder.getContainer();
        }
    }

    /**
     * A callback method that is called when new container versions are available.
     */
    private static class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            final Container container = containerHolder.getContainer();

            LOG.v("onContainerAvailable(...) V = " + containerVersion);

            // The newer holder replaces the stored one, so tryGetContainer() returns the latest
            // container.
            UybTagManager.containerHolder = containerHolder;

            // Registered without a context, so these callbacks get a null context.
            UybTagManagerFunctionCallbacks.registerCallbacksForContainer(container);
        }
    }
}

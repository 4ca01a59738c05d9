package co.syvizo.modules.analytics.tags;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.NullContextException;
import co.syvizo.modules.analytics.exceptions.UybTagManagerLoadingException;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.time.TimeValueUtils;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * Static wrapper that loads one Tag Manager container. Callbacks registered before the container
 * is ready are stored and run when it loads.
 */
public class UybTagManager {

    private static final LLog LOG = LLog.getLogger(UybTagManager.class);

    private static ContainerHolder containerHolder;
    /**
     * Held weakly, so a caller must keep a strong reference, or the callback may be collected
     * before the container loads.
     */
    private static HashSet<WeakReference<ContainerReadyCallback>> containerCallbacks = new HashSet<>();
    private static ArrayList<WeakReference<ContainerReadyCallback>> containerCallbackCleanups = new ArrayList<WeakReference<ContainerReadyCallback>>();

    private UybTagManager() {
    }

    /**
     * Call this in your {@link android.app.Application} to activate TagManager
     */
    public static void init(final Context context) {
        try {
            // The application context is used so the TagManager singleton never holds a
            // shorter-lived context. If it is null, the case is reported and no container is
            // loaded.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                ExceptionHandler.logAndSendException(new NullContextException(UybTagManager.class));
            } else {
                TagManager tagManager = TagManager.getInstance(applicationContext);

                // Verbose TagManager logging stays off.
                tagManager.setVerboseLoggingEnabled(false);

                // A saved or network container is preferred over the bundled
                // R.raw.gtm_default_prod.
                PendingResult<ContainerHolder> pending =
                        tagManager.loadContainerPreferNonDefault("GTM-XXXXXX", R.raw.gtm_default_prod);

                // The onResult method will be called as soon as one of the following happens:
                //     1. a saved container is loaded
                //     2. if there is no saved container, a network container is loaded
                //     3. the timeout expires
                pending.setResultCallback(new ResultCallback<ContainerHolder>() {
                    @Override
                    public void onResult(ContainerHolder containerHolder) {
                        Container container = containerHolder.getContainer();
                        // On failure nothing is stored. tryGetContainer stays null, waiting
                        // callbacks stay queued, and DataLayerSingleton keeps queueing pushes.
                        if (!containerHolder.getStatus().isSuccess()) {
                            LOG.e("Failure loading container");
                            ExceptionHandler.logAndSendException(new UybTagManagerLoadingException());
                            // Should we load a backup? (null default container is not great).
                        } else {
                            LOG.i("Loaded container: " + TimeValueUtils.createCurrentTimeSlotString(container.getLastRefreshTime()) + " | " + container.getContainerId());
                            UybTagManager.containerHolder = containerHolder;
                            // Waiting callbacks run after containerHolder is assigned, so
                            // tryGetContainer returns the container while they execute.
                            executeCallbacks(container);
                            ContainerLoadedCallback containerLoadedCallback = new ContainerLoadedCallback();
                            containerHolder.setContainerAvailableListener(containerLoadedCallback);
                            UybTagManagerFunctionCallbacks.registerCallbacksForContainer(context, container);
                            // Setting the data layer replays everything DataLayerSingleton queued
                            // before the load.
                            DataLayerSingleton.setDataLayer(TagManager.getInstance(context).getDataLayer());
                        }
                    }
                }, 15000L, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            // Any setup exception is only logged. The app then runs without a container, and data
            // layer pushes stay queued.
            ExceptionHandler.logException(e);
        }
    }

    /**
     * Returns null until the first successful load.
     */
    public static Container tryGetContainer() {
        return (containerHolder == null ? null : containerHolder.getContainer());
    }

    /**
     * When you want to register for container changes,
     * this even returns null when the container was already ready,<br/>
     * because that means the callback gets executed right away.
     *
     * @param callback ContainerReadyCallback
     * @return WeakReference to ContainerReadyCallback or NULL when Container were ready already
     */
    public static WeakReference<ContainerReadyCallback> initOrRegister(ContainerReadyCallback callback) {
        return initOrRegister(callback, RegisterArgument.NoAutoCleanup);
    }

    /**
     * Returns null when the container was already loaded and the callback ran synchronously on the
     * caller's thread. Either way, a stored callback runs at most once, because executeCallbacks
     * clears every stored callback.
     */
    private static WeakReference<ContainerReadyCallback> initOrRegister(ContainerReadyCallback callback, RegisterArgument autoCleanup) {

        WeakReference<ContainerReadyCallback> ref = registerCallbackWeak(callback);
        if (ref == null) {
            LOG.v("ref == null, Container was ready, executed callback immediatly, no reference logic required");
            ref = null; // for stuff to be clear
        } else if (autoCleanup == RegisterArgument.AutoCleanup) {
            LOG.v("RegisterArgument.AutoCleanup adding");
            containerCallbackCleanups.add(ref);
        } else if (autoCleanup == RegisterArgument.NoAutoCleanup) {
            LOG.v("RegisterArgument.NoAutoCleanup returning weak ref");
        } else {
            LOG.e("This line should not be reached, if you adjust the enum, make sure to change above to proper switch");
        }

        return ref;
    }

    public enum RegisterArgument {

        /**
         * The returned WeakReference is not queued for cleanup
         */
        NoAutoCleanup,


        /**
         * The returned WeakReference is queued for removal
         * once the callbacks have been executed
         */
        AutoCleanup
    }

    /**
     * Before the first successful load this only logs; no load is started.
     */
    public static void refresh() {
        if (containerHolder == null) {
            LOG.e("No holder, cant refresh");
        } else {
            containerHolder.refresh();
        }
    }

    /**
     * When you want to register for container changes,
     * this even returns null when the container was already ready<br/>
     * because that means the callback gets executed right away.
     * <p/>
     * This is registered as a WeakReference, so the caller has to keep
     * at least one strong reference to the callback.
     *
     * @param callback ContainerReadyCallback
     * @return WeakReference to ContainerReadyCallback or NULL when Container were ready already
     */
    private static WeakReference<ContainerReadyCallback> registerCallbackWeak(ContainerReadyCallback callback) {
        WeakReference<ContainerReadyCallback> ret = null;

        Container container = tryGetContainer();
        if (container != null) {
            // Execute now
            LOG.d("Executing callback immediatly, maybe better check for container in calling code first before going async");
            callback.onContainerReady(tryGetContainer());
        } else {
            LOG.d("Container not ready, storing callback");
            ret = new WeakReference<ContainerReadyCallback>(callback);
            containerCallbacks.add(ret);
        }

        return ret;
    }

    /**
     * An exception from one callback is reported and does not stop the others. A collected
     * callback is only logged.
     */
    private static void executeCallbacks(Container container) {
        for (WeakReference<ContainerReadyCallback> callbackRef : containerCallbacks) {
            ContainerReadyCallback containerReadyCallback = callbackRef.get();
            if (containerReadyCallback == null) {
                LOG.w("NULL callback weak ref, this might indicate you forgot to have at least one strong reference");
            } else {
                try {
                    containerReadyCallback.onContainerReady(container);
                } catch (Exception e) {
                    ExceptionHandler.logAndSendException(e);
                }
            }
        }

        LOG.v("Executed containerCallbacks: " + containerCallbacks.size());
        LOG.v("Removing containerCallbackCleanups: " + containerCallbackCleanups.size());

        containerCallbacks.removeAll(containerCallbackCleanups);

        LOG.v("Left containerCallbacks: " + containerCallbacks.size());

        containerCallbackCleanups.clear();
        // Every stored callback is dropped here, so none runs again on a later load or refresh.
        containerCallbacks.clear();
    }

    /**
     * Called when a newer container becomes available. It swaps the held holder and re-registers
     * function callbacks. It does not run ContainerReadyCallbacks and does not touch the data
     * layer.
     */
    private static class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {

        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String newContainerVersion) {

            Container newContainer = containerHolder.getContainer();
            LOG.v("onContainerAvailable(...) V = " + newContainerVersion);

            // We load each container when it becomes available.
            UybTagManager.containerHolder = containerHolder;
            // No context is passed, so the function callbacks registered here get a null context.
            UybTagManagerFunctionCallbacks.registerCallbacksForContainer(newContainer);
        }
    }

    /**
     * Executed when the container is ready and loaded
     */
    public interface ContainerReadyCallback {
        void onContainerReady(Container container);
    }

}

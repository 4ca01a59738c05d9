/*
 * Runs a queue of ProgressThread steps one after another. startSynchronization fires the start
 * event, sizes the progress collector from the summed step maxima, and starts the first step. Each
 * finished step calls onSynchronizationEndsSuccess from its own thread, which removes and starts
 * the next step or, when the queue is empty, fires success and notifies completion listeners. A
 * failing step calls onSynchronizationEndsFail instead. The cancel-event registration made at
 * construction is dropped when a run ends, fails or is canceled, and a cancel makes the next
 * success callback discard the remaining queue.
 */
package co.syvizo.synchronization;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.syvizo.controller.AbstractController;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.SynchronizationFailedException;
import co.syvizo.util.Eventing;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import co.syvizo.m.application.log.LLogImpl;

public class SynchronizationController extends AbstractController implements SynchronisationExecutionListener, Eventing.EventListener {

    private final static LLog LOG = LLogImpl.getLogger(SynchronizationController.class);

    /**
     * A HashSet, so adding the same listener twice notifies it once; listeners are notified on
     * success, failure and cancel.
     */
    private Set<SynchronizationCompleteListener> listeners = new HashSet<SynchronizationCompleteListener>();
    /**
     * Index 0 is the next step; steps are removed as they start, so the list holds only steps not
     * yet started.
     */
    private List<ProgressThread> syncThreadList = new ArrayList<ProgressThread>();

    /**
     * Null when no ProgressListener was passed, in which case no step gets a collector and no
     * progress is reported.
     */
    private ProgressCollector progressCollector;
    /**
     * Only cancelCurrentSyncs (true) and setSyncCanceled write it.
     */
    private boolean syncCanceled;
    /**
     * Counts steps started in the current run for logging and is reset to 0 when the run ends.
     */
    private int currentSyncThreadCount = 0;

    public SynchronizationController(Context context) {
        this(context, null);
    }

    public SynchronizationController(Context context, ProgressListener progressListener) {
        super(context);
        if (progressListener != null) {
            progressCollector = new ProgressCollector(progressListener);
        }

        // Registers for the cancel event so that onEvent can stop the run.
        addEvents();
    }

    public void startSynchronization() {
        fireEvent(Eventing.Event.SYNCHRONIZATION_START);

        // Start syncthreads
        if (!syncThreadList.isEmpty()) {
            // Must run before the first step is removed, because the total is summed over the
            // whole queue; for example, a main step with 10 tables plus the knowledge step's 2
            // gives 12, so each update adds 1/12.
            initProgressCollector();
            try {
                // A null or already running step fails the run here, and the rest of the queue
                // stays unstarted.
                startSyncThread();
            } catch (SynchronizationFailedException e) {
                ExceptionHandler.logAndSendException(e);

                //TODO: Better Event here
                fireEvent(Eventing.Event.SYNCHRONIZATION_FAIL);
            }
        } else {
            // With no queued steps, only the start and fail events are fired.
            LOG.w("LIST OF SYNC THREADS EMPTY!");

            //TODO: Better Event here
            fireEvent(Eventing.Event.SYNCHRONIZATION_FAIL);
        }

        // Fire success or fail on end -> on callback of syncthreads
    }

    private void initProgressCollector() {
        if (this.progressCollector != null) {
            progressCollector.setMaxProgress(getMaxProgressFromThreads());
        }
    }

    private int getMaxProgressFromThreads() {
        int maxProgress = 0;
        for (ProgressThread pThread : syncThreadList) {
            maxProgress += pThread.getMaxProgress();
        }
        return maxProgress;
    }

    /**
     * Method for starting next Thread from synchronisation list. It is removed from the list before start.
     * @throws SynchronizationFailedException thrown if a not executable thread would be executed (null, alive)
     */
    private void startSyncThread() throws SynchronizationFailedException {
        // Grab first sync thread from sync list
        ProgressThread sync = syncThreadList.remove(0);

        // Callers check that the queue is non-empty first, since remove(0) throws on an empty
        // list; a null entry can be present because addSyncThread accepts any value.
        if (sync == null) {
            throw new SynchronizationFailedException("Thread is null!");
        } else if (sync.isAlive()) {
            throw new SynchronizationFailedException("Thread is already alive!");
        }
        // Every step shares one collector, so their increments add up to a single fraction of the
        // run.
        if (this.progressCollector != null) {
            // Set progresslistener for updating progress.
            sync.setProgressCollector(progressCollector);
        }
        LOG.i("START NEXT SYNC : ("+currentSyncThreadCount+") " + sync.getClass().getSimpleName());
        // start() returns at once; the step runs on its own thread and calls back into this
        // controller from there, so the chain of steps continues on the step threads.
        sync.start();
        // The count is incremented after the log line, so the first step logs as 0.
        currentSyncThreadCount++;
    }

    public void addSynchronizationListener(SynchronizationCompleteListener listener){
        listeners.add(listener);
    }

    public void removeSynchronizationListener(SynchronizationCompleteListener listener) {
        listeners.remove(listener);
    }

    /**
     * The service stops itself on this call, so it ends the service on success, failure and cancel
     * alike.
     */
    public void notifyReadyStateToAllListeners() {
        for (SynchronizationCompleteListener listener : listeners){
            listener.onSynchronizationReady();
        }
    }

    @Override
    public ConnectionType getConnectionType(){
        ConnectionType type;
        boolean isWifi;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A missing or disconnected network gives NONE, which makes the main step skip a sync that
        // is not forced.
        if (activeNetwork != null && activeNetwork.isConnected()){
            isWifi = (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
            type = (isWifi ? ConnectionType.WIFI : ConnectionType.OTHER);
        } else {
            type = ConnectionType.NONE;
        }
        return type;
    }

    /**
     * SyncThreads will be executed after calling startSynchronization in order they will be added
     * @param syncThread to be executed
     */
    public void addSyncThread(ProgressThread syncThread) {
        // Steps run in insertion order; there is no null or duplicate check.
        this.syncThreadList.add(syncThread);
    }

    @Override
    public void onSynchronizationEndsSuccess() {
        // Runs after every finished thread; the cancel event stays registered until the run ends.
        if (syncCanceled) {
            // After a cancel the listeners were already notified by cancelCurrentSyncs, so the
            // queue is just dropped with no further events.
            removeEvents();
            syncThreadList.clear();
            currentSyncThreadCount = 0;
        } else {
            // If list is not empty, execute next Thread
            if (!syncThreadList.isEmpty()) {
                try {
                    // Chains to the next step from the thread of the step that just finished.
                    startSyncThread();
                } catch (SynchronizationFailedException e) {
                    ExceptionHandler.logAndSendException(e);
                    removeEvents();

                    //TODO: Better Event here
                    fireEvent(Eventing.Event.SYNCHRONIZATION_FAIL);
                }
            } else {
                // If list is empty, log that end of synchronisation is reached and all subthreads were executed successfully.
                LOG.i("SYNC LIST END REACHED AFTER: " + currentSyncThreadCount +  " syncThreads");
                removeEvents();
                // The success event fires before listeners are notified, because notifying lets
                // the service stop itself.
                fireEvent(Eventing.Event.SYNCHRONIZATION_SUCCESS);
                notifyReadyStateToAllListeners();
                currentSyncThreadCount = 0;
            }
        }
    }

    @Override
    public void fireEvent(final Eventing.Event eventToFire) {
        LOG.d("FIRE EVENT : " + eventToFire.name());
        Eventing.fire(eventToFire);
    }

    @Override
    public void onSynchronizationEndsFail() {
        // Fires the general and the knowledge failure events and then notifies listeners; the
        // queue is left as it is and no further step starts.
        fireEvent(Eventing.Event.SYNCHRONIZATION_FAIL);
        fireEvent(Eventing.Event.SYNCHRONIZATION_AND_KNOWLEDGE_FETCH_FAIL);
        notifyReadyStateToAllListeners();
        removeEvents();
    }

    @Override
    public void onEvent(Eventing.Event eventFired) {
        // Only the cancel event is registered, so no other event has to be handled.
        if (eventFired.equals(Eventing.Event.SYNCHRONIZATION_CANCELED)) {
            // SYNCHRONIZATION IS CANCELED -> no more sync needed!
            cancelCurrentSyncs();
            // Unregistering stops a second cancel event from running the cancel logic again.
            removeEvents();
        }
    }

    private void removeEvents() {
        Eventing.remove(Eventing.Event.SYNCHRONIZATION_CANCELED, this);
    }

    private void addEvents() {
        Eventing.add(Eventing.Event.SYNCHRONIZATION_CANCELED, SynchronizationController.this);
    }

    private void cancelCurrentSyncs() {
        LOG.w("CANCEL SYNC!");

        for (ProgressThread sync : syncThreadList) {
            // Only steps still in the queue are interrupted here; the running step was removed
            // from the list when it started.
            sync.interrupt();
        }

        syncCanceled = true;
        // Listeners are notified right away, not when the running step finishes.
        notifyReadyStateToAllListeners();
    }

    public void setSyncCanceled(boolean syncCanceled) {
        this.syncCanceled = syncCanceled;
    }

    public boolean isSyncCanceled() {
        return syncCanceled;
    }

    /**
     * NONE means no connected active network; OTHER is any connected non-Wi-Fi type.
     */
    public enum ConnectionType {
        NONE,
        OTHER,
        WIFI
    }
}

/*
 * A started service that runs one synchronization at a time. Unless a run is already in progress,
 * each start command queues the main table sync, the optional knowledge download and the survey
 * download on a controller, then starts them. When the controller reports completion after
 * success, failure or cancel, the service stops itself, and onDestroy clears the static busy flag
 * so a later start command can run again.
 */
package co.syvizo.synchronization;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import co.syvizo.UYBApplication;
import co.syvizo.survey.SurveyDownloadThread;
import co.syvizo.util.LLog;
import co.syvizo.util.StaticProgressListenerProvider;

public class SynchronizationService extends Service implements SynchronizationCompleteListener {

    private final static LLog LOG = LLog.getLogger(SynchronizationService.class);

    /**
     * Static, so the busy state outlives a service instance; a start command while it is set only
     * logs.
     */
    private static boolean currentlySyncing;
    private SynchronizationController controller;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!currentlySyncing) {
            setCurrentlySyncing(true);

            if (!UYBApplication.isCreated()) {
                // Application is not created, call init (e.g. Application creation in receiver)
                ((UYBApplication)this.getApplication()).init();
            }

            boolean forced = false;
            boolean syncKnowledge = false;

            // A null intent leaves both flags false; a start command can deliver null when the
            // system restarts the service.
            if(intent != null) {
                forced = intent.getBooleanExtra("syncImmediately", false);

                if (intent.hasExtra("syncKnowledge")){
                    syncKnowledge = intent.getBooleanExtra("syncKnowledge", false);
                }
            }

            // Reused for later start commands on the same instance, so the completion listener is
            // added only once.
            if(controller == null) {
                this.controller = new SynchronizationController(
                        this,
                        StaticProgressListenerProvider.getProgressStateListener());
                controller.addSynchronizationListener(this);
            }

            // Add Sync threads, they will be executed in order they added
            controller.addSyncThread(new SynchronizationMainThread(this, forced, controller));

            // The knowledge step is queued between the main step and the survey step, and only
            // when the extra asks for it.
            if (syncKnowledge) controller.addSyncThread(new SynchronizationKnowledgeThread(controller));

            controller.addSyncThread(new SurveyDownloadThread(controller));

            // Executes the registered sync threads in given order
            controller.startSynchronization();
        } else {
            LOG.d("Already synchronizing at the moment; no other synchronization task can be started.");
        }


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onSynchronizationReady() {
        // Stopping leads to onDestroy, which clears the busy flag.
        this.stopSelf();
    }


    @Override
    public void onDestroy() {
        setCurrentlySyncing(false);
        super.onDestroy();
    }

    private static void setCurrentlySyncing(boolean syncing) {
        SynchronizationService.currentlySyncing = syncing;
    }
}

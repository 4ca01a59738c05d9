/*
 * Synchronization step that updates vocabulary sections on Wi-Fi. It then registers an anonymous
 * user when no private key is stored, or syncs every table descriptor in order, records the run
 * and reports the result to the controller. Control moves through a SynchronizationMessageHandler
 * that handles each message at once on the sending thread, so the whole sequence runs inside this
 * step's run(). Progress advances by one per synchronized table, matching the maximum set from the
 * descriptor count.
 */
package co.syvizo.synchronization;

import android.content.Context;
import android.os.Message;

import co.syvizo.UYBApplication;
import co.syvizo.controller.ThreadCallback;
import co.syvizo.controller.UserController;
import co.syvizo.controller.VocabularyController;
import co.syvizo.m.application.database.DatabaseHelper;
import co.syvizo.database.UYBPreference;
import co.syvizo.database.dao.DatabaseSynchronizationDao;
import co.syvizo.database.dao.VocabularySectionSelectionDao;
import co.syvizo.m.application.database.model.DatabaseSynchronization;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.network.NetworkConnectionChecker;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class SynchronizationMainThread extends ProgressThread {

    private static final LLog LOG = LLogImpl.getLogger(SynchronizationMainThread.class);

    private SynchronisationExecutionListener syncListener;
    private TableSynchronizer tableSynchronizer;
    /**
     * When true, the interval check is skipped and tables are synced at once.
     */
    private boolean syncImmediately;
    private Context context;

    /**
     * Turns message codes into calls to startSync, endSync, restartSync or failedSync on the same
     * thread.
     */
    private SynchronizationMessageHandler myMessageHandler;

    //Messages
    private static final int START_SYNC = 0;
    private static final int END_SYNC = 1;
    private static final int RESTART_SYNC = 2;
    private static final int FAIL_SYNC = 2;
    private static final int CANCEL_SYNC = 3;

    /**
     * Negative sentinels returned by synchronizeTables; any value of zero or more is a count of
     * synchronized objects.
     */
    private static final int AMOUNT_INFO_FAILED = -1;
    private static final int AMOUNT_INFO_CANCEL = -2;

    public SynchronizationMainThread(Context context, boolean synchronizeImmediately,
                                     SynchronisationExecutionListener syncListener) {
        this.context = context;
        this.syncListener = syncListener;
        this.syncImmediately = synchronizeImmediately;

        this.tableSynchronizer = new TableSynchronizer(context);

        this.myMessageHandler = new SynchronizationMessageHandler() {
            @Override
            public void handleMessage(Message msg) {

                if(msg.what == START_SYNC) {
                    LOG.i("START SYNC...");
                    startSync();
                } else if(msg.what == END_SYNC) {
                    LOG.i("END SYNC");
                    endSync();
                } else if(msg.what == RESTART_SYNC) {
                    LOG.w("RESTART SYNC ...");
                    restartSync();
                } else if(msg.what == FAIL_SYNC) {
                    LOG.e("FAILED SYNC...");
                    failedSync();
                } else if (msg.what == CANCEL_SYNC) {
                    // Cancel is only logged; nothing is reported back to the controller from here.
                    LOG.e("CANCEL SYNC...");
                }
            }
        };

        // One progress unit per table descriptor, which synchronizeTables reports as each table
        // completes.
        super.setMaxProgress(DatabaseHelper.MODEL_SYNC_DESCRIPTORS.size());
    }

    private void restartSync() {
        // The new step reports to the same listener, so the controller chain continues from it; it
        // is not taken from the controller queue.
        SynchronizationMainThread syncTask = new SynchronizationMainThread(context, syncImmediately, syncListener);
        syncTask.start();
    }

    private void startSync() {
        LOG.d("STARTING SYNCHRONIZATION VIA THREAD");

        try {
            // Any RuntimeException during section update, registration or table sync is logged and
            // reported as a failed step.
            tryToSyncTables();
        } catch (RuntimeException e) {
            ExceptionHandler.logAndSendException(e);
            failedSync();
        }

    }

    private void tryToSyncTables() throws RuntimeException {
        updateSections();

        // If there is no private key we do not have to check for synchronization because there will be a new private key.
        if (UYBPreference.getPreferenceString(APP_PREFERENCE.PRIVATE_KEY) == null) {
            LOG.d("PRIVATE_KEY == null, REGSITER ANONYM");
            // No success message here; only a registration result of 200 restarts the sync, other
            // results report a failed sync.
            registerUserAnonym();
        } else {
            // A sync that is not forced runs only when isTimeToSynchronize allows it for the
            // current network type.
            if (syncImmediately || isTimeToSynchronize()) {
                long startTime = System.currentTimeMillis();
                int amount = synchronizeTables();
                long endTime = System.currentTimeMillis();

                // A negative amount returns before the success message, so no record is stored and
                // no purchase counter is updated.
                if (amount < 0) {
                    if (amount == AMOUNT_INFO_FAILED) {
                        LOG.e("Synchronization failed! After " + (endTime-startTime) + "ms.");
                        failedSync();
                    } else if (amount == AMOUNT_INFO_CANCEL) {
                        LOG.w("Synchronization interrupted!! After " + (endTime-startTime) + "ms.");
                        myMessageHandler.sendEmptyMessage(CANCEL_SYNC);
                    }
                    return;
                }

                // Stored only after a non-negative result; isTimeToSynchronize bases its interval
                // on the latest stored record.
                createNewSync(amount, startTime, endTime);
                LOG.d("Finished synchronization. Synchronized " + amount + " objects in " + (endTime-startTime) + "ms.");
                updatePurchasesIfNecessary();

            } else {
                // Skipping the sync still reports success, so the controller moves on to the next
                // step.
                LOG.d("no sync now....");
            }

            syncSuccessMessage();
        }
    }

    private int synchronizeTables() {
        int amount = 0;
        int maxSize = DatabaseHelper.MODEL_SYNC_DESCRIPTORS.size();
        int counter = 1;

        for (DatabaseHelper.SyncTable<?> descriptor : DatabaseHelper.MODEL_SYNC_DESCRIPTORS) {
            LOG.i("SYNC STEP: " + counter + " of " + maxSize);
            LOG.i("SYNC... " + descriptor.getModelClass().getSimpleName());

            // The interrupt flag is checked only before each table, so a table already in progress
            // finishes first; an interrupt during table 3 of 5 returns AMOUNT_INFO_CANCEL before
            // table 4.
            synchronized (getClass()) {
                if (isInterrupted()) return AMOUNT_INFO_CANCEL;
            }
            int result = tableSynchronizer.synchronizeTable(descriptor);
            // A failed table stops the loop and discards the counts of earlier tables; for
            // example, 40 objects then a failure return -1, not 39.
            if (result == AMOUNT_INFO_FAILED) {
                amount = AMOUNT_INFO_FAILED;
                break;
            }
            amount += result;
            counter++;

            // Reached only for a completed table, so a failed or canceled run reports fewer units
            // than its maximum.
            super.incrementProgress();
        }

        return amount;
    }

    private void registerUserAnonym() {
        UserController userController = new UserController(context);
        // Only a result of 200 restarts, running a complete new step in a new thread; any other
        // result reports failure.
        userController.registerAnonym(UYBApplication.getClientUUID(), new ThreadCallback<Integer>() {

            @Override
            public void onThreadTaskFinished(Integer result) {
                // Process result after user is registered
                if (result == 200) {
                    LOG.d("RESTART SYNC AFTER USER REGSITERED ANONYM...");
                    myMessageHandler.sendEmptyMessage(RESTART_SYNC);
                } else {
                    failedSync();
                }
            }
        });
    }

    /**
     * Updates the purchases once every 10 synchronizations.
     */
    private void updatePurchasesIfNecessary() {
        // Defaults to 0 when absent. A stored 9 becomes 10, triggers the update and stores 0; a
        // stored 3 simply stores 4.
        int syncsSinceUpdatePurchases = UYBPreference.getPreferenceInteger(APP_PREFERENCE.SYNCS_SINCE_UPDATE_PURCHASES, 0);
        if (++syncsSinceUpdatePurchases >= 10) {
            UYBApplication.get().updatePurchases();
            syncsSinceUpdatePurchases = 0;
        }

        UYBPreference.setPreferenceInt(APP_PREFERENCE.SYNCS_SINCE_UPDATE_PURCHASES, syncsSinceUpdatePurchases);
    }

    private void createNewSync(int amount, long startTime, long endTime) {
        // Entry created about successful synchronization
        DatabaseSynchronization sync = new DatabaseSynchronization();
        // The total number of objects across all tables in this run.
        sync.setAmount(amount);
        sync.setEndTime(endTime);
        sync.setStartTime(startTime);
        DatabaseSynchronizationDao.storeDatabaseSynchronization(sync);
    }

    private void updateSections() {
        // Auto update defaults to true, so only turning the preference off, or not being on Wi-Fi,
        // skips the section download.
        if (NetworkConnectionChecker.isWifiNetworkAvailable() &&
                UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_AUTO_UPDATE, true)) {
            LOG.d("SYNC SECTIONS");
            VocabularyController vocabularyController = new VocabularyController(context);

            //Fetch selected VocabularySections from Database
            List<VocabularySection> vocababularySections = VocabularySectionSelectionDao.findAllSelectedSections();

            //Extract online source paths
            String[] urls = new String[vocababularySections.size()];
            int i=0;
            for (VocabularySection vs : vocababularySections) {
                // Fills the URLs in the order the DAO returns the selected sections.
                urls[i++] = vs.getDownloadURL();
            }

            //Start downloading sections
            vocabularyController.downloadVocabularySections(urls);
        } else {
            LOG.d("Not on WIFI -> No section update");
        }
    }

    /**
     * Rules when to Sync, depending on connectiontype and last sync time.
     * @return true if client should sync, else false
     */
    private boolean isTimeToSynchronize() {
        boolean timeToSync = false;

        DatabaseSynchronization lastSync = getLastSync();
        // With no stored record, the time is 0, so the first sync on Wi-Fi or another connected
        // network is always due.
        final long lastSyncTime = (lastSync == null) ? 0 : lastSync.getCreatedAtDevice();
        final long syncIntervalMinutes = 50;
        final long syncIntervalHours = 24;

        SynchronizationController.ConnectionType connectionType = syncListener.getConnectionType();
        switch (connectionType) {
            case OTHER:
                // 24 hours is 86,400,000 ms; a run at 10:00 followed by a cellular start at 09:00
                // the next day is not due yet.
                timeToSync = System.currentTimeMillis() > (lastSyncTime + syncIntervalHours * 60L * 60L * 1000L);
                break;
            case WIFI:
                // 50 minutes is 3,000,000 ms; on Wi-Fi, a record from 60 minutes ago makes the
                // sync due.
                timeToSync = System.currentTimeMillis() > (lastSyncTime + syncIntervalMinutes * 60L * 1000L);
                break;
            // NONE leaves the result false, so nothing syncs, but the step still reports success.
            default:
                break;
        }

        return timeToSync;
    }

    private DatabaseSynchronization getLastSync() {
        return DatabaseSynchronizationDao.getLatestDatabaseSynchronization();
    }

    @Override
    public void run() {
        // super.run() marks the step as started.
        super.run();

        LOG.d("RUN THREAD...");
        executeSync();
    }

    /** Starts the synchronization on the calling thread */
    public void executeSync(){
        // Because messages are handled synchronously, this returns only after the whole step,
        // including the controller callbacks it triggers, has completed.
        myMessageHandler.sendEmptyMessage(START_SYNC);
    }

    private void endSync(){
        // The controller's success callback starts the next queued step from this thread.
        syncListener.onSynchronizationEndsSuccess();
    }

    private void failedSync() {
        syncListener.onSynchronizationEndsFail();
    }

    private void syncSuccessMessage() {
        sendMessage();
    }

    private void sendMessage() {
        // Equivalent to sendEmptyMessage(END_SYNC).
        Message msg = new Message();
        msg.what = END_SYNC;
        myMessageHandler.sendMessage(msg);
    }


}

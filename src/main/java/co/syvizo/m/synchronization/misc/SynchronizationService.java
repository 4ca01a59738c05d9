/*
 * Background worker that runs one sync pass per start intent on the IntentService worker thread.
 * Static helpers build a SyncWish, put it into an intent and start the service now or via an
 * alarm; each handled intent reads the wish back, registers the device first if needed, updates
 * languages when due, and, when syncing is due or forced, updates recommendations, downloads
 * knowledge, syncs the tables and on Wi-Fi starts pending pack updates. Progress and results go
 * out as echo broadcasts, each sent only when the current wish asks for echoes.
 */
package co.syvizo.m.synchronization.misc;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.misc.WishSource;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.a.dev.switches.DevSwitchSync;
import co.syvizo.m.application.bugtracking.exceptions.IllegalDevSwitchSettingInProd;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.alg.knowledge.KnowledgeDownloadUtils;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.ShortcutIssueEvent;
import co.syvizo.m.analytics.unified.UnifiedAnalytics;
import co.syvizo.constants.ConstantsRecommendation;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.getpacks.data.dao.PackHistoryDao;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.getpacks.install.TaskInfoType;
import co.syvizo.m.languages.SourceLanguageController;
import co.syvizo.m.languages.exceptions.LanguageException;
import co.syvizo.m.synchronization.exceptions.UybDatabaseNullException;
import co.syvizo.m.synchronization.intents.SyncEchoIntent;
import co.syvizo.m.synchronization.objects.SyncCommand;
import co.syvizo.m.synchronization.objects.SyncEcho;
import co.syvizo.m.synchronization.objects.SyncServiceState;
import co.syvizo.m.synchronization.objects.SyncWish;

public class SynchronizationService extends IntentService {

    private final static LLog LOG = LLogImpl.getLogger(SynchronizationService.class);

    /**
     * Replaced from each handled intent; SyncEchoIntent reads it through getSyncWish to decide
     * whether echoes are sent.
     */
    private SyncWish syncWish;

    /**
     * One echo instance is reused for every broadcast of this service instance, so its info type
     * and state carry over between passes.
     */
    private final SyncEcho syncEcho = new SyncEcho();
    /**
     * Kept across handled intents and updated from each wish and each due check.
     */
    private SyncServiceState syncServiceState = new SyncServiceState();

    public SynchronizationService() {
        super(SynchronizationService.class.getSimpleName());
    }

    // StartUp -------------------------------------------------------------------------------------

    public static void startSyncServiceWithDelay(Context context) {
        // Starts the service 30 s from now with an intent carrying no wish. Request code 0 and the
        // same component give the same PendingIntent as checkAndTriggerSync, because extras are
        // ignored in matching, so either call replaces the other's extras and alarm.
        long msDelay = 30000L;
        PendingIntent pendingIntent = PendingIntent.getService(
                context, 0,
                new Intent(context, SynchronizationService.class),
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC,
                System.currentTimeMillis() + msDelay,
                pendingIntent);

        LOG.d("startSyncServiceWithDelay() - will start at: " + TimeValueUtils.createShortDateTimeString(System.currentTimeMillis() + msDelay));

    }

    public static void checkAndTriggerSync(Context context, boolean syncNow, boolean fetchVocabulary, boolean forceRecommendationUpdate) {
        // With syncNow the service starts at once; otherwise the same intent is scheduled 240 s (4
        // minutes) ahead. Unlike startSyncService, this does not consult the sync dev switch.
        long msDelay = 240000L;
        final Intent intent = new Intent(context, SynchronizationService.class);
        final SyncWish arguments = SyncWish.create(syncNow, fetchVocabulary, forceRecommendationUpdate);
        arguments.putInto(intent);

        if (syncNow) {
            LOG.d("Sync Now");
            context.startService(intent);
        } else {
            PendingIntent pendingIntent = PendingIntent.getService(
                    context, 0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC,
                    System.currentTimeMillis() + msDelay,
                    pendingIntent);

            LOG.d("AlarmManager should trigger sync in t minus " + msDelay + "ms.");
        }
    }

    public static void startSyncService(Context context, boolean syncNow, boolean downSyncKnowledge, boolean updateRecommendations, WishSource wishSource) {
        // Builds the wish from flags, tags it with its source and delegates to the overload that
        // checks the dev switch.
        SynchronizationService.startSyncService(
                context,
                SyncWish.create(syncNow, updateRecommendations, downSyncKnowledge).setSource(wishSource));
    }

    public static void forceUpSyncNow(Context context) {
        // Starts a forced sync pass tagged as coming from dev code.
        SynchronizationService.startSyncService(context, SyncWish.create(true, false, false).setSource(WishSource.DevCode));
    }

    public static void forceRecommendNow(Context context) {
        // Starts a pass with only the recommendation flag set, tagged as dev code; it syncs only
        // if the data sync is due.
        SynchronizationService.startSyncService(context, SyncWish.create(false, true, false).setSource(WishSource.DevCode));
    }

    public static void requestLanguageUpdate(Context context) {
        // Queues a pass whose wish carries only the language update command, so languages update
        // even when no data sync is due.
        SynchronizationService.startSyncService(context, SyncWish.create().addCommand(SyncCommand.UpdateLanguages).setSource(WishSource.Other));
    }


    public static void startSyncService(Context context, SyncWish arguments) {
        // Only the static starts other than the alarm-based ones, plus the restart after
        // registration, go through here, so the disabled dev switch blocks them and is reported as
        // an error instead.
        if (DevSwitches.SYNC.getSyncServiceMode() == DevSwitchSync.SyncServiceMode.Disabled) {
            ConstantsLogging.error("No sync, ConstantsSync.DISABLE_ALL_SYNC is set");
            ExceptionHandler.logAndSendException(new IllegalDevSwitchSettingInProd());
        } else {
            Intent intent = new Intent(context, SynchronizationService.class);
            arguments.putInto(intent);
            context.startService(intent);
        }
    }


    @Override
    public void onCreate() {
        // The application is initialized for background use before any intent is handled, and a
        // schedule-sourced wish is set so getSyncWish returns a value before the first intent.
        super.onCreate();
        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Background);
        syncWish = SyncWish.create().setSource(WishSource.Schedule);
    }

    public SyncWish getSyncWish() {
        return syncWish;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LOG.v("onHandleIntent");

        // Without a database helper the pass ends right after reporting.
        if (DbSingleton.getDatabaseHelperStatic() == null) {
            ExceptionHandler.logAndSendException(new UybDatabaseNullException(this));
            return;
        }

        // This echo is judged against the wish of the previous pass, or the onCreate default,
        // because the new wish is read only afterwards.
        SyncEchoIntent.create(this.syncEcho, this).sendBroadcastIfRequired();

        // An intent without a wish, such as the one from startSyncServiceWithDelay, gets a default
        // wish.
        syncWish = SyncWish.extractFrom(intent);
        if (null == syncWish) {
            syncWish = SyncWish.create();
        }

        if (AnonRegisterUtils.requiresRegistration()) {
            // An unregistered device does not sync in this pass; a successful registration
            // restarts the service with this wish.
            AnonRegisterUtils.executeRegistrationAndReschedule(this, syncWish);
            return;
        }

        boolean isTimeToSynchronize = ConstantsSync.isTimeToSynchronize(this);
        final boolean forceSync = syncWish.requires(SyncCommand.SyncNow);

        LOG.v("Force sync (SyncNow) : " + forceSync);

        // The state merges the wish and the due check; its recommendation flag is used further
        // down.
        syncServiceState.updateFrom(syncWish);
        syncServiceState.updateTimeToSync(isTimeToSynchronize);

        LOG.v("syncServiceState: " + syncServiceState);

        // Reports the dismissal with the wish's age; this runs whether or not a sync follows.
        if (syncWish.requires(SyncCommand.NoteShortcutIssueNotifyDismiss)) {
            final UnifiedAnalytics unifiedAnalytics = UnifiedAnalytics.getInitializedInstance(this);
            final ShortcutIssueEvent shortcutIssueEvent = ShortcutIssueEvent.dismissed(syncWish.getAgeInMillis());
            unifiedAnalytics.handle(shortcutIssueEvent);
        }

        // Languages update when due or when asked, before the sync-due check, so they can update
        // in a pass that skips the data sync; a failure is only logged.
        if (ConstantsSync.isTimeToSynchronizeLanguages(this) || syncWish.requires(SyncCommand.UpdateLanguages)) {
            try {

                SourceLanguageController.downloadAvailableLanguages(this, SourceLanguageController.CallOrigin.Update, 5);
            } catch (LanguageException e) {
                LOG.e("Language download within sync failed: " + e);
            }
        }

        // Neither due nor forced: an echo with the unchanged state goes out and the pass ends.
        if (!isTimeToSynchronize && !syncWish.requires(SyncCommand.SyncNow)) {
            SyncEchoIntent.create(this.syncEcho, this).sendBroadcastIfRequired();
            return;
        }

        // Marking the state executing and copying it into the echo before broadcasting tells
        // receivers that a sync has begun.
        syncServiceState.setExecuting();
        syncEcho.updateFrom(syncServiceState);
        SyncEchoIntent.create(this.syncEcho, this).sendBroadcastIfRequired();


        // Recommendations and knowledge run before the table sync; an exception from them is not
        // caught here and ends the pass.
        ConstantsRecommendation.checkAndUpdateRecommendations(syncServiceState.updateRecommendations, this);

        KnowledgeDownloadUtils.downSyncKnowledge(this, this.syncServiceState);

        try {
            // Any failure, including a missing client id when the helper is built, is reported and
            // turned into a FAIL echo instead of ending the pass.
            new SyncTableUtils(this).execute();
            this.syncEcho.setInfoType(TaskInfoType.SUCCESS);
            SyncEchoIntent.create(this.syncEcho, this).sendBroadcastIfRequired();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            this.syncEcho.setInfoType(TaskInfoType.FAIL);
            SyncEchoIntent.create(this.syncEcho, this).sendBroadcastIfRequired();
        }

        // Pack updates run only on Wi-Fi and after the sync outcome has been broadcast, whether it
        // was success or failure.
        if (ConstantsSync.isWifi(this)) {
            PackHistoryDao.logAll();
            // update interval: two days
            executePackUpdates(this, 172800000L);
        } else {
            LOG.v("Skipping pack updates, not on WIFI");
        }
    }

    public static void executePackUpdates(Context context, long packUpdateInterval) {
        // Starts one update through PackDownloadService for each pending pack id that the history
        // DAO returns for the given interval.
        for (Integer packId : PackHistoryDao.getAllPendingPackUpdates(packUpdateInterval)) {
            PackDownloadService.executeUpdate(context, packId);
        }
    }
}

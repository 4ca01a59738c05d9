/*
 * Runs the background synchronization on the IntentService worker thread, handling queued start
 * requests one after another. Callers enqueue runs through startSynchronizationService or the
 * throttled checkAndTriggerSync, and onHandleIntent reads the four boolean extras back. A run
 * first needs a database helper and a client id. When forced, or when the sync interval has
 * passed, it updates purchases, synchronizes tables, optionally downloads knowledge and uploads
 * unsynced store objects, then reports SYNC_SUCCESS before languages, pack recommendations and
 * packs are refreshed. Outcome reaches listeners through SynchronizationBroadCastReceiver local
 * broadcasts, while timestamps and counters in ProxyPreferences carry the throttling state between
 * runs.
 */
package co.syvizo.modules.synchronization;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import co.syvizo.constants.ConstantsMigration;
import co.syvizo.constants.ConstantsSync;
import co.syvizo.database.DbSingleton;
import co.syvizo.database.dao.PackDao;
import co.syvizo.database.dao.PackRecommendationDao;
import co.syvizo.database.dao.UserDao;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.addons.impl.app.misc.LoadingScreenDataAccess;
import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;
import co.syvizo.modules.analytics.tracers.LoadingScreenTracer;
import co.syvizo.modules.billing.RunAndForgetPurchasedItemUpdater;
import co.syvizo.modules.billing.shops.google.GoogleUpsyncClient;
import co.syvizo.modules.ccc.mint.ExceptionInterceptor;
import co.syvizo.modules.getpacks.misc.AsyncPackUpdater;
import co.syvizo.modules.languages.SourceLanguageController;
import co.syvizo.modules.languages.exceptions.LanguagesServerException;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.rest.exceptions.InvalidCertificateException;
import co.syvizo.modules.rest.newauth.AuthClient;
import co.syvizo.modules.rest.newauth.api.ServerError;
import co.syvizo.modules.support.application.ApplicationInitHelper;
import co.syvizo.modules.support.flags.FixedFlagKey;
import co.syvizo.modules.support.flags.StaticFlagHelper;
import co.syvizo.modules.synchronization.exceptions.LateAnonRegInSyncFailException;
import co.syvizo.modules.synchronization.exceptions.UybDatabaseNullException;

import java.io.IOException;
import java.util.List;
import java.util.Random;

public class SynchronizationService extends IntentService
{
    private static final LLog LOG = LLog.getLogger(SynchronizationService.class);

    /**
     * These extra keys are written by startSynchronizationService and read back in onHandleIntent,
     * where each defaults to false when absent.
     */
    private static final String EXTRA_SYNC_IMMEDIATELY = "co.syvizo.SYNC.syncImmediately";
    private static final String EXTRA_SYNC_KNOWLEDGE = "co.syvizo.SYNC.syncKnowledge";
    private static final String EXTRA_SYNC_UPDATE_PURCHASES = "co.syvizo.SYNC.updatePurchases";
    private static final String EXTRA_SYNC_FORCE_UPDATE_RECOMMENDATION = "co.syvizo.SYNC.forceUpdateRecommendation";
    /**
     * This reason goes with every start, success and fail broadcast sent from this class.
     * Listeners get 0 here, unlike the receiver's -1 for an absent extra.
     */
    private static final int NO_SPECIFIC_REASON = 0;

    /**
     * Starts the synchronization service.
     *
     * @param context
     *  the context used to start the service
     * @param syncImmediately
     *  true if the synchronization should run regardless of the sync interval
     * @param doDownSync
     *  optional boolean flag to indicate that downsync should happen
     * @param updatePurchases
     *  optional boolean flag to indicate that purchases should get updated
     * @param forceRecommendationUpdate
     *  Force the update of pack recommendations? - 'False' means complying to intervals, that are handled by the SynchronizationService.
     */
    public static void startSynchronizationService(Context context, boolean syncImmediately, final boolean doDownSync, final boolean updatePurchases, boolean forceRecommendationUpdate)
    {
        Intent startSynchronizationService = new Intent(context, SynchronizationService.class);
        startSynchronizationService.putExtra(EXTRA_SYNC_IMMEDIATELY, syncImmediately);
        startSynchronizationService.putExtra(EXTRA_SYNC_KNOWLEDGE, doDownSync);
        startSynchronizationService.putExtra(EXTRA_SYNC_UPDATE_PURCHASES, updatePurchases);
        startSynchronizationService.putExtra(EXTRA_SYNC_FORCE_UPDATE_RECOMMENDATION, forceRecommendationUpdate);
        // IntentService queues start requests, so repeated calls run one after another on one
        // worker thread rather than concurrently.
        context.startService(startSynchronizationService);
    }

    /**
     * A synchronization is triggered once per 24h
     */
    public static void checkAndTriggerSync(Context context)
    {
        // No trigger time is stored on this early return, so the check is simply repeated on the
        // next call.
        if (DbSingleton.isNotReady())
        {
            return;
        }

        // A stored value of 0 means no interaction trigger was ever recorded. With now at
        // 100000000 and a stored 10000000, the offset is 90000000 ms, which is then compared
        // against OFFSET_InteractionTrigger.
        long lastSyncTrigger = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SYNC_LastInteractionTrigger, 0l);
        long offset = System.currentTimeMillis() - lastSyncTrigger;

        // While eager sync is active the interval is ignored, and every call gets past this check.
        if (ConstantsSync.isStillInEagerSync() || offset > ConstantsSync.OFFSET_InteractionTrigger)
        {
            // nextInt(100) yields 0 to 99, so the values 0 to 89 put about 90 of every 100
            // first-time calls into the back-off branch.
            if (lastSyncTrigger == 0l) // First time triggered
            {
                // Simulate long back off for first time launch
                if (new Random().nextInt(100) < 90)
                {
                    // The counter caps the back-off. After 10 skipped calls have raised it from 0
                    // to 10, the next call proceeds anyway, so a first sync cannot be postponed
                    // forever.
                    long highCounter = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SYNC_LastInteractionBackOff, 0l);
                    if (highCounter < 10l)
                    {
                        LOG.d("No sync now to prevent server flooding");
                        ProxyPreferences.incLongPreference(APP_PREFERENCE.SYNC_LastInteractionBackOff);
                        // The return happens without storing a trigger time, so lastSyncTrigger
                        // stays 0 and the next call enters this first-time path again.
                        return;
                    }
                    else
                    {
                        LOG.v("Aborting back off after 10 times no hit");
                    }
                }

                LOG.i("First interaction triggered sync");
            }
            else
            {
                LOG.v("Not first occurrence, running in normal mode");
            }

            LOG.i("General interaction triggered sync check");
            // The time is stored before the service starts, so calls within the interval are
            // skipped even if that run fails or finds it is not yet time to synchronize.
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SYNC_LastInteractionTrigger, System.currentTimeMillis());
            startSynchronizationService(context, false, false, false, false);
        }
        else
        {
            LOG.v("No actively triggered sync required, last trigger less than 24 hours ago");
        }
    }

    public SynchronizationService()
    {
        super(SynchronizationService.class.getSimpleName());
        // With redelivery off, a start request lost when the process is killed is not retried, and
        // a later trigger has to start a new run.
        this.setIntentRedelivery(false);
    }

    @Override
    public void onCreate()
    {
        // onCreate runs before the first onHandleIntent of this service instance, so the
        // background initialization is in place for every run it handles.
        super.onCreate();

        /** @see ApplicationInitHelper*/
        ApplicationInitHelper.onCreate(this, ApplicationInitHelper.CallOrigin.Background);
    }

    @Override
    protected void onHandleIntent(final Intent intent)
    {
        // Without a database helper the run ends here without any broadcast, so listeners receive
        // no SYNC_FAIL in this case.
        if (DbSingleton.getDatabaseHelperStatic() == null)
        {
            final UybDatabaseNullException e = new UybDatabaseNullException(this);
            ExceptionHandler.logAndSendException(e);
            return;  // Nothing to synchronization.
        }

        // Only runs that get past the client id check reach writeToPreferences at the end, because
        // the early returns skip it.
        ExceptionInterceptor.initFromPreferences();

        if (!UserDao.hasClientId())
        {
            LOG.w("No user in sync, will abort");

            // An anonymous registration is retried only when an earlier failure was recorded; with
            // no client id and no such record, the run just fails.
            if (ProxyPreferences.hasPreferenceSet(APP_PREFERENCE.ERROR_AnonRegisterFailed))
            {
                long firstError = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.ERROR_AnonRegisterFailed, System.currentTimeMillis());
                // The stored time is reset before the call, so the retry happens at most once per
                // RETRY_AnonRegister_WAIT_FOR, whatever its outcome.
                if (firstError + ConstantsMigration.RETRY_AnonRegister_WAIT_FOR < System.currentTimeMillis())
                {
                    LOG.w("Trying anon register within sync");
                    ProxyPreferences.setPreferenceLong(APP_PREFERENCE.ERROR_AnonRegisterFailed, System.currentTimeMillis());

                    AuthClient authClient = new AuthClient(this.getApplicationContext());
                    // The callback result is used only for error reporting, and this run still
                    // broadcasts SYNC_FAIL below either way.
                    authClient.registerAnonym(new AuthClient.StatusCallback()
                    {
                        @Override
                        public void onSuccess()
                        {
                        }

                        @Override
                        public void onFailure(ServerError serverError)
                        {
                            final LateAnonRegInSyncFailException e = new LateAnonRegInSyncFailException();
                            ExceptionHandler.logAndSendException(e);
                        }
                    });
                }
            }

            SynchronizationBroadCastReceiver.sendBroadCast(this, SynchronizationActionListener.Action.SYNC_FAIL, NO_SPECIFIC_REASON);
            return;
        }

        // A null intent, which an IntentService can receive, leaves all four flags false, giving a
        // sync bound to the interval with no extras.
        boolean syncImmediately = false;
        // flag for downsyncing vocabulary
        boolean downloadKnowledge = false;
        // flag for updating purchases
        boolean updatePurchases = false;
        // Flag to indicate a forced update of pack recommendations.
        boolean forceRecommendationUpdate = false;

        if (intent != null)
        {
            syncImmediately = intent.getBooleanExtra(EXTRA_SYNC_IMMEDIATELY, false);
            downloadKnowledge = intent.getBooleanExtra(EXTRA_SYNC_KNOWLEDGE, false);
            updatePurchases = intent.getBooleanExtra(EXTRA_SYNC_UPDATE_PURCHASES, false);
            forceRecommendationUpdate = intent.getBooleanExtra(EXTRA_SYNC_FORCE_UPDATE_RECOMMENDATION, false);
        }

        // This step sits outside the try block, so an exception thrown here is not turned into a
        // SYNC_FAIL broadcast. It runs before the interval check, on every run.
        upSyncInstalledPotentialLoadingScreenApps();

        if ((syncImmediately == true) || (ConstantsSync.isTimeToSynchronize(this) == true))
        {
            try
            {
                // SYNC_START is sent before any work, so a listener sees it even when the first
                // step fails.
                SynchronizationBroadCastReceiver.sendBroadCast(this, SynchronizationActionListener.Action.SYNC_START, NO_SPECIFIC_REASON);

                if (updatePurchases)
                {
                    updatePurchasedItems();
                }
                else
                {
                    LOG.i("updatePurchases == false");
                }

                // SYNC TABLES!
                TableSynchronizer tableSynchronizer = new TableSynchronizer(this);
                // The table synchronizer sends its own SYNC_PROGRESS broadcasts between START and
                // SUCCESS; for 3 tables, the progress values are 33, 66 and 100.
                tableSynchronizer.execute();

                if (downloadKnowledge)
                {
                    LOG.v("downloadKnowledge == true");
                    KnowledgeDownloader.downSyncKnowledge();
                }
                else
                {
                    LOG.v("downloadKnowledge == false");
                }

                GoogleUpsyncClient googleUpsyncClient = new GoogleUpsyncClient();
                googleUpsyncClient.sendAllUnsyncedObjects();

                // SYNC_SUCCESS goes out before the language, recommendation and pack updates. An
                // exception in those still reaches the catch blocks, so a listener can get
                // SYNC_FAIL after SYNC_SUCCESS.
                SynchronizationBroadCastReceiver.sendBroadCast(this, SynchronizationActionListener.Action.SYNC_SUCCESS, NO_SPECIFIC_REASON);

                updateLanguages();

                updatePackRecommendations(forceRecommendationUpdate);
                
                // PACKS!
                boolean shouldUpdatePacks = ConstantsSync.isTimeToUpdatePacks(this) && PackDao.count() > 0;
                // Packs are refreshed only when their own interval has passed and at least one
                // pack exists.
                if (shouldUpdatePacks)
                {
                    boolean refreshCausedByUser = false;
                    AsyncPackUpdater.updatePacks(this.getApplicationContext(), refreshCausedByUser);
                }
            }
            catch (InvalidCertificateException e)
            {
                // This catch has to stay ahead of the generic one, since Java rejects a catch of a
                // subtype after its supertype. It records the rejection and requests a new login
                // whose result is ignored.
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.ERROR_CERTIFICATE_REJECTED, true);
                AuthClient authClient = new AuthClient(this);
                authClient.refreshLogin(new AuthClient.StatusCallback()
                {
                    @Override
                    public void onSuccess()
                    {
                    }

                    @Override
                    public void onFailure(ServerError serverError)
                    {
                    }
                });

                SynchronizationBroadCastReceiver.sendBroadCast(this, SynchronizationActionListener.Action.SYNC_FAIL, NO_SPECIFIC_REASON);
            }
            catch (Exception e)
            {
                // Any other exception is reported and turned into SYNC_FAIL, so a failure in one
                // step skips every later step of the run.
                ExceptionHandler.logAndSendException(e);
                SynchronizationBroadCastReceiver.sendBroadCast(this, SynchronizationActionListener.Action.SYNC_FAIL, NO_SPECIFIC_REASON);
            }

        }
        else
        {
            LOG.d("syncImmediately == false && isTimeToSynchronize() == false");
        }

        ExceptionInterceptor.writeToPreferences();
    }

    /**
     * Updates pack recommendations
     * @param forceUpdate Boolean telling if the update should be forced
     */
    private void updatePackRecommendations(boolean forceUpdate) {

        long packCount = PackDao.count();

        // When no packs are installed, even a forced update is postponed.
        if (packCount == 0) {
            // Only start if there are installed packs!
            LOG.d("updatePackRecommendations() - No packs installed yet. Pack recommendation update is postponed.");
            return;
        }

        //Update if force update is set.
        if (forceUpdate) {
            LOG.d("updatePackRecommendations() - Update enforced! - Start pack recommendations update.");
            new PackRecommendationUpdater().executeUpdate();
            return;
        }

        //Update if last pack recommendation update is more than two days ago (3600*24*1000*2 = 172.800.000ms).
        long now = System.currentTimeMillis();
        long lastPackRecsUpdate = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SYNC_LastPackRecommendationUpdateTimestamp);
        // 172_800_000 ms is 48 hours. For example, a stored 1000000000 and a now of 1200000000
        // give a difference of 200000000, which is greater, so an update starts.
        if (now - lastPackRecsUpdate > 172_800_000) {
            LOG.d("updatePackRecommendations() - Last recommendation update was more than " + 172_800_000 + "ms ago. -> Start pack recommendations update.");
            new PackRecommendationUpdater().executeUpdate();
            return;
        }

        //Update if we have no recommendation buffered (in database).
        if (!PackRecommendationDao.hasBufferedRecommendation()) {
            LOG.d("updatePackRecommendations() - We have no recommendation buffered. -> Start pack recommendations update.");
            new PackRecommendationUpdater().executeUpdate();
            return;
        }

        LOG.d("updatePackRecommendations() - None of the other cases applies. Pack recommendation update is postponed.");
    }

    private void upSyncInstalledPotentialLoadingScreenApps()
    {
        // The fixed flag is set only after the loop, so an exception partway through leaves it
        // unset and the whole list is traced again on a later run.
        if(StaticFlagHelper.isNotSet(FixedFlagKey.PotentialLoadingScreenAppsUpSync))
        {
            LoadingScreenDataAccess dataAccess = new LoadingScreenDataAccess(this);
            List<SemperApplicationInfo> semperApplicationInfoList = dataAccess.getApplicationInfos();

            // This stores how many apps were found, before any of them is traced.
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.DEBUG_InstalledPotentialPreAppAppsListCount, semperApplicationInfoList.size());

            for (SemperApplicationInfo applicationInfo : semperApplicationInfoList)
            {
                LoadingScreenTracer.trackPotentialLoadingScreenApp(applicationInfo);
            }

            StaticFlagHelper.setOrInc(FixedFlagKey.PotentialLoadingScreenAppsUpSync);
        }
    }

    /**
     * Downloads the available languages together with the selected value
     */
    private void updateLanguages() throws IOException, LanguagesServerException
    {
        LOG.i("Start language update!");
        // Exceptions from the download propagate to onHandleIntent's catch blocks and end the run
        // with SYNC_FAIL.
        SourceLanguageController.downloadAvailableLanguagesWithSelectedValue(this.getApplicationContext());
        LOG.i("language update finished!");
    }

    /**
     * triggers the update of the purchased items
     */
    private void updatePurchasedItems()
    {
        RunAndForgetPurchasedItemUpdater updater = new RunAndForgetPurchasedItemUpdater(this.getApplicationContext());
        updater.update();
    }
}

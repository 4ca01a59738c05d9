/*
 * Performs the app's main startup work once, and only for FOREGROUND_ACTIVITY calls. It schedules
 * interval work, runs one-off predefined commands, seeds default preferences on a fresh install or
 * after data is cleared, and then sets up bug tracking, UI language, device data, hints and the
 * lock screen service. It finishes with ApplicationEvent's afterOnCreate. The synchronized init
 * and the volatile initDoneBy field keep this to a single run, whereas analytics bus registration
 * is attempted on every call from every origin.
 */
package co.syvizo.m.application.init;

import android.content.Context;

import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.analytics.helper.AnalyticsBusHelper;
import co.syvizo.m.application.bugtracking.UybBugTracking;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.environment.StoreAndTrackScreenSizeUtil;
import co.syvizo.m.application.event.DatabaseInitEvent;
import co.syvizo.m.application.events.ApplicationEvent;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.interval.IncreaseIntervalValue;
import co.syvizo.m.application.interval.IntervalScheduler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PredefinedExecuteCommands;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.checkpoints.spice.CheckpointsFixRequest;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.home.hints.HintManager;
import co.syvizo.m.languages.UiLanguageController;
import co.syvizo.m.misc.location.LocationManager;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.viral.share.ConstantsSharing;

public class InitHelperOther {

    private static final LLog LOG = LLogImpl.getLogger(InitHelperOther.class, true);

    private static volatile InitCallOrigin initDoneBy = null;

    public synchronized static void init(Context appContext, InitCallOrigin initCallOrigin) {

        // This call comes before the origin check, so it is reached on every call, whatever the
        // origin and whether or not init already ran.
        AnalyticsBusHelper.registerIfRequired(); //TODO: Is there a better place?

        if (initCallOrigin == InitCallOrigin.FOREGROUND_ACTIVITY) {
            // Set only at the end of a full run, so an exception partway through leaves it null
            // and the next foreground call repeats every step from the start.
            if (initDoneBy != null) {
                LOG.d("init already done by: " + initDoneBy + " | This call was: " + initCallOrigin);
            } else {
                LOG.i("Starting init");

                IncreaseIntervalValue.init();
                IntervalScheduler.schedule(appContext, initCallOrigin);

                // Storing the location is gated on the StoreLocation predefined command not having
                // executed yet.
                if(PredefinedExecuteCommands.StoreLocation.didNotExecute()) {
                    LocationManager.storeCurrentLocationIfNotStored(appContext);
                }

                // The fix request is queued offline and the command is marked executed straight
                // away, without waiting for the request to complete, so later starts skip this
                // branch.
                if (PredefinedExecuteCommands.CheckpointFix.didNotExecute()) {
                    LOG.i("CP_Fix.didNotExecute() || CheckpointsFixRequest scheduleOffline ");
                    UybSpiceManager.scheduleOffline(new CheckpointsFixRequest());
                    PredefinedExecuteCommands.CheckpointFix.markExecute();
                } else {
                    LOG.v("Skipping checkpoint fix");
                }

                // Everything here will happen only for NEW INSTALLS or access to CLEAR ALL DATA menu item

                boolean isDbInitialized = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.INITIALIZED, false);
                // INITIALIZED is written true before any default is seeded, so this block runs
                // once; if an exception occurs after that write, the remaining defaults stay unset
                // on later starts.
                if (!isDbInitialized) {
                    LOG.i("Init User Preferences (new install or clear all data)");
                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.INITIALIZED, true);

                    // The event is sent before the notification, etag, first-start,
                    // install-version, bubbles and sharing preferences are stored, so listeners
                    // already see INITIALIZED as true but not those values.
                    DatabaseInitEvent dbInitEvent = new DatabaseInitEvent();
                    dbInitEvent.send();

                    // Enable Notifications by default
                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_NOTIFICATIONS_GLOBAL, true);

                    // Reset languages etag
                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.VOCABULARY_LANGUAGES_ETAG, "");

                    // Track first install
                    ProxyPreferences.setPreferenceToNow(APP_PREFERENCE.FIRST_START);

                    //Track installed version
                    ProxyPreferences.setPreferenceInt(APP_PREFERENCE.INSTALL_VERSION, 1050);

                    //Feature Bubbles
                    BubblesPreferences.setupPreferences();

                    //Feature Sharing
                    ConstantsSharing.initSharingPreferences();

                }

                UybBugTracking.initPreferences(appContext);

                UiLanguageController uiLanguageController = new UiLanguageController(appContext);
                uiLanguageController.initLanguage();

                // DeviceController.initIfRequired runs before the key check and screen-size
                // tracking, and its initCache call comes only after them.
                DeviceController.initIfRequired(appContext);
                RestClientKeyDao.verifyIntegrity(appContext);

                StoreAndTrackScreenSizeUtil.storeAndTrackScreenSize(appContext);

                DeviceController.initCache(appContext);

                // init managers and lock screen service
                HintManager.init();

                // The lock screen service is updated or started only once preferences, language,
                // device data and hints above are in place.
                LockScreenService.updateOrStart(appContext);

                // afterOnCreate is the last step before completion is recorded, so an exception
                // here also causes the whole run to repeat on the next foreground call.
                ApplicationEvent.get().afterOnCreate(appContext);

                // Only the FOREGROUND_ACTIVITY branch sets this, so the duplicate-call log always
                // reports that origin.
                initDoneBy = initCallOrigin;
            }
        }
    }

}

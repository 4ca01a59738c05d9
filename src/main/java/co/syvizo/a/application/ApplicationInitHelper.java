/*
 * Runs the process-wide application setup that UybActivity and UybPlainActivity call from onCreate
 * with the Foreground origin. initApplication is synchronized and guarded by two static flags plus
 * the database and analytics readiness checks, so once all of them hold, later calls skip the
 * setup. When the guarded block runs it initialises the database and analytics, and only for
 * Foreground calls it also does the user-visible setup: preferences, language, geofences, device
 * and GCM registration, add-ons and anonymous login. initUserPreferences seeds first-run
 * preferences, initGcm keeps the stored push id current, and isReady exposes the first flag.
 */
package co.syvizo.a.application;

import android.content.Context;
import android.os.StrictMode;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.gcm.GcmController;
import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.LogUtils;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.alg.lss.misc.LockscreenServiceControl;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.place.data.LocationDao;
import co.syvizo.m.addons.impl.place.misc.CurrentLocationStore;
import co.syvizo.m.addons.impl.place.misc.LocationProfileRegister;
import co.syvizo.m.analytics.VirtualViewIdentifier;
import co.syvizo.m.analytics.events.ApplicationAnalyticsEvent;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.analytics.tags.DataLayerSingleton;
import co.syvizo.m.analytics.tags.UybTagManager;
import co.syvizo.m.analytics.unified.UnifiedAnalytics;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.device.Device;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.device.DeviceIdentity;
import co.syvizo.m.application.environment.InstallVersionDetectionUtil;
import co.syvizo.m.application.environment.StoreAndTrackScreenSizeUtil;
import co.syvizo.m.application.environment.exceptions.DeviceCreationException;
import co.syvizo.m.home.data.HomeWidgetUpdater;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.migration.migrations.GcmDeviceCreationTask;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.rest.model.RestClientKeyDao;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.m.application.rest.newauth.UYBUserManager;
import co.syvizo.m.comm.rest.api.ServerError;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApplicationInitHelper
{
    private static final LLog LOG = LLogImpl.getLogger(ApplicationInitHelper.class);

    /**
     * Set at the start of the first run of the guarded block, whatever its origin or outcome;
     * isReady reports it.
     */
    private static AtomicBoolean initDone = new AtomicBoolean(false);

    /**
     * True once the Foreground-only part of initApplication has started in this process.
     */
    private static AtomicBoolean foregroundInitDone = new AtomicBoolean(false);

    /**
     * The class lock serialises concurrent calls, so two activities created together cannot run
     * the setup body at the same time.
     */
    public static synchronized void initApplication(Context context, CallOrigin callOrigin)
    {
        // Runs on every call, even when the rest of setup is skipped.
        ToastCreator.init(context);

        // Example: a Background call runs first and sets only initDone; a later Foreground call
        // still passes because foregroundInitDone is false, and it runs the shared part again plus
        // the foreground block; after that, calls skip unless the database or analytics reports
        // not ready.
        if (!initDone.get() || (callOrigin == CallOrigin.Foreground && !foregroundInitDone.get()) || !DbSingleton.isReady() || !UnifiedAnalytics.isReady())
        {
            LOG.fCall("initApplication", callOrigin);
            if (ConstantsLogging.ENABLED_SPACER_ON_RESTART)
            {
                LogUtils.doSpacerLog();
            }

            // Set before any work. If a later step throws, or the application context is null, the
            // next call reruns setup only when the database or analytics is not ready, or when a
            // Foreground call finds the foreground-only setup not yet started.
            initDone.set(true);

            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null)
            {
                // Nothing below runs in this case; the warning is the only trace.
                LOG.w("Application context is null!");
            }
            else
            {
                DbSingleton.init(applicationContext.getApplicationContext());
                // Called for its side effect and the returned instance is discarded;
                // initUserPreferences calls it again, so it also works when called on its own.
                UnifiedAnalytics.getInitializedInstance(applicationContext);

                if (callOrigin == CallOrigin.Foreground)
                {
                    foregroundInitDone.set(true);

                    //----- Tag Manager -----//
                    UybTagManager.init(applicationContext);

                    // Pushed right after the tag manager is set up, with an empty map of values.
                    DataLayerSingleton.pushEvent("firstEvent", new HashMap<String, Object>());

                    // 0. Set init properties
                    initUserPreferences(applicationContext.getApplicationContext());

                    // Check if current position stored as Last Know Positiion
                    CurrentLocationStore.storeCurrentLocation(applicationContext);

                    //----- Load correct language from local files -----//
                    ApplicationInitHelper.initAppLanguage(applicationContext);

                    // 1: update widget vars
                    HomeWidgetUpdater.updateVariables(applicationContext);

                    // 2. Register Geofences
                    if (LocationDao.Profile.isAnyProfileEnabled())
                    {
                        // Geofences are registered only when at least one location profile is
                        // enabled, on every foreground setup run.
                        LocationProfileRegister register = new LocationProfileRegister(applicationContext);
                        register.registerGeofences();
                    }

                    // Device has to be initialized before GCM is set up
                    DeviceController.initIfRequired(applicationContext);
                    // initGcm does nothing unless a device is stored, which is why
                    // DeviceController.initIfRequired runs just before it.
                    ApplicationInitHelper.initGcm(applicationContext);

                    RestClientKeyDao.verifyIntegrity(applicationContext);

                    // 4. Set Lockscreen Add on
                    if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_ACTIVATED, false))
                    {
                        // The lockscreen add-on is installed on each foreground setup run while
                        // its preference is on; the preference defaults to false.
                        AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.LOCKSCREEN_EXT).install(applicationContext.getApplicationContext());
                    }

                    // 5. Init Version History
                    InstallVersionDetectionUtil.isFreshInstall(InstallVersionDetectionUtil.FunctionCallOrigin.UserVisibleActivity);
                    InstallVersionDetectionUtil.initVersionHistory();

                    // 6. Screen density Analytical stuff
                    StoreAndTrackScreenSizeUtil.storeAndTrackScreenSize(applicationContext);

                    // 7. Feature Bubbles register with Handler if active
                    if (BubblesPreferenceWrapper.isBubblesRunning(applicationContext))
                    {
                        BubblesPreferenceWrapper.registerWithBus(applicationContext);
                    }

                    //Create anomym user if user not loggedIn
                    final UYBUserManager uybUserManager = new UYBUserManager();
                    // Anonymous registration starts only when no user of any kind is stored; its
                    // callbacks just log success or the server error.
                    if (uybUserManager.isAnyUser() == false)
                    {
                        AuthClient authClient = new AuthClient(applicationContext);
                        authClient.registerAnonym(new AuthClient.StatusCallback() {
                            @Override
                            public void onSuccess() {
                                LOG.i("onSuccess");
                            }

                            @Override
                            public void onFailure(ServerError serverError) {
                                LOG.i("onFailure " + serverError);
                            }
                        });

                    }

                }

                // Runs for both origins, after the foreground block when there is one;
                // afterOnCreate then ends every setup run that had an application context.
                LockscreenServiceControl.updateOrStartLockScreenService(applicationContext);
                ApplicationAnalyticsEvent.get().afterOnCreate(applicationContext);
            }
        }
    }

    /**
     * Not called from initApplication. Disk and network use on the calling thread is only logged,
     * but a leaked SQLite or closable object kills the process through penaltyDeath.
     */
    public static void initStrictMode()
    {
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build();

        StrictMode.setThreadPolicy(threadPolicy);

        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build();

        StrictMode.setVmPolicy(vmPolicy);
    }

    /**
     * Builds a fresh language controller on each call and lets it set the app language.
     */
    private static void initAppLanguage(Context application)
    {
        ApplicationLanguageController appLangController = new ApplicationLanguageController(application);
        appLangController.initLanguage();
    }

    /**
     * Acts only when a device record is stored. If a non-empty push id is obtained and the stored
     * device already has a different non-empty one, the device is updated; a stored id that is
     * null or empty is left as is here. Example: stored A and fetched B gives an update, while
     * stored empty and fetched B gives none. The creation task then runs whether or not an id was
     * obtained.
     */
    private static void initGcm(Context context)
    {
        if (!DeviceController.hasNoStoredDevice())
        {
            GcmController gcmController = new GcmController(context);
            String gcmId = gcmController.tryGetGcmRegistrationId();

            if (gcmId != null && !gcmId.isEmpty())
            {
                // TODO: Send gcmId to Server if compared to stored one? Or do this by sending everywhere and comparing server side?
                try
                {
                    DeviceController deviceController = new DeviceController(context);
                    Device device = deviceController.getDevice();
                    String oldGcmId = device.getGcmRegistrationId();

                    if (oldGcmId != null && !oldGcmId.isEmpty())
                    {
                        boolean gcmIdsAreDifferent = !oldGcmId.equals(gcmId);
                        if (gcmIdsAreDifferent)
                        {
                            deviceController.updateDeviceWithGCMRegistrationId(gcmId);
                        }
                    }
                } catch (DeviceCreationException e)
                {
                    // A failure to load the device is reported and swallowed, so the creation task
                    // below still runs.
                    ExceptionHandler.logAndSendException(e);
                }
            }

            // Send device data to server, possibly with gcm-ID
            GcmDeviceCreationTask creationTask = new GcmDeviceCreationTask(context);
            creationTask.execute();
        }
    }

    /**
     * Called on every foreground setup run. The first block runs only until the INITIALIZED flag
     * is written, so once per install or data wipe; each later section fills a preference only
     * while it is absent, and the bubbles step runs every time.
     */
    public static void initUserPreferences(Context context)
    {
        boolean isDbInitialized = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.INITIALIZED, false);
        if(!isDbInitialized)
        {
            LOG.i("Init User Preferences (new install or clear all data)");

            UnifiedAnalytics.getInitializedInstance(context);   // Initialized Analytics if not already done
            // The first-open view is tracked only inside the first-run block, after analytics has
            // been initialised.
            ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.FirstTimeAppOpen);

            //-- Set First Insert data
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_NOTIFICATIONS_GLOBAL, true);
            ProxyPreferences.setPreferenceString(APP_PREFERENCE.VOCABULARY_LANGUAGES_ETAG, ""); // init vocab lang etag to not read null if lang is not set yet
            // Set before the saved time and the weekly-progress value below, so those two are
            // written only during this same first run.
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.INITIALIZED, true);

            ProxyPreferences.setTimeToPreferenceIfNotSet();

            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PREF_WEEKLY_PROGRESS_ELAPSED_TIME_SINCE_DISPLAY, getInitialWeeklyProgressTimeInMillis());
        }

        // Debug Section - runs everytime app in foreground
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.DEBUG_INFO_MintDeviceMap))
        {
            String androidId = DeviceIdentity.getAndroidId(context);
            if (androidId == null)
            {
                ProxyPreferences.setPreferenceString(APP_PREFERENCE.DEBUG_INFO_MintDeviceMap, "Android_ID_NULL");
            }
            else
            {
                // Locale.US keeps the lower-casing independent of the device language.
                androidId = androidId.toLowerCase(Locale.US);
                String deviceName = DeviceIdentity.tryGetDeviceMapName(androidId);

                if (deviceName != null)
                {
                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.DEBUG_INFO_MintDeviceMap, deviceName);
                }
                else
                {
                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.DEBUG_INFO_MintDeviceMap, androidId);
                }
            }
        }

        // Begin ADD_ON_INSTALLED_INFO
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_PLACES))
        {
            boolean installed = AddOnIdentifier.PLACE.isInstalled();
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_PLACES, installed);
        }
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_REVTTS))
        {
            boolean installed = AddOnIdentifier.TTS.isInstalled();
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_REVTTS, installed);
        }
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_LOADING))
        {
            boolean installed = AddOnIdentifier.APP.isInstalled();
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_LOADING, installed);
        }
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_LSPRO))
        {
            boolean installed = AddOnIdentifier.LOCKSCREEN_EXT.isInstalled();
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.ADD_ON_INSTALLED_INFO_LSPRO, installed);
        }
        // Finish ADD_ON_INSTALLED_INFO

        // Bubbles - runs everytime app in foreground
        BubblesPreferenceWrapper.configureBubbles(context);
    }

    /**
     * Returns the current time moved back three calendar days in the default time zone;
     * Calendar.add rolls into the previous month when needed, so a call at noon on the 2nd gives
     * noon on the last-but-one day of the prior month.
     */
    private static long getInitialWeeklyProgressTimeInMillis()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, -3);
        return calendar.getTimeInMillis();
    }

    public enum CallOrigin
    {
        Foreground,
        Background;
    }

    /**
     * Reports only initDone, which is true once any call has entered setup, even if the
     * application context was null or a later step threw.
     */
    public static boolean isReady()
    {
        return initDone.get();
    }

}

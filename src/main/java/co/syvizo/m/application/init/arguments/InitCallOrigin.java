/*
 * Lists every component that can start the app's initialization and records, for each one, which
 * optional setup steps it needs. Each constant holds five YES/NO flags chosen by one of four
 * constructors, and any flag the constructor doesn't take defaults to NO. initApplication checks
 * the tag manager and analytics flags itself. It passes the constant to the init helpers, which
 * take the rest of the setup, and finally records the origin in a shared static set. A later call
 * for the same origin then does nothing, while each other origin still runs the full sequence
 * once.
 */
package co.syvizo.m.application.init.arguments;

import android.content.Context;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.m.analytics.tags.UybTagManager;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.init.InitHelperAddons;
import co.syvizo.m.application.init.InitHelperDebug;
import co.syvizo.m.application.init.InitHelperOther;
import co.syvizo.m.application.init.InitHelperSpice;
import co.syvizo.m.application.init.InitHelperTts;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.constants.ConstantsBubbles;
import co.syvizo.m.languages.UiLanguageController;

import java.util.HashSet;

public enum  InitCallOrigin {

    /**
     * The only origin with all five flags set to YES, and the only one that turns on the tag
     * manager or Robospice scheduling.
     */
    FOREGROUND_ACTIVITY(InitTagManager.YES, InitAnalytics.YES, InitRobospice.YES, ScheduleRobospice.YES, InitTTS.YES),
    /**
     * Analytics, Robospice and TTS are YES here, while the tag manager and scheduling are NO.
     */
    PUZZLE_ACTIVITY(InitAnalytics.YES, InitRobospice.YES, InitTTS.YES),
    PACK_DOWNLOAD_SERVICE,
    LOADING_SCREEN_UPDATE_SERVICE,
    TESTS,
    TEST_ACTIVITY,
    /**
     * Only Robospice initialization is enabled for background sync, and every constant below it
     * uses the no-argument constructor with all flags NO.
     */
    BACKGROUND_SYNC(InitRobospice.YES),
    BOOT_COMPLETED_RECEIVER,
    INTENT_SERVICE,
    GCM_INTENT_SERVICE,
    VARIANT_FACTORY,
    PACK_DOWNLOAD_FAILED_NOTIFICATION_DISMISS,
    PACK_DOWNLOAD,
    PACK_DOWNLOAD_SUCCESSFUL,
    APPLICATION_REPLACED,
    HOME_BUTTON,
    LOCKSCREEN_SERVICE,
    MILU_SERVICE,
    MAIN_RECEIVER,
    UTM_RECEIVER,
    APP_DETECTION,
    APP_CHANGED,
    NOTIFICATIONS_TRIGGER,
    NOTIFICATIONS,
    CHECKPOINTS_ACTIVATION_RECEIVER,
    CHECKPOINTS_NOTIFICATION,
    CHECKPOINTS_DISMISS,
    WATCHDOG,
    CONNECTIVITY_CHANGED,
    DEEP_LINK_RECEIVER,
    REFERRAL_TODO,
    REMAD_DEVICE_CHANGED,
    LOCKSCREEN_SCREEN_OFF,
    MALU_SCREEN_OFF,
    APP_DETECTION_SCREEN_RECEIVER,
    CAMERA_START_UNLOCK,
    USER_PRESENT,
    LOCKSCREEN_TELEPHONY_STATE,
    BOOT_COMPLETED,
    SHARE_APP_NOTIFICATION_DISMISS,
    SHARE_APP_NOTIFICATION_NO_THANKS,
    SHARE_APP_NOTIFICATION_SHARE,
    RATE_APP_NOTIFICATION_RATE,
    RATE_APP_NOTIFICATION_FEEDBACK,
    RATE_APP_NOTIFICATION_DISMISS,
    PACK_RATING_NOTIFICATION_DISMISS,
    GOALS_NOTIFICATION_DISMISS,
    GOALS_NOTIFICATION_SECONDARY_BUTTON,
    GOALS_NOTIFICATION_PRIMARY_BUTTON,
    GOALS_NOTIFICATION_CONTENT_CLICK,
    TTS_TASK,
    INTERVAL_RECEIVER,
    LEARNING_GOAL_STATE_CHECK;

    /**
     * Origins whose initApplication finished without throwing; an origin is added only after the
     * last step, so a failed init is retried on the next call.
     */
    private static final HashSet<InitCallOrigin> initDoneAlready = new HashSet<>();
    private static final LLog LOG = LLogImpl.getLogger(InitCallOrigin.class, true);

    public final InitTagManager initTagManager;
    public final InitAnalytics initAnalytics;
    public final InitRobospice initRobospice;
    public final ScheduleRobospice scheduleRobospice;
    public final InitTTS initTTS;

    /**
     * Full form: sets all five flags exactly as given.
     */
    InitCallOrigin(InitTagManager initTagManager, InitAnalytics initAnalytics, InitRobospice initRobospice, ScheduleRobospice scheduleRobospice, InitTTS initTTS) {
        this.initTagManager = initTagManager;
        this.initAnalytics = initAnalytics;
        this.initRobospice = initRobospice;
        this.scheduleRobospice = scheduleRobospice;
        this.initTTS = initTTS;
    }

    /**
     * Tag manager and Robospice scheduling are fixed to NO.
     */
    InitCallOrigin(InitAnalytics initAnalytics, InitRobospice initRobospice,  InitTTS initTTS) {
        this.initTagManager = InitTagManager.NO;
        this.initAnalytics = initAnalytics;
        this.initRobospice = initRobospice;
        this.scheduleRobospice = ScheduleRobospice.NO;
        this.initTTS = initTTS;
    }

    /**
     * Only the Robospice init flag is given; the other four are NO.
     */
    InitCallOrigin(InitRobospice initRobospice) {
        this.initTagManager = InitTagManager.NO;
        this.initAnalytics = InitAnalytics.NO;
        this.initRobospice = initRobospice;
        this.scheduleRobospice = ScheduleRobospice.NO;
        this.initTTS = InitTTS.NO;
    }

    InitCallOrigin() {
        this.initTagManager = InitTagManager.NO;
        this.initAnalytics = InitAnalytics.NO;
        this.initRobospice = InitRobospice.NO;
        this.scheduleRobospice = ScheduleRobospice.NO;
        this.initTTS = InitTTS.NO;
    }

    /**
     * synchronized locks this constant, so concurrent calls from the same origin are serialized
     * and only the first one that completes runs the body.
     */
    public synchronized void initApplication(Context context) {
        if(initDoneAlready.contains(this)) {
            LOG.v("initApplication( " + this.name() + " ) - ABORT, already done");
        } else {
            LOG.i("initApplication( " + this.name() + " )");

            // Replaces the process-wide default handler: any uncaught throwable is reported and
            // the process then exits with status 2.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    ExceptionHandler.logAndSendException(throwable);
                    System.exit(2);
                }
            });

            // Every step below receives the application context rather than the caller's context.
            Context appContext = context.getApplicationContext();
            // The database is initialized and the development-device check runs before any
            // optional step, whatever the flags are.
            DbSingleton.init(appContext);
            DeviceController.checkForDevelopmentDevices(appContext);
            // Only the tag manager and analytics flags are tested here; the Robospice, TTS and
            // schedule flags are not read in this method.
            if(initTagManager == InitTagManager.YES) {
                UybTagManager.init(appContext);
            }
            if(initAnalytics == InitAnalytics.YES) {
                ProductAnalytics.init(appContext);
            }
            // Each helper is handed the constant itself, so it has access to all five flags.
            InitHelperAddons.init(appContext, InitCallOrigin.this);
            InitHelperDebug.init(appContext, InitCallOrigin.this);
            InitHelperOther.init(appContext, InitCallOrigin.this);
            InitHelperTts.init(appContext, InitCallOrigin.this);
            InitHelperSpice.init(appContext, InitCallOrigin.this);
            InitHelperSpice.schedule(appContext, InitCallOrigin.this);

            new UiLanguageController(appContext).initLanguage();
            AnswersEventBase.updateMemoryBuffer();

            ConstantsBubbles.initPreferencesForDevelop();

            initDoneAlready.add(InitCallOrigin.this);
        }
    }

    /**
     * Multi-line description giving the constant's name followed by all five flags.
     */
    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.first(name());
        sb.append("tagManager", initTagManager);
        sb.append("analytics", initAnalytics);
        sb.append("robospice", initRobospice);
        sb.append("TTS", initTTS);
        sb.append("scheduleRS", scheduleRobospice);
        return sb.toString();
    }

}

/*
 * Builds Fabric Answers custom events that share a common set of attributes, and decides on each
 * send whether the event reaches Answers. A subclass constructor passes an event name; the base
 * constructor adds language, app lifetime, version name and device id attributes, and the subclass
 * then adds its own. send() drops an event past its expire date; otherwise it logs the event when
 * forced or when a random draw falls under the send probability. Classes absent from the static
 * checkedEvents list also trigger an occasional UncheckedEvent_1001 naming them. The lifetime
 * attribute reads static state that updateMemoryBuffer() refreshes from preferences at most once
 * every five minutes.
 */
package co.syvizo.m.analytics.impl.answers.events;

import co.syvizo.m.accounts.events.AnonRegisterFailedEvent;
import co.syvizo.m.accounts.events.AnonRegisterSuccessEvent;
import co.syvizo.m.accounts.events.CustomRegisterFailedEvent;
import co.syvizo.m.accounts.events.CustomRegisterSuccessEvent;
import co.syvizo.m.accounts.events.FacebookRegisterFailedEvent;
import co.syvizo.m.accounts.events.FacebookRegisterSuccessEvent;
import co.syvizo.m.accounts.events.GoogleRegisterFailedEvent;
import co.syvizo.m.accounts.events.GoogleRegisterSuccessEvent;
import co.syvizo.m.accounts.events.ManualSyncFailEvent;
import co.syvizo.m.accounts.events.ManualSyncSuccessEvent;
import co.syvizo.m.accounts.events.ManualSyncTriggeredEvent;
import co.syvizo.m.addons.events.AddOnInstallEvent;
import co.syvizo.m.addons.impl.lock.events.LockscreenCrashedUnexpectedlyEvent;
import co.syvizo.m.addons.impl.lock.events.LockscreenGeneralMetricsEvent;
import co.syvizo.m.alg.events.GoalCalculateEvent;
import co.syvizo.m.alg.events.NoContentEvent;
import co.syvizo.m.alg.knowledge.events.SolveTimeEvent;
import co.syvizo.m.alg.knowledge.events.WeirdLearningSpeedEvent;
import co.syvizo.m.alg.rounds.RoundEvent;
import co.syvizo.m.application.async.AsyncOperationFailEvent;
import co.syvizo.m.application.bugtracking.UybBugTracking;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.events.DbUpdateSuccessEvent;
import co.syvizo.m.application.database.events.TableAddColumnEvent;
import co.syvizo.m.application.database.events.TableCreateEvent;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.boarding.bubbles.events.BubblesFlowEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesStartEvent;
import co.syvizo.m.boarding.bubbles.events.BubblesStopEvent;
import co.syvizo.m.boarding.promotion.events.AppOfTheDayShownEvent;
import co.syvizo.m.comm.rest.events.InvalidCertificateEvent;
import co.syvizo.m.comm.rest.events.RegisterFailedEvent;
import co.syvizo.m.comm.rest.events.RestClientCommEvent;
import co.syvizo.m.getpacks.events.fabric.HttpConnectionEvent;
import co.syvizo.m.getpacks.events.fabric.PackIdInSqlMissingEvent;
import co.syvizo.m.getpacks.events.fabric.PackInstallEvent;
import co.syvizo.m.languages.UiLanguageChangeEvent;
import co.syvizo.m.languages.UiLanguageController;
import co.syvizo.m.languages.events.LanguageMismatchEvent;
import co.syvizo.m.languages.events.UiLangUpdateEvent;
import co.syvizo.m.learnometer.events.GoalFinishedEvent;
import co.syvizo.m.learnometer.events.InvalidSpeedometerDataEvent;
import co.syvizo.m.learnometer.events.LateGoalEvent;
import co.syvizo.m.learnometer.events.NoSmViewDataEvent;
import co.syvizo.m.misc.location.LocationStoreFailedEvent;
import co.syvizo.m.misc.location.LocationStoreGiveUpEvent;
import co.syvizo.m.misc.location.LocationStoreSuccessEvent;
import co.syvizo.m.notification.events.GoalFinishedNotifyEvent;
import co.syvizo.m.notification.events.NotificationEvent;
import co.syvizo.m.notification.events.PackRatingNotifyEvent;
import co.syvizo.m.notification.events.RateAppNotifyEvent;
import co.syvizo.m.notification.events.ShareAppNotifyEvent;
import co.syvizo.m.notification.events.WeirdNotificationEvent;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.success.events.SuccessCardLoginClickEvent;
import co.syvizo.m.sync.events.UpSyncRequestSuccessEvent;
import co.syvizo.m.tts.LanguageSetFailureEvent;
import co.syvizo.m.tts.LanguageSetOkEvent;
import co.syvizo.m.tts.TtsNotSupportedEvent;
import co.syvizo.m.tts.events.TtsConnectionErrorEvent;
import co.syvizo.m.tts.events.TtsCoreInitFailEvent;
import co.syvizo.m.tts.events.TtsReplacementEvent;
import co.syvizo.m.tts.events.TtsRequestTypeNullErrorEvent;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.Random;

/**
 * Base for any Fabric events you wanna track
 *
 * Events are sent depending on their send probability. Events whose class is not
 * listed in checkedEvents are occasionally reported via UncheckedEvent_1001.
 */
public abstract class AnswersEventBase extends CustomEvent
{
    /**
     * Logger for send decisions and lifetime buffer refreshes in this class.
     */
    private static final LLog LOG = LLogImpl.getLogger(AnswersEventBase.class, true);
    private static final LLog LOG_INVENTORY = LLogImpl.getLogger(AnswersEventBase.class, true);


    /**
     * One generator shared by every event, used for both the send-probability draw and the
     * unchecked-event draw.
     */
    private static final Random RANDOM = new Random();

    /**
     * Event classes that have been reviewed; any other class triggers an UncheckedEvent_1001 now and then
     */
    private static final ArrayList<Class<? extends AnswersEventBase>> checkedEvents = new ArrayList();

    /**
     * Fills checkedEvents once at class load. Membership is tested against the exact runtime
     * class, so a subclass of a listed event counts as unchecked unless it is listed itself.
     * UncheckedEvent_1001 is listed, so its own sends never spawn further unchecked reports.
     */
    static
    {
        //
        // General logic
        //
        checkedEvents.add(UncheckedEvent_1001.class);

        //
        // Specific and verified
        //

        checkedEvents.add(RoundEvent.class);

        checkedEvents.add(TtsConnectionErrorEvent.class);

        checkedEvents.add(TtsReplacementEvent.class);
        checkedEvents.add(LanguageSetOkEvent.class);

        checkedEvents.add(UiLangUpdateEvent.class);
        checkedEvents.add(LanguageMismatchEvent.class);
        checkedEvents.add(UiLanguageChangeEvent.class);
        checkedEvents.add(LanguageSetFailureEvent.class);

        checkedEvents.add(LocationStoreFailedEvent.class);
        checkedEvents.add(LocationStoreSuccessEvent.class);
        checkedEvents.add(LocationStoreGiveUpEvent.class);

        checkedEvents.add(AppOfTheDayShownEvent.class);

        checkedEvents.add(TtsNotSupportedEvent.class);
        checkedEvents.add(TtsReplacementEvent.class);

        checkedEvents.add(TtsCoreInitFailEvent.class);
        checkedEvents.add(TtsRequestTypeNullErrorEvent.class);
        checkedEvents.add(AddOnInstallEvent.class);
        checkedEvents.add(SolveTimeEvent.class);
        checkedEvents.add(TableCreateEvent.class);

        checkedEvents.add(TableAddColumnEvent.class);
        checkedEvents.add(DbUpdateSuccessEvent.class);

        checkedEvents.add(BubblesStartEvent.class);
        checkedEvents.add(BubblesStopEvent.class);
        checkedEvents.add(BubblesFlowEvent.class);

        checkedEvents.add(NoSmViewDataEvent.class);
        checkedEvents.add(GoalCalculateEvent.class);
        checkedEvents.add(GoalFinishedNotifyEvent.class);
        checkedEvents.add(GoalFinishedEvent.class);
        checkedEvents.add(LateGoalEvent.class);

        checkedEvents.add(WeirdLearningSpeedEvent.class);
        checkedEvents.add(InvalidSpeedometerDataEvent.class);
        checkedEvents.add(NoContentEvent.class);
        checkedEvents.add(RestClientCommEvent.class);

        checkedEvents.add(SectionListViewSlowEvent.class);
        checkedEvents.add(PackInstallEvent.class);
        checkedEvents.add(HttpConnectionEvent.class);
        checkedEvents.add(PackRatingNotifyEvent.class);
        checkedEvents.add(PackIdInSqlMissingEvent.class);
        checkedEvents.add(NotificationEvent.class);
        checkedEvents.add(WeirdNotificationEvent.class);
        checkedEvents.add(ShareAppNotifyEvent.class);
        checkedEvents.add(RateAppNotifyEvent.class);

        checkedEvents.add(UpSyncRequestSuccessEvent.class);
        checkedEvents.add(AsyncOperationFailEvent.class);
        checkedEvents.add(ManualSyncTriggeredEvent.class);
        checkedEvents.add(ManualSyncSuccessEvent.class);
        checkedEvents.add(ManualSyncFailEvent.class);

        checkedEvents.add(FacebookRegisterSuccessEvent.class);
        checkedEvents.add(FacebookRegisterFailedEvent.class);

        checkedEvents.add(CustomRegisterSuccessEvent.class);
        checkedEvents.add(CustomRegisterFailedEvent.class);

        checkedEvents.add(GoogleRegisterSuccessEvent.class);
        checkedEvents.add(GoogleRegisterFailedEvent.class);

        checkedEvents.add(AnonRegisterFailedEvent.class);
        checkedEvents.add(AnonRegisterSuccessEvent.class);

        checkedEvents.add(InvalidCertificateEvent.class);
        checkedEvents.add(RegisterFailedEvent.class);

        checkedEvents.add(SuccessCardLoginClickEvent.class);

        checkedEvents.add(LockscreenCrashedUnexpectedlyEvent.class);
        checkedEvents.add(LockscreenGeneralMetricsEvent.class);
    }

    private static boolean didLogAll = false;


    /* ************************************************************************************************************
     * Constructor
     * ************************************************************************************************************ */

    protected AnswersEventBase(Class clazz)
    {
        // Uses the class's simple name as the Answers event name, so SectionListViewSlowEvent is
        // reported as "SectionListViewSlowEvent".
        this(clazz.getSimpleName());
    }

    protected AnswersEventBase(String eventName)
    {
        // The base attributes are added right after the name, so every subclass starts with three
        // or four keys before putting its own.
        super(eventName);
        // TODO: If you want to extend this, care about the 100 character limit!

        if (UiLanguageController.uiLangForEvents != null)
        {
            // Added only when a language has been set; concatenating with an empty string turns
            // the value into its string form.
            putCustomAttribute("uiLangIso", UiLanguageController.uiLangForEvents + "");
        }

        // Reads the static buffer as last refreshed by updateMemoryBuffer(); events built before
        // any successful refresh carry "NULL" instead.
        if (lifetimeBuffer != null)
        {
            putCustomAttribute("lifeTime", lifetimeBuffer.name());
        }
        else
        {
            putCustomAttribute("lifeTime", "NULL");
        }

        // The version name is a fixed literal here and is not read from the package at runtime.
        putCustomAttribute("VersionName", "6.0.031");

        // Falls back to the text "NULL", so the key is present on every event even when the device
        // id is unknown.
        if (UybBugTracking.androidId != null)
        {
            putCustomAttribute("androidId", UybBugTracking.androidId);
        }
        else
        {
            putCustomAttribute("androidId", "NULL");
        }
    }


    /* ************************************************************************************************************
     * Creators
     * ************************************************************************************************************ */

    protected boolean forceSend()
    {
        // Subclasses override this to return true to bypass the probability draw; the expire date
        // check in send() still runs first.
        return false;
    }

    protected long getExpireDate()
    {
        // Epoch milliseconds after which send() discards the event; 0 or any negative value means
        // the event never expires.
        return 0;
    }

    /**
     * A percentage read by sendDependOnProbability(). A value of 0 or less suppresses sending
     * unless forced, and 100 or more always passes.
     */
    public int getSendProbability()
    {
        // Always sent per default
        return 100;
    }


    /* ************************************************************************************************************
     * Send
     * ************************************************************************************************************ */

    public void send()
    {

        /** ------------------
         *  -- Expire Date --
         *  ------------------ */
        if (getExpireDate() > 0 && getExpireDate() < System.currentTimeMillis())
        {
            LOG.v("Will not send, expire date reached");
            // Returning here also skips the unchecked-class report below.
            return;
        }

        // forceSend() is checked first, so a forced event uses no random draw.
        if (forceSend() || sendDependOnProbability())
        {
            Answers.getInstance().logCustom(this);
        }

        /** -------------------------
         *  -- Send Unchecked 1001 --
         *  ------------------------- */
        if (!checkedEvents.contains(this.getClass()))
        {
            // This report runs whether or not the event itself passed its draw above.
            int randomRange;

            // On a development device nextInt(2) is always below 3, so every send of an unchecked
            // class reports it. Elsewhere nextInt(1000) gives a 3 in 1000 chance.
            if (DeviceController.isDevelopmentDeviceBuffered())
            {
                randomRange = 2;
            }
            else
            {
                randomRange = 1000;
            }

            // The class equality test also keeps an UncheckedEvent_1001 from reporting itself,
            // independent of its entry in checkedEvents.
            if (RANDOM.nextInt(randomRange) < 3 && !this.getClass().equals(UncheckedEvent_1001.class))
            {
                // The new event records only the simple name of the unlisted class and goes
                // through this same send() path. With the default probability of 100, it is always
                // logged.
                UncheckedEvent_1001 uncheckedEvent_1001 = new UncheckedEvent_1001(this.getClass());
                uncheckedEvent_1001.send();
            }
        }
    }

    private boolean sendDependOnProbability()
    {
        // nextInt(100) yields 0 to 99, so a probability of 30 passes for draws 0 to 29, which is
        // about 30 percent of calls.
        return (getSendProbability() > 0 && RANDOM.nextInt(100) < getSendProbability());
    }


    /* ************************************************************************************************************
     * Helper
     * ************************************************************************************************************ */

    public static String ensureStringLenForCustomAttribute(String description)
    {
        // Null becomes the text "NULL", so callers can pass any description straight into
        // putCustomAttribute.
        if (description == null)
        {
            return "NULL";
        }
        else
        {
            // Strings over 100 characters keep their first 100, so a 150-character message is cut
            // to characters 0 through 99; strings of 100 or fewer pass unchanged.
            if (description.length() > 100)
            {
                return description.substring(0, 100);
            }
            else
            {
                return description;
            }
        }
    }

    /**
     * Minimum age, in milliseconds, of lifetimeBuffer before updateMemoryBuffer() reads
     * preferences again.
     */
    private static final long UPDATE_MEMORY_BUFFER_BACK_OFF_TIME = 5 * 60 * 1000; // 5 mins
    /**
     * Time of the last successful refresh; starting at 0 makes the first call always re-read.
     */
    private static long lifetimeBufferUpdatedAt = 0;

    /**
     * Shared app-lifetime bucket stamped into each new event's lifeTime attribute; it stays null
     * until the first successful refresh.
     */
    public static Duration lifetimeBuffer = null;

    public static void updateMemoryBuffer()
    {
        LOG.d("updateMemoryBuffer()");

        // Elapsed time minus the back-off must be positive. If the buffer was refreshed at T, a
        // call at T plus 200000 ms gives 200000 minus 300000, a negative result, so the buffer is
        // kept; a call at T plus 300001 re-reads it.
        boolean reRead = (System.currentTimeMillis() - lifetimeBufferUpdatedAt - UPDATE_MEMORY_BUFFER_BACK_OFF_TIME) > 0;

        // A null buffer is loaded regardless of the back-off.
        if (lifetimeBuffer == null || reRead)
        {
            try
            {
                // Without a stored first-start time, the lifetime is set to ONE_SECOND rather than
                // left null, so events still get a real value.
                if (ProxyPreferences.hasAppFirstStartTimeMillis())
                {
                    lifetimeBuffer = ProxyPreferences.getAppLifetime();
                    // The timestamp is set only after a successful read.
                    lifetimeBufferUpdatedAt = System.currentTimeMillis();
                }
                else
                {
                    lifetimeBuffer = Duration.ONE_SECOND;
                    lifetimeBufferUpdatedAt = System.currentTimeMillis();
                }
            }
            catch (Exception e)
            {
                // On failure neither field changes, so the next call tries again; a new
                // IllegalStateException is reported in place of the caught one.
                ExceptionHandler.logAndSendException(new IllegalStateException());
            }
        }
    }
}

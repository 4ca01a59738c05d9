/*
 * Serializes text-to-speech work: speak, language and pitch/speed requests arrive through bus
 * handlers, are appended to a pending queue, and handleRequests drains that queue one request at a
 * time once the engine core is online and not in a transition state. Engine status is read from
 * sticky bus events rather than fields, and the core is created lazily by a setup request. Locale
 * outcomes reported back are kept in sets, so that a speak for a failed locale falls back to US
 * English. Scheduled shutdown evaluations weigh registered clients, tap-to-speech preferences and
 * queue contents before shutting the core down.
 */
package co.syvizo.m.tts;

import android.content.Context;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.tts.TapToSpeechPreference;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.enums.TtsLanguageState;
import co.syvizo.m.tts.enums.TtsShutdownReason;
import co.syvizo.m.tts.enums.TtsSystemState;
import co.syvizo.m.tts.events.TtsSystemLanguageDataRequestEvent;
import co.syvizo.m.tts.events.TtsSystemLanguageDataResultEvent;
import co.syvizo.m.tts.misc.TtsClientList;
import co.syvizo.m.tts.misc.TtsPitchAndSpeed;
import co.syvizo.m.tts.misc.TtsRequestQueue;
import co.syvizo.m.tts.misc.TtsSystemLanguageData;
import co.syvizo.m.tts.requests.TtsCancelAllRequest;
import co.syvizo.m.tts.requests.TtsRetrySpeakRequest;
import co.syvizo.m.tts.requests.TtsSetLanguageRequest;
import co.syvizo.m.tts.requests.TtsSetLanguageResponse;
import co.syvizo.m.tts.requests.TtsSetPitchAndSpeedRequest;
import co.syvizo.m.tts.requests.TtsSetupSystemRequest;
import co.syvizo.m.tts.requests.TtsShutdownEvalRequest;
import co.syvizo.m.tts.requests.TtsShutdownForcedRequest;
import co.syvizo.m.tts.requests.TtsSpeakRequest;
import co.syvizo.m.tts.requests.TtsWarmUpRequest;
import co.syvizo.m.tts.requests.base.TtsRequestBase;
import co.syvizo.m.tts.scheduler.TtsScheduledReceiver;
import co.syvizo.m.tts.states.TtsClientState;
import co.syvizo.m.tts.states.TtsSpeakState;
import co.syvizo.m.tts.states.TtsSystemStateEvent;
import co.syvizo.m.tts.states.TtsVolumeLowEvent;

import java.util.HashSet;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;

/**
 * Single subscriber for every TTS request and state event it implements a receiver for; it
 * registers itself on the bus in the constructor, so none of these handlers fire before
 * getInstance has run once.
 */
public class TtsSystemWrapper implements TtsRetrySpeakRequest.ReceiverBg,
        TtsWarmUpRequest.ReceiverBg, TtsShutdownForcedRequest.ReceiverBg,
        TtsShutdownEvalRequest.ReceiverBg, TtsSystemStateEvent.ReceiverBg,
        TtsSetupSystemRequest.ReceiverBg, TtsCancelAllRequest.ReceiverBg,
        TtsSetLanguageRequest.ReceiverBg, TtsClientState.ReceiverBg,
        TtsSpeakRequest.ReceiverBg, TtsSpeakState.ReceiverBg,
        TtsSetPitchAndSpeedRequest.ReceiverBg, TtsSystemLanguageDataRequestEvent.ReceiverBg,
        TtsSetLanguageResponse.ReceiverBg
{
    // ======= Static =======
    private static final LLog LOG = LLogImpl.getLogger(TtsSystemWrapper.class, true);
    /**
     * Built with the same arguments as LOG; used for the speak and locale outcome messages.
     */
    private static final LLog LOG_SPEAK_FLOW = LLogImpl.getLogger(TtsSystemWrapper.class, true);
    /**
     * Created by the first getInstance call and never cleared in this class.
     */
    private static TtsSystemWrapper instance;
    /**
     * Only read by delayForTroubleshoot.
     */
    private static boolean isTroubleshoot = false;


    // ======= Members =======
    private TtsCore ttsCore;
    /**
     * Requests are popped only by handleRequests, and the whole queue is emptied by a cancel-all
     * request.
     */
    private TtsRequestQueue pendingRequests = new TtsRequestQueue();
    private long ttsCoreCreatedAt;
    /**
     * Counts consecutive 300 ms waits while the system state is a transition state; it is reset as
     * soon as a pass sees a non-transition state.
     */
    private int waitForTransitionEndCount;
    /**
     * Counts handleRequests passes that find a core which exists but is offline; it is reset on
     * the first pass that finds it online.
     */
    private int ttsCorePresentRetryCount;
    /**
     * Updated from TtsClientState events and consulted only by shutdown evaluation.
     */
    private final TtsClientList activeClientList;
    private final long createdAt;
    /**
     * Time of the last Online system state event, 0 until one arrives.
     */
    private long onlineSince;
    private Context context;

    /**
     * Static counter used only to number handleRequests log lines.
     */
    private static long handleIterator = 0;


    /**
     * A warm-up only asks for the locale; the language request it raises is queued, and the next
     * handleRequests pass then raises setup if no online core exists yet.
     */
    @Override
    public void onEventBackgroundThread(TtsWarmUpRequest request) {

        if (AddOnIdentifier.TTS.isNotInstalled()) {
            LOG.d("TtsWarmUpRequest | Aborting, TTS not installed");
            return;
        }

        if (request.source.doInitOnWarmUp()) {
            LOG.i("TtsWarmUpRequest." + request.source.name() + ".doInitOnWarmUp() == true");
            // setFailure is declared further down, but field initializers run before the
            // constructor body, so it is already populated here; a locale that once failed is not
            // requested again on warm-up.
            if (! setFailure.contains(request.locale)) {
                TtsSetLanguageRequest.requestFor(request.locale);
            }
        }
        else {
            LOG.v("Received TtsWarmUpRequest BUT " + request.source.name() + ".doInitOnWarmUp() == false");
        }
    }


    // ======= Singleton =======

    public static TtsSystemWrapper getInstance(Context context) {
        LOG.v("getInstance");

        // The first call creates the singleton and schedules a default shutdown evaluation, so
        // even an engine that is never used gets evaluated later.
        if (instance == null) {
            instance = new TtsSystemWrapper(context);
            TtsSystemWrapper.rescheduleShutdownEvaluation(context);
        }

        return TtsSystemWrapper.instance;
    }


    // ======= Lifecycle =======
    private TtsSystemWrapper(Context context) {
        LOG.i("Created instance of " + TtsSystemWrapper.class.getSimpleName());
        // Keeps the application context, so the long-lived singleton does not hold on to the
        // caller's context.
        this.context = context.getApplicationContext();
        this.createdAt = System.currentTimeMillis();
        this.onlineSince = 0;

        this.activeClientList = new TtsClientList();

        // Posting a sticky Offline state before registering means handleRequests always finds a
        // sticky system state event, and getSystemState reports Offline rather than Unknown.
        TtsSystemState initialState = TtsSystemState.Offline;
        new TtsSystemStateEvent(initialState).postStickyToBus();
        UybEventBus.register(this);
    }


    // ======= Non-Public =======

    private boolean isSpeaking() {
        LOG.v("isSpeaking()");

        // Decision from the sticky speak state: speaking and no older than 30000 ms gives true;
        // speaking but older, for example 45 s, removes the stale sticky event and gives false;
        // finished gives false; any other state gives true; no state at all gives false.
        TtsSpeakState currentSpeakState = UybEventBus.getDefault().tryGetStickyEvent(TtsSpeakState.class);
        if (currentSpeakState != null) {
            if (currentSpeakState.isSpeaking()) {
                if (currentSpeakState.isNotOlderThan(30000L)) {
                    LOG.i("hasToWait() == true, isSpeaking() == true, wait for isFinishedSpeaking()");
                    return true;
                }
                else {
                    LOG.d("Stale sticky speakState found, will remove from bus: " + currentSpeakState);
                    UybEventBus.getDefault().removeStickyEvent(currentSpeakState);
                    return false;
                }
            }
            else if (currentSpeakState.isFinishedSpeaking()) {
                LOG.i("hasToWait() == false, isFinishedSpeaking()");
                return false;
            }
            else {
                LOG.i("hasToWait() == true, wait for isFinishedSpeaking()");
                return true;
            }
        }
        else {
            LOG.i("hasToWait() == false, did not find any TtsSpeakState");
            return false;
        }

    }

    /**
     * Never returns null: a missing sticky event or a null status both map to Unknown.
     */
    private TtsSystemState getSystemState() {
        LOG.v("hasToWait()");

        TtsSystemStateEvent ttsSystemStateEvent = UybEventBus.getDefault().tryGetStickyEvent(TtsSystemStateEvent.class);

        if (ttsSystemStateEvent != null) {
            TtsSystemState systemStatus = ttsSystemStateEvent.getSystemStatus();
            if (systemStatus == null) return TtsSystemState.Unknown;
            else return systemStatus;
        }
        return TtsSystemState.Unknown;
    }

    /**
     * Same fallback as getSystemState, mapping a missing event or a null language state to
     * UNKNOWN.
     */
    private TtsLanguageState getLanguageState() {
        LOG.v("hasToWait()");

        TtsSystemStateEvent ttsSystemStateEvent = UybEventBus.getDefault().tryGetStickyEvent(TtsSystemStateEvent.class);
        if (ttsSystemStateEvent != null) {
            TtsLanguageState languageState = ttsSystemStateEvent.getLanguageState();
            if (languageState == null) return TtsLanguageState.UNKNOWN;
            else return languageState;
        }
        return TtsLanguageState.UNKNOWN;
    }

    /**
     * Drains the queue by recursion: each processed request calls this method again, so the stack
     * grows with queue length plus transition waits. A pass stops when the queue is empty, when
     * the engine is not online, after the transition-wait cap, when a speak needs a locale switch,
     * or on an unknown request type.
     */
    private void handleRequests() {
        LOG.d(handleIterator++ + ".) handleRequests()");

        // This loop only logs the queued requests; it does not consume them.
        ListIterator<TtsRequestBase> listIterator = pendingRequests.getAll();
        int count = 0;
        while (listIterator.hasNext()) {
            TtsRequestBase nextRequest = listIterator.next();
            LOG.v(count + ". request == " + nextRequest);
            count++;
        }

        // An empty queue with an online core schedules a Queue_Empty evaluation, so an idle engine
        // is eventually considered for shutdown.
        if (pendingRequests.isEmpty()) {
            LOG.v("pendingRequests.isEmpty() == true");
            if (ttsCore != null && ttsCore.isOnline()) {
                TtsSystemWrapper.scheduleShutdownEvaluation(context, TtsShutdownReason.Queue_Empty);
            }
            else {
                LOG.v("ttsCore not online, no need to schedule executeOrScheduleShutdown eval");
            }
            return;
        }

        // The head request stays queued; setup creates a core if there is none, and the next
        // TtsSystemStateEvent handler, for example when the core reports Online, calls
        // handleRequests again to resume.
        if (this.ttsEngineNotReady()) {
            LOG.v("ttsEngineNotReady() == true, injecting " + TtsSetupSystemRequest.class.getSimpleName());
            TtsSetupSystemRequest.raise();

            /** To many retries */
            if (ttsCore != null && ! ttsCore.isOnline()) {
                ttsCorePresentRetryCount++;
                if (ttsCorePresentRetryCount > 30) {
                    LOG.e("ttsCorePresentRetryCount: " + ttsCorePresentRetryCount);
                    ProxyPreferences.incLongPreference(APP_PREFERENCE.TTS_TRANSITION_ERROR_COUNT_A);
                    return;
                }
            }
            return; // Start over and only proceed if Tts is available
        }
        else {
            LOG.v("ttsEngine == ready (online)");
            this.ttsCorePresentRetryCount = 0;
        }

        // The constructor posts a sticky state before registering, so a missing event here is
        // treated as a logic error and the pass is abandoned.
        TtsSystemStateEvent ttsSystemStateEvent = UybEventBus.getDefault().tryGetStickyEvent(TtsSystemStateEvent.class);
        if (ttsSystemStateEvent == null) {
            LOG.e("This should not be possible, check logic");
            ExceptionHandler.logAndSendException(new IllegalStateException());
            return;
        }

        // During a transition this thread sleeps 300 ms and recurses; on the 31st consecutive
        // wait, after about 9 s, it bumps error counter B, reports, and returns with the queue
        // intact. An interrupted sleep reports and returns without retrying.
        if (this.getSystemState().isTransitionState()) {
            LOG.d("getSystemState().isTransitionState() == true, reschedule in "
                    + TimeValueUtils.createSpacedDurationString(100L));
            LOG.v("getSystemState().isTransitionState() == " + this.getSystemState());

            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                ExceptionHandler.logAndSendException(e);
                return;
            }

            waitForTransitionEndCount++;
            if (waitForTransitionEndCount > 30) {
                ProxyPreferences.incLongPreference(APP_PREFERENCE.TTS_TRANSITION_ERROR_COUNT_B);
                ExceptionHandler.logAndSendException(new IllegalStateException("MAX_RETRIES_TRANSITION_STATE exceeded"));
                return;
            }

            this.handleRequests();
            return;
        }
        else {
            this.waitForTransitionEndCount = 0;
            LOG.v("hasToWait() == false, continue");
        }

        // Popping happens only after every gate has passed, so requests that cannot yet run stay
        // at the head of the queue.
        TtsRequestBase nextRequest = pendingRequests.pop();
        LOG.v("nextRequest: " + nextRequest);

        if (nextRequest instanceof TtsSetLanguageRequest) {
            TtsSetLanguageRequest languageRequest = (TtsSetLanguageRequest) nextRequest;

            // A locale already matched by the sticky state is skipped; otherwise the setLocale
            // result is only logged, because setSuccess and setFailure are filled from
            // TtsSetLanguageResponse events, not here.
            if (ttsSystemStateEvent.wasFor(languageRequest.locale)) {
                LOG.v("Already set to " + languageRequest.locale);
            }
            else {
                LOG.i("Setting language to: " + languageRequest.locale);
                boolean setLocaleResult = ttsCore.setLocale(languageRequest.locale);
                if (setLocaleResult) {
                    LOG_SPEAK_FLOW.i("ttsCore.setLocale(languageRequest.locale) OK for: " + languageRequest.locale);
                }
                else {
                    LOG_SPEAK_FLOW.e("ttsCore.setLocale(languageRequest.locale) ERROR for: " + languageRequest.locale);
                }
            }

            this.handleRequests();
        }


        else if (nextRequest instanceof TtsSetPitchAndSpeedRequest) {
            TtsSetPitchAndSpeedRequest pitchSpeedRequest = (TtsSetPitchAndSpeedRequest) nextRequest;
            // Applies the pitch and speed to the core, then continues with the next request.
            ttsCore.set(pitchSpeedRequest.pitchAndSpeed);
            this.handleRequests();
        }

        else if (nextRequest instanceof TtsSpeakRequest) {
            TtsSpeakRequest ttsSpeakRequest = (TtsSpeakRequest) nextRequest;
            boolean mismatch = true;

            // Only a sticky state that matches the speak arguments lets the request be spoken
            // directly.
            if (ttsSystemStateEvent.wasFor(ttsSpeakRequest.ttsArguments)) {
                new LanguageSetOkEvent(ttsSpeakRequest.ttsArguments.locale).send();
                mismatch = false;
            }

            if (mismatch) {
                // For a locale that already failed, this raises failure events and a negative
                // response, then requests US English. The popped speak request is not raised
                // again, so it is dropped, and the language request's handler starts the next
                // pass.
                if (setFailure.contains(ttsSpeakRequest.ttsArguments.locale)) {
                    LOG.w("setFailure.contains( " + ttsSpeakRequest.ttsArguments.locale + " ), falling back to english");
                    new LanguageSetFailureEvent(ttsSpeakRequest.ttsArguments.locale).send();
                    TtsSetLanguageResponse.raise(ttsSpeakRequest.ttsArguments.locale, false);
                    TtsSetLanguageRequest.requestFor(Locale.US);
                }
                else {
                    // A language switch is requested and the speak request is raised again rather
                    // than spoken with the wrong locale; this pass does not recurse.
                    LOG.d("ttsSpeakRequest for other language, switching and reschedule");
                    TtsSetLanguageRequest.requestFor(ttsSpeakRequest.ttsArguments.locale);
                    LOG.i("ttsCore.setLocale( " + ttsSpeakRequest.ttsArguments.locale + " )");
                    ttsSpeakRequest.reRaise();
                }
            }
            else {
                LOG.v("Already set to " + ttsSpeakRequest.ttsArguments.locale);
                // Speaks with the current locale and recurses to handle the rest of the queue.
                ttsCore.speak(ttsSpeakRequest);
                this.handleRequests();
            }
        }
        else {
            // An unknown request is reported and dropped without recursion, so the remaining
            // requests wait for the next event that triggers a pass.
            LOG.e("This line should not be reachable, request was of unknown type: " + nextRequest);
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }

    }


    /**
     * A missing core counts as not ready as well as an offline one.
     */
    private boolean ttsEngineNotReady() {
        if (ttsCore == null) return true;
        else return !ttsCore.isOnline();
    }


    private static void rescheduleShutdownEvaluation(Context context) {
        TtsSystemWrapper.scheduleShutdownEvaluation(context, TtsShutdownReason.Default_Schedule);
    }

    private static void scheduleShutdownEvaluation(Context context, TtsShutdownReason reason) {
        // The delay is decided inside TtsScheduledReceiver.scheduleTask; the duration in this log
        // message is not passed to it.
        LOG.v("scheduleShutdownEvaluation in " + TimeValueUtils.createSpacedDurationString(300000L));
        TtsScheduledReceiver.scheduleTask(context, reason);
    }

    private void shutdown(boolean isForced) {
        // With no core there is nothing to shut down; posting Offline keeps the sticky state
        // consistent with that.
        if (this.ttsCore == null) {
            LOG.v("ttsCore == null, no need to executeOrScheduleShutdown, will swallow event");
            new TtsSystemStateEvent(TtsSystemState.Offline).postStickyToBus();
            return;
        }

        // A forced shutdown skips every client and queue check; nulling the core makes the next
        // setup request build a new one.
        if (isForced) {
            LOG.i("Shutdown_Forced || ttsCore.executeOrScheduleShutdown()");
            ttsCore.executeOrScheduleShutdown();
            ttsCore = null;
            return;
        }

        /** ---- Evaluate if System __should__ be shut down automatically ---- */

        if (activeClientList.isNonRegistered()) {
            // With no registered clients, a non-empty queue whose head is not a speak request is
            // cancelled and evaluation rescheduled, for example a lone queued language request. An
            // empty queue falls through to shutdown; a queue headed by a speak request is caught
            // by the size check below and postponed.
            if (pendingRequests.nextRequestIsNot(TtsSpeakRequest.class) && pendingRequests.isNotEmpty()) {
                LOG.v("pendingRequests.isNotEmpty() == true | size == " + pendingRequests.size());
                /** Clean up when no __ClientIdentifer__ is requested and Reinit if speak is next */
                TtsCancelAllRequest.raise();
                TtsSystemWrapper.scheduleShutdownEvaluation(context, TtsShutdownReason.No_Clients_Active);
                return;
            }
            // ELSE Do nothing, waiting for more requests
        }
        else { // Active client is registered
            LOG.d("activeClientList.isAnyActive() == true");

            // When only the lock screen client is registered, the engine is kept alive while
            // tap-to-speech is enabled for the lock screen mode.
            if (activeClientList.hasOnly(TtsClientIdentifier.Lockscreen)) {
                LOG.d("activeClientList.hasOnly(TtsClientIdentifier.Lockscreen) == true | Starting evaluation");

                if (TapToSpeechPreference.isEnabled(PuzzleMode.LOCK_SCREEN)) {
                    LOG.d("TapToSpeechPreference.isEnabled(PuzzleMode.LOCK_SCREEN) == true, prevent executeOrScheduleShutdown now");
                    TtsSystemWrapper.rescheduleShutdownEvaluation(context);
                    return;
                }
                else {
                    LOG.d("TapToSpeechPreference.isEnabled(PuzzleMode.LOCK_SCREEN) == false, allow shutdow");
                }
            }

            // Same rule as the lock screen check, applied to the loading screen client and its
            // mode.
            if (activeClientList.hasOnly(TtsClientIdentifier.LoadingScreen)) {
                LOG.d("activeClientList.hasOnly(TtsClientIdentifier.LoadingScreen) == true | Starting evaluation");

                if (TapToSpeechPreference.isEnabled(PuzzleMode.LOADING_SCREEN)) {
                    LOG.d("TapToSpeechPreference.isEnabled(PuzzleMode.LOADING_SCREEN) == true, prevent executeOrScheduleShutdown now");
                    TtsSystemWrapper.rescheduleShutdownEvaluation(context);
                    return;
                }
                else {
                    LOG.d("TapToSpeechPreference.isEnabled(PuzzleMode.LOADING_SCREEN) == false, allow shutdow");
                }
            }


            // Any registered client besides these two always postpones shutdown to the next
            // default evaluation.
            if (activeClientList.hasOtherThan(TtsClientIdentifier.Lockscreen, TtsClientIdentifier.LoadingScreen)) {
                activeClientList.logClients();
                LOG.d("activeClientList.hasOtherThan(Lockscreen, LoadingScreen) == true, prevent executeOrScheduleShutdown now");
                TtsSystemWrapper.rescheduleShutdownEvaluation(context);
                return;
            }
        }

        // Any request still queued postpones shutdown, whatever the client state.
        if (pendingRequests.size() > 0) {
            LOG.d("pendingRequests.size() > 0, will reschedule executeOrScheduleShutdown evaluation");
            TtsSystemWrapper.rescheduleShutdownEvaluation(context);
            return;
        }

        if (this.ttsCore == null) {
            LOG.e("ttsCore == null, this should never be the case, maybe duplicated executeOrScheduleShutdown evaluation");
            ExceptionHandler.logAndSendException(new IllegalStateException());
            return;
        }

        LOG.i("ttsCore.executeOrScheduleShutdown()");
        // Nulling the core after shutdown lets a later setup request create a fresh core.
        ttsCore.executeOrScheduleShutdown();
        ttsCore = null;
    }

    // ========= Troubleshoot =========
    public static void setTroubleshoot() {
        TtsSystemWrapper.isTroubleshoot = true;
    }

    public static void clearTroubleshoot() {
        TtsSystemWrapper.isTroubleshoot = false;
    }

    /**
     * Blocks the calling thread for 1500 ms only while the troubleshoot flag is set; an
     * interruption is reported and the method returns early.
     */
    public static void delayForTroubleshoot() {
        if (TtsSystemWrapper.isTroubleshoot) {
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }




    // ======= Subscriber =======
    @Override
    public void onEventBackgroundThread(TtsClientState event) {
        LOG.v("TtsClientState event: " + event);
        // Client registrations are tracked here and later decide whether shutdown evaluation may
        // proceed.
        activeClientList.handle(event);
    }

    @Override
    public void onEventBackgroundThread(TtsSetupSystemRequest event) {
        // Without the TTS add-on no core is created, so queued requests stay pending.
        if (AddOnIdentifier.TTS.isNotInstalled()) {
            LOG.d("TtsSetupSystemRequest | Aborting, TTS not installed");
            return;
        }

        // Only the first setup creates a core; later setups are ignored while one exists, so
        // repeated setup raises from handleRequests do not create several cores.
        if (ttsCore == null) {
            LOG.i("TtsSetupSystemRequest");
            ttsCore = new TtsCore(context);
            ttsCoreCreatedAt = System.currentTimeMillis();
            TtsSystemWrapper.rescheduleShutdownEvaluation(context);

            // Default pitch and speed are queued and applied by the first pass that finds the core
            // online.
            TtsSetPitchAndSpeedRequest.raise(new TtsPitchAndSpeed());
        }
        else {
            LOG.v("TtsSetupSystemRequest");
        }

    }

    @Override
    public void onEventBackgroundThread(TtsSetLanguageRequest ttsSetLanguageRequest) {
        LOG.d("TtsSetLanguageRequest: " + ttsSetLanguageRequest);
        // Every language request goes through the queue, so it is ordered with any pending speak
        // and pitch/speed requests.
        pendingRequests.add(ttsSetLanguageRequest);
        this.handleRequests();
    }

    private Set<Locale> setSuccess = new HashSet<Locale>();
    /**
     * Entries are never removed in this class, so a locale that failed once keeps being replaced
     * by US English for the life of the singleton.
     */
    private Set<Locale> setFailure = new HashSet<Locale>();


    @Override
    public void onEventBackgroundThread(TtsSetLanguageResponse ttsSetLanguageResponse) {
        if (ttsSetLanguageResponse.success) {
            setSuccess.add(ttsSetLanguageResponse.locale);
        }
        else {
            setFailure.add(ttsSetLanguageResponse.locale);
        }
    }


    @Override
    public void onEventBackgroundThread(TtsSetPitchAndSpeedRequest event) {
        LOG.v("TtsSetPitchAndSpeedRequest: " + event);
        pendingRequests.add(event);
        this.handleRequests();
    }

    @Override
    public void onEventBackgroundThread(TtsSpeakRequest ttsSpeakRequest) {
        LOG_SPEAK_FLOW.i("TtsSpeakRequest: " + ttsSpeakRequest);
        // The volume check runs on every speak request, before it is queued.
        TtsVolumeLowEvent.checkVolumeAndRaiseEvent(context);

        this.pendingRequests.add(ttsSpeakRequest);
        this.handleRequests();
    }

    @Override
    public void onEventBackgroundThread(TtsSpeakState ttsSpeakState) {
        LOG.v("onEventBackgroundThread " + ttsSpeakState);
        // Any speak state change, such as finishing an utterance, triggers another pass over the
        // queue.
        this.handleRequests();
    }

    @Override
    public void onEventBackgroundThread(TtsSystemStateEvent ttsSystemStateEvent) {
        LOG.d("TtsSystemStateEvent changed: " + ttsSystemStateEvent);

        // An Online state records the time; any other state only logs how long the engine was
        // online, measured from onlineSince.
        if (ttsSystemStateEvent.getSystemStatus() == TtsSystemState.Online) {
            long offlineTimeTillInit = System.currentTimeMillis() - createdAt;
            this.onlineSince = System.currentTimeMillis();
            LOG.d("ttsSystemStateEvent.isOperational() == true");
            LOG.v("offlineTimeTillInit: " + TimeValueUtils.createGoodReadStringFromDuration(offlineTimeTillInit));
        }
        else {
            LOG.d("ttsSystemStateEvent.isOperational() == false");

            long totalOnlineTime = System.currentTimeMillis() - this.onlineSince;
            LOG.v("totalOnlineTime: " + TimeValueUtils.createGoodReadStringFromDuration(totalOnlineTime));
        }

        // Every system state change triggers a pass; this is how requests queued before setup are
        // resumed once the core is online.
        this.handleRequests();
    }

    @Override
    public void onEventBackgroundThread(TtsCancelAllRequest ttsCancelAllRequest) {
        // Cancellation clears the whole queue at once; a request already popped is not affected.
        if (this.pendingRequests.isEmpty()) {
            LOG.v("pendingRequests.isEmpty() | nothing to do for " + ttsCancelAllRequest);
        }
        else {
            int cancelCount = this.pendingRequests.size();
            LOG.i("pendingRequests | TtsCancelAllRequest | cancel count: " + cancelCount);
            this.pendingRequests.clear();
        }
    }

    @Override
    public void onEventBackgroundThread(TtsShutdownForcedRequest event) {
        LOG.v("TtsShutdownForcedRequest");
        this.shutdown(true);
    }

    @Override
    public void onEventBackgroundThread(TtsShutdownEvalRequest event) {
        LOG.v("TtsShutdownEvalRequest");
        this.shutdown(false);
    }

    @Override
    public void onEventBackgroundThread(TtsRetrySpeakRequest ttsRetrySpeakRequest) {
        // A retry only runs another pass; the queued requests themselves are unchanged.
        this.handleRequests();
    }

    @Override
    public void onEventBackgroundThread(TtsSystemLanguageDataRequestEvent event) {
        if (ttsCore == null) {
            if (this.getSystemState().isErrorState() || AddOnIdentifier.TTS.isNotInstalled()) {
                TtsSystemLanguageDataResultEvent.raise(TtsSystemLanguageData.forError());
            }
            else {
                // Setup runs first, then this request is raised again, so it is answered from the
                // core once one exists. An error state or a missing TTS add-on answers with error
                // data instead.
                TtsSetupSystemRequest.raise();
                TtsSystemLanguageDataRequestEvent.raise();
            }
        }
        else {
            // With a core present, the data is answered straight from it, whether or not it has
            // reached the Online state yet.
            TtsSystemLanguageData ttsSystemData = ttsCore.getSystemData();
            TtsSystemLanguageDataResultEvent.raise(ttsSystemData);
        }
    }
}

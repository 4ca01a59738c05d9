/*
 * Shows a puzzle round as a full-screen overlay window from a started service that sits in the
 * foreground with a minimum-priority notification. Each start goes through onStartCommand to init,
 * which runs only while the pause check reports inactive and returns early once a puzzle has been
 * shown. A prepare start only keeps the service alive, optionally under a tutorial timeout.
 * executeMilu adds the window, registers screen, lockscreen and event-bus listeners, builds the
 * view holder and shoutbar, then startMilu generates a round and its controller. A
 * MiluFinishedEvent either starts another round or runs the post hook, removes the window,
 * unregisters everything and stops the service.
 */
package co.syvizo.m.addons.impl.loading_screen.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.MiluServiceDestroyedEvent;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.MiluServiceStopSelfEvent;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.MiluServiceStoppedUnexpectedEvent;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.SystemAlertNotAllowedEvent;
import co.syvizo.m.alg.LockscreenBroadcastReceiver;
import co.syvizo.m.alg.MiluPause;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.events.MiluFinishedEvent;
import co.syvizo.m.alg.events.RenderFinishedEvent;
import co.syvizo.m.alg.generators.PuzzleArguments;
import co.syvizo.m.alg.generators.PuzzleGeneratorUtils;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.m.alg.misc.BottomBarConfigBuilder;
import co.syvizo.m.alg.misc.ClockConfig;
import co.syvizo.m.alg.misc.ExtraPuzzleConfig;
import co.syvizo.m.alg.misc.ScreenStateBroadcastReceiver;
import co.syvizo.m.alg.misc.ScreenStateReceiver;
import co.syvizo.m.alg.rounds.PuzzleBridgeRound;
import co.syvizo.m.alg.rounds.PuzzleInBubblesRound;
import co.syvizo.m.alg.rounds.PuzzleNoContentRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.skip.SkipMode;
import co.syvizo.m.alg.units.Milu;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.alg.units.PostHookFactory;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.analytics.events_checked.PuzzleEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.posthooks.BubblesConfiguration;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.shoutbar.ShoutbarAdapter;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.requests.TtsWarmUpRequest;
import co.syvizo.m.tts.states.TtsClientState;

public class MiluService extends Service implements ScreenStateReceiver, MiluFinishedEvent.Receiver,
        RenderFinishedEvent.Receiver, ShoutbarAdapter.ShoutbarHolder, TutorialWatcher.OnTutorialStartTimeOutListener {

    private static final LLog LOG = LLogImpl.getLogger(MiluService.class, true);
    /**
     * Second logger for the same class, used for the pause-check messages in onStartCommand.
     */
    private static final LLog LOG_MILU_PAUSE = LLogImpl.getLogger(MiluService.class, true);

    /**
     * Intent extra keys; isTutorialStart and isPrepareStart check only that the key is present,
     * never its value.
     */
    private static final String START_ARG_TUTORIAL = "tutorial";
    private static final String START_ARG_PREPARE = "prepare";
    private static final PuzzleMode LOADING_SCREEN = PuzzleMode.LOADING_SCREEN;

    /**
     * Set in onDestroy so canAttachData refuses data once the service is going away.
     */
    private boolean isDestroyed = false;
    /**
     * True from the first onUybCreateWindow until removeWindow; decides whether
     * onConfigurationChanged rebuilds the layout and whether tearDown removes the window.
     */
    private boolean windowAdded = false;
    private WindowManager activityWindowManager;

    private Milu currentMilu;
    private ViewGroup rootView;
    private ShoutbarAdapter shoutbarAdapter;
    private MainViewHolder viewHolder;

    private TutorialWatcher tutorialWatcher;
    private ScreenStateBroadcastReceiver screenStateBroadcastReceiver;
    private LockscreenBroadcastReceiver lockscreenBroadcastReceiver;
    /**
     * Set by registerReceiverAndBus and cleared by unregisterAll, so tearDown unregisters only
     * what is still registered.
     */
    private boolean registered = false;
    /**
     * Set by executeMilu and never cleared, so later starts of this instance are ignored and the
     * tutorial timeout no longer stops the service.
     */
    private boolean miluExecuted;
    /**
     * Intent every round is built from; startMilu also writes the bottom bar config into it, and
     * later rounds in the same service reuse it.
     */
    private Intent storedIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        LOG.i("onCreate()");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is not supported.
        return null;
    }

    private void checkLastMiluStart() {
        // we assume it is successfull by default, true is startValue
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LAST_MILU_SERVICE_FINISHED_CORRECT, true)) {
            LOG.d("Last Milu finished correctly!");
        }
        else {
            LOG.e("Last Milu seems to stopped unexpectedly last time!");
            new MiluServiceStoppedUnexpectedEvent().send();
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The super result is only logged; every path returns START_NOT_STICKY, so the system does
        // not recreate the service after killing it.
        int superResult = super.onStartCommand(intent, flags, startId);
        LOG.i("onStartCommand | intent != null: " + (intent != null) +
                " | flags: " + flags +
                " |  startId: " + startId + " | superEval: " + superResult);

        try {
            // A new pause check is made per start; while it is active, init is not called and
            // nothing is shown.
            MiluPause miluPause = new MiluPause();

            if (miluPause.isInactive()) {
                LOG_MILU_PAUSE.d("MiluPause inactive, init Milu.");
                init(intent, startId);
            } else {
                LOG.i("MiluPause is enabled, skip showing puzzle.");
                LOG_MILU_PAUSE.i("MiluPause is enabled, skip showing puzzle.");
            }
        }
        catch (Exception exception) {
            ExceptionHandler.logAndSendException(exception);
            // A failure stops only this start request; stopSelf(startId) does nothing if a newer
            // start has arrived since.
            stopSelf(startId);
        }

        return Service.START_NOT_STICKY;
    }

    /**
     * Handles one start request. After executeMilu has run, further starts return at once. A
     * prepare start leaves miluExecuted false, so a later normal start can still show the puzzle.
     */
    public void init(Intent intent, int startId) {
        if (miluExecuted) {
            LOG.w("Milu already executed. Ignore");
            return;
        }

        // startId counts starts of this instance; above 1 the service was already running.
        if (startId > 1) {
            LOG.i("Service was already running, continue.");
            checkStartId(startId);
        }
        // The same fixed id on every start, so repeated startForeground calls update one
        // notification instead of adding another.
        int notificationId = 1337;
        Notification notification = createForegroundNotification();
        startForeground(notificationId, notification);

        // we only want to track milu for a short amount of time.
        // When no milu was executed in certain time frame, we stop immediately.
        boolean tutorialStart = isTutorialStart(intent);
        // A tutorial start arms a fresh timeout watcher; any other start stops one left running
        // from an earlier tutorial start.
        if (tutorialStart) {
            startTutorialWatch();
        } else {
            stopTutorialWatch();
        }

        // if we want to show the puzzle right now, do it.
        // a prepare start only keeps the service running without showing anything.
        boolean notPrepareStart = isNotPrepareStart(intent);
        if (notPrepareStart) {
            executeMilu(intent);
        }
        else {
            LOG.i("Is prepare start, running slack.");
        }
    }

    /**
     * Stops any earlier watcher before creating a new one, so only one timeout is pending; when it
     * fires, onTutorialCheckTimeOut is called on this service.
     */
    private void startTutorialWatch() {
        LOG.v("startTutorialWatch");
        if (tutorialWatcher != null) {
            tutorialWatcher.stop();
        }

        tutorialWatcher = new TutorialWatcher(getApplicationContext(), this);
        tutorialWatcher.execute();
    }

    private void stopTutorialWatch() {
        LOG.v("stopTutorialWatch");
        if (tutorialWatcher != null) {
            tutorialWatcher.stop();
        }
    }

    /**
     * Order matters: the window must be inflated before initViews wraps rootView, and initViews
     * must run before startMilu, which uses viewHolder and shoutbarAdapter. miluExecuted is set
     * first so init ignores any later start.
     */
    private void executeMilu(Intent intent) {
        miluExecuted = true;
        createStoreIntent(intent);
        onUybCreateWindow();
        registerReceiverAndBus();
        initViews();
        if (currentMilu == null) {
            startMilu();
        }
        else {
            LOG.i("onResume() - skip startMilu(), currentMilu != null, but: " + currentMilu);
        }
    }

    /**
     * After this, storedIntent is never null; with a bare intent, the extract calls in startMilu
     * simply find no extras.
     */
    private void createStoreIntent(Intent intent) {
        if (intent != null) {
            storedIntent = intent;
        }
        else {
            storedIntent = new Intent(this, MiluService.class);
        }
    }

    /**
     * Rebuilt after every window inflation, because both objects wrap the current rootView; the
     * clock stays hidden on this screen.
     */
    private void initViews() {
        LOG.v("initViews)");
        viewHolder = new MainViewHolder(rootView, storedIntent, LOADING_SCREEN, ClockConfig.hidden());
        shoutbarAdapter = new ShoutbarAdapter(LOADING_SCREEN, viewHolder);
    }

    /**
     * Registers three listeners that unregisterAll removes later: screen on/off callbacks, this
     * object on the event bus for MiluFinishedEvent and RenderFinishedEvent, and a receiver for
     * the lockscreen hide broadcast.
     */
    private void registerReceiverAndBus() {
        LOG.d("register screenOff receiver");

        registered = true;
        screenStateBroadcastReceiver = ScreenStateBroadcastReceiver.createFor(this);
        screenStateBroadcastReceiver.register();

        LOG.d("register in eventBus");
        UybEventBus.register(this);

        LOG.d("register lockscreen br receiver");
        lockscreenBroadcastReceiver = new LockscreenBroadcastReceiver();
        LockscreenBroadcastReceiver.registerMe(
                lockscreenBroadcastReceiver,
                new IntentFilter("co.syvizo.modules.lss.LOCKSCREEN_HIDE_ACTION"),
                this,
                LOG);
    }

    private boolean isNotPrepareStart(Intent intent) {
        LOG.v("isNotPrepareStart");
        return !isPrepareStart(intent);
    }

    /**
     * A null intent counts as neither a prepare nor a tutorial start, so it shows the puzzle right
     * away.
     */
    private boolean isPrepareStart(Intent intent) {
        LOG.v("isPrepareStart");
        return intent != null ? intent.hasExtra(START_ARG_PREPARE) : false;
    }

    private boolean isTutorialStart(Intent intent) {
        LOG.v("isTutorialStart");
        return intent != null ? intent.hasExtra(START_ARG_TUTORIAL) : false;
    }

    /**
     * Only reports an unusual number of starts of one instance and lets the start continue;
     * startId 6 sends an exception, startId 3 does nothing.
     */
    private void checkStartId(int startId) {
        if (startId > 5) {
            ExceptionHandler.logAndSendException(new ExtraordinaryServiceStartIdException("startId : " + startId));
        }
    }

    private ViewGroup onUybCreateWindow() {
        LOG.v("onUybCreateWindow()");

        activityWindowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        // A translucent system alert window over the whole screen; FLAG_NOT_TOUCH_MODAL lets
        // touches outside it reach the windows behind, and FLAG_WATCH_OUTSIDE_TOUCH still reports
        // them.
        WindowManager.LayoutParams parameters = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);


        // A service context carries no activity theme, so the inflater is cloned with a wrapper
        // that applies the LoadingScreen style to the layout.
        LayoutInflater themedInflater = LayoutInflater.from(this).cloneInContext(
                new ContextThemeWrapper(this, R.style.LoadingScreen));
        rootView = (ViewGroup) themedInflater.inflate(R.layout.milu_layout, null, false);

        // Adding a system alert window needs the overlay permission; without it, the
        // SecurityException is logged and an event is sent instead of crashing the service.
        try {
            activityWindowManager.addView(rootView, parameters);
        }
        catch (SecurityException securityException) {
            ExceptionHandler.logException(securityException);
            new SystemAlertNotAllowedEvent().send();
        }
        windowAdded = true;

        return rootView;
    }

    /**
     * Builds a round from storedIntent, adjusts its features and post hook from other extras, and
     * creates the controller that drives it. Called for the first round and again from onEvent for
     * each following round.
     */
    private void startMilu() {
        LOG.i("startMilu()");

        PuzzleArguments puzzleArguments;

        // Arguments that are missing or fail to parse fall back to default PuzzleArguments, so a
        // round is still generated.
        try {
            puzzleArguments = PuzzleArguments.extractFrom(storedIntent);
        }
        catch (Exception exception) {
            ExceptionHandler.logAndSendException(exception);
            puzzleArguments = null;
        }

        if (puzzleArguments == null) {
            puzzleArguments = new PuzzleArguments();
        }

        PuzzleRound round = PuzzleGeneratorUtils.convertToGenerator(puzzleArguments, LOADING_SCREEN, null)
                .generateRound(getApplicationContext());

        // The bottom bar config goes into storedIntent before the controller is created from that
        // intent; app shortcuts are always off here.
        BottomBarConfig bottomBarConfig = buildBottomBarConfig();
        bottomBarConfig.putInto(storedIntent);

        // Extra puzzles are turned off when this config says never to show them, and again below
        // whenever a bubbles configuration is present.
        ExtraPuzzleConfig extraPuzzleConfig = ExtraPuzzleConfig.tryExtractFrom(storedIntent);
        if (extraPuzzleConfig != null && extraPuzzleConfig.neverShow) {
            LOG.v("extraPuzzleConfig == " + extraPuzzleConfig);
            round.puzzleFeatureSet.disable(PuzzleFeature.EXTRA_PUZZLES);
        }
        else {
            LOG.v("extraPuzzleConfig == NULL ");
        }

        // Analytics only: a bridge or no-content round during a tutorial is recorded as odd, not
        // prevented.
        if (PostHookFactory.tryExtractTutorial(storedIntent) != null) {
            if (round instanceof PuzzleBridgeRound) {
                PuzzleEvent.get().noteWeirdness(PuzzleEvent.Weirdness.BridgeInTutorial);
            }

            if (round instanceof PuzzleNoContentRound) {
                PuzzleEvent.get().noteWeirdness(PuzzleEvent.Weirdness.NoContentInTutorial);
            }
        }

        // A bubbles round gets no shoutbar, and the case is noted for analytics.
        if (round instanceof PuzzleInBubblesRound) {
            shoutbarAdapter.disableAndHide();
            PuzzleEvent.get().noteWeirdness(PuzzleEvent.Weirdness.LockscreenInBubbles);
        }

        BubblesConfiguration bubblesConfiguration = BubblesConfiguration.tryExtractFrom(storedIntent);
        if (bubblesConfiguration != null) {
            round.puzzleFeatureSet.disable(PuzzleFeature.EXTRA_PUZZLES);
        }

        // A post hook from the intent replaces the hook the round brought; it runs when the last
        // round finishes in onEvent.
        PostHook postHook = PostHookFactory.tryExtractFrom(storedIntent);
        if (postHook != null) {
            round.clearPostHook();
            LOG.i("Setting " + postHook + " for " + round.getClass().getSimpleName());
            round.setPostHook(postHook);
        }

        // Replaces currentMilu; on a follow-up round, onEvent has already taken the previous
        // controller off the bus before calling here.
        currentMilu = round.createController(this, storedIntent, viewHolder, null);

        /** TTS Warmup */
        if (round.canBeSpoken(TtsSpeakWhat.Answer)) {
            TtsClientState.raiseForStartOf(round.getMode().getTtsSourceIdentifier());
            TtsWarmUpRequest.raiseFor(round.getMode().getTtsSourceIdentifier(), round.getTtsLocale(TtsSpeakWhat.Answer));
        }
    }

    /**
     * Skip stays enabled unless the loading-screen skip mode forbids it: DISABLE_SKIPPING gives
     * withSkip(false), any other mode withSkip(true).
     */
    private static BottomBarConfig buildBottomBarConfig() {
        LOG.v("buildBottomBarConfig()");
        BottomBarConfigBuilder builder = BottomBarConfigBuilder.visible();
        builder.withAppShortCuts(false);

        SkipMode skipMode = SkipMode.getSkipMode(PuzzleMode.LOADING_SCREEN);

        if (skipMode == SkipMode.DISABLE_SKIPPING) {
            builder.withSkip(false);
        }
        else {
            builder.withSkip(true);
        }

        return builder.build();
    }

    @Override
    public void onEvent(MiluFinishedEvent miluFinishedEvent) {
        LOG.v("onEvent( " + miluFinishedEvent + " )");

        boolean forceFinish = false;
        trackFinishInteraction(miluFinishedEvent);

        // forceFinish is only reported when it clashes with play more; it never changes which
        // branch runs.
        if (miluFinishedEvent.finishArg.forceFinish) {
            forceFinish = true;
        }

        if (miluFinishedEvent.shouldPlayMore()) {
            LOG.v("miluFinishedEvent.shouldPlayMore() == true");
            if (forceFinish) ExceptionHandler.logAndSendException(new IllegalStateException("No sure how force finish and play more should behave"));
            if (currentMilu != null) {
                currentMilu.unregisterFromBus();
                if (currentMilu.round != null && currentMilu.round.canBeSpoken(TtsSpeakWhat.Answer)) {
                    TtsClientState.raiseForDestroyOf(currentMilu.round.getMode().getTtsSourceIdentifier());
                }
            }
            // The new round reuses the same window, viewHolder and storedIntent; only the
            // controller is replaced.
            startMilu();
            storeRoundInteraction(PUZZLE_INTERACTION_ITEM.ROUND, PUZZLE_INTERACTION_TYPE.SEEN);
        }
        else {
            LOG.v("miluFinishedEvent.shouldPlayMore() == false");

            if (miluFinishedEvent.shouldExecuteHooks()) {
                LOG.v("currentMilu.round.executePostHook()");
                currentMilu.round.executePostHook(this);
            }
            else {
                LOG.d("NOT CALLING: currentMilu.round.executePostHook(), finishedEvent prevented: " + miluFinishedEvent);
            }

            removeWindow();

            if (currentMilu.round != null) {
                if (currentMilu.round.canBeSpoken(TtsSpeakWhat.Answer)) {
                    TtsClientState.raiseForDestroyOf(currentMilu.round.getMode().getTtsSourceIdentifier());
                }
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("milu without round"));
            }

            // currentMilu is still set during unregisterAll so its controller can leave the bus,
            // and is cleared only afterwards.
            unregisterAll();
            currentMilu = null;

            /** Stop Service now */
            LOG.i("Stop self!");
            // After stopSelf, onDestroy calls tearDown, which finds registered and windowAdded
            // already false and only stops the watcher.
            new MiluServiceStopSelfEvent().send();
            stopSelf();
        }
    }

    /**
     * Only a finish that came from the shoutbar is stored, as an executed shoutbar interaction;
     * other sources store nothing here.
     */
    private void trackFinishInteraction(MiluFinishedEvent miluFinishedEvent) {
        if (miluFinishedEvent.finishArg.source == MiluFinishArg.Source.Shoutbar) {
            storeRoundInteraction(PUZZLE_INTERACTION_ITEM.SHOUTBAR, PUZZLE_INTERACTION_TYPE.EXECUTED);
        }
    }

    /**
     * Each missing receiver or controller is reported, but the remaining ones are still
     * unregistered.
     */
    private void unregisterAll() {
        LOG.d("unregisterAll()");

        if (lockscreenBroadcastReceiver != null) {
            LockscreenBroadcastReceiver.unregisterMe(lockscreenBroadcastReceiver, this, LOG);
        }
        else {
            ExceptionHandler.logAndSendException(new IllegalStateException("lockscreenBroadcastReceiver == null"));
        }

        if (screenStateBroadcastReceiver != null) {
            screenStateBroadcastReceiver.unregister();
        }
        else {
            ExceptionHandler.logAndSendException(new IllegalStateException("screenOffBroadcastReceiver == null"));
        }
        UybEventBus.unregister(this);

        if (currentMilu != null) {
            currentMilu.unregisterFromBus();
        }
        else {
            LOG.e("currentMilu == null, can't call unregisterFromBus()");
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }

        registered = false;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public boolean canAttachData() {
        // False for a prepare start, which has neither window nor view holder, and false after
        // onDestroy.
        boolean notPrepareStart = rootView != null && viewHolder != null;
        return notPrepareStart && !isDestroyed;
    }

    @Override
    public void onEventBackgroundThread(RenderFinishedEvent renderFinishedEvent) {
        LOG.v("RenderFinishedEvent");
        if (shoutbarAdapter != null) {
            LOG.d("fill");
            shoutbarAdapter.fill(this);
        }
        else {
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }

    @Override
    public void onScreenOff() {
        storeRoundInteraction(PUZZLE_INTERACTION_ITEM.ROUND, PUZZLE_INTERACTION_TYPE.SCREEN_OFF);
        MiluFinishedEvent screenOffEvent = MiluFinishedEvent.createForScreenOff();
        UybEventBus.getDefault().post(screenOffEvent);
    }

    @Override
    public void onScreenOn() {
        storeRoundInteraction(PUZZLE_INTERACTION_ITEM.ROUND, PUZZLE_INTERACTION_TYPE.SEEN);
    }

    /**
     * With no current round, such as before executeMilu or after a finish, only an error is
     * reported.
     */
    private void storeRoundInteraction(PUZZLE_INTERACTION_ITEM item, PUZZLE_INTERACTION_TYPE interactionResult) {
        if (currentMilu != null) {
            currentMilu.round.storeInteraction(item, interactionResult);
        }
        else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Milu is null!"));
        }
    }

    /**
     * Minimum priority keeps the required foreground notification as quiet as possible; the same
     * text fills the collapsed and expanded views.
     */
    private Notification createForegroundNotification() {
        String text = getString(R.string.s008);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder
                .setPriority(Notification.PRIORITY_MIN)
                .setSmallIcon(R.drawable.semper_logo_24dp)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.semper_logo_color_48dp))
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(text))
                .setContentTitle(getString(R.string.loading_screen_service_notification_title))
                .setContentText(text);

        return notificationBuilder.build();
    }

    /**
     * Unlike removeWindow, this leaves windowAdded true, so onConfigurationChanged's second check
     * adds the window again.
     */
    private void removeLayoutCustom() {
        LOG.v("removeLayoutCustom");
        try {
            activityWindowManager.removeView(rootView);
            rootView = null;
            LOG.i("activityWindowManager.removeView(rootView)");
        }
        catch (Exception exception) {
            ExceptionHandler.logAndSendException(exception);
        }
    }

    /**
     * windowAdded is cleared in finally, so even a failed removal counts as done and tearDown does
     * not retry it.
     */
    private void removeWindow() {
        LOG.v("activityWindowManager.removeView(rootView)");
        try {
            if (activityWindowManager == null) {
                ExceptionHandler.logAndSendException(new IllegalStateException("Can not remove window. windowManager == null"));
            }
            else if (rootView != null) {
                activityWindowManager.removeView(rootView);
                LOG.i("activityWindowManager.removeView(rootView) - DONE");
            }
            else {
                ExceptionHandler.logAndSendException(new IllegalStateException("Can not remove window. rootView == null"));
            }

        }
        catch (Exception exception) {
            LOG.e("Exception during activityWindowManager.removeView(rootView)" + exception);
            ExceptionHandler.logAndSendException(exception);
        } finally {
            windowAdded = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LOG.i("onConfigurationChanged( " + newConfig + " )");
        // A shown window is removed and re-added so the layout is inflated again for the new
        // configuration. reRenderLayout builds a new viewHolder and redraws the current round into
        // it.
        if (windowAdded) {
            removeLayoutCustom();
        }
        super.onConfigurationChanged(newConfig);
        if (windowAdded) {
            reRenderLayout();
        }
    }

    /**
     * Without a controller there is nothing to redraw, so the newly added window and the listeners
     * are torn down.
     */
    private void reRenderLayout() {
        LOG.v("reRenderLayout");
        onUybCreateWindow();
        initViews();
        if (currentMilu != null) {
            currentMilu.renderData(viewHolder);
        }
        else {
            ExceptionHandler.logAndSendException(new IllegalStateException());
            tearDown();
        }
    }

    /**
     * Undoes only what the flags show as still in place, so after a normal finish it repeats no
     * unregistering or window removal.
     */
    public void tearDown() {
        LOG.d("tearDown()");

        if (registered) {
            unregisterAll();
        }

        if (windowAdded) {
            removeWindow();
        }

        if (tutorialWatcher != null) {
            tutorialWatcher.stop();
            tutorialWatcher = null;
        }
        currentMilu = null;
    }

    @Override
    public void onTutorialCheckTimeOut() {
        LOG.v("onTutorialCheckTimeOut");

        if (!miluExecuted) {
            LOG.i("Stopping service, no milu queued.");
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        LOG.i("onDestroy()");
        tearDown();
        isDestroyed = true;
        new MiluServiceDestroyedEvent().send();
    }

    /**
     * A start with no extras, which init treats as a normal start that shows the puzzle.
     */
    public static void showMilu(Context context) {
        LOG.d("showMilu()");
        Intent startIntent = getStartIntent(context);
        context.startService(startIntent);
    }

    /**
     * Both flags together: the service enters the foreground and arms the tutorial timeout without
     * showing a puzzle.
     */
    public static void prepareForTutorial(Context context) {
        LOG.v("prepareForTutorial");
        Intent startIntent = getStartIntent(context);
        startIntent.putExtra(START_ARG_PREPARE, true);
        startIntent.putExtra(START_ARG_TUTORIAL, true);
        context.startService(startIntent);
    }

    private static Intent getStartIntent(Context context) {
        return new Intent(context, MiluService.class);
    }

    @Override
    public String toString() {
        // Class name plus identity hash, so instances can be told apart in logs.
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

}

/*
 * Runs a puzzle that the user solves on the lock screen. onCreate sets up a game-service helper
 * and a LockScreenController, checks the database and the launch intent, and starts an
 * advertisement updater. init then picks a main type, which sets the layout, the LockScreen object
 * and the tutorial controller, and initView builds the dimmer, unlock or drawer views, shoutbar
 * and shortcuts from it. On each resume it checks that the lock screen may be shown, fetches the
 * next round from the inherited puzzleController and hands it to the LockScreen. Touches on
 * solutions, skips and the unlock field become puzzle interactions, and the puzzle controller's
 * callbacks drive the LockScreen's correct, wrong and finished states. An unexpected exception or
 * out-of-memory error finishes the activity and marks the process to be killed in onDestroy.
 */
package co.syvizo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.advertisement.AdvertisementUpdater;
import co.syvizo.controller.LockScreenController;
import co.syvizo.controller.PurchaseController;
import co.syvizo.controller.PuzzleControllerImp;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.NoContentForLockScreenException;
import co.syvizo.exceptions.NoLockScreenMainTypeAvailableException;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.gameservice.GameServiceForScoreSubmition;
import co.syvizo.googlegameservice.basegameutils.GameService;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.REVIEW_SCREEN_ACTION;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.modules.lss.receivers.MemoryReceiver;
import co.syvizo.service.UserPresentReceiver;
import co.syvizo.util.Eventing;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.LauncherStateUtility;
import co.syvizo.view.BuyPremiumDialog;
import co.syvizo.m.alg.views.ClockView;
import co.syvizo.view.SlidingDrawer;
import co.syvizo.view.SlidingPanel;
import co.syvizo.view.controller.LockScreenDimmerController;
import co.syvizo.view.controller.QuickSelectionViewController;
import co.syvizo.view.controller.ShortcutViewController;
import co.syvizo.view.controller.ShoutbarViewController;
import co.syvizo.view.controller.ViewController;
import co.syvizo.view.lockscreen.LockScreen;
import co.syvizo.view.lockscreen.LockScreenType;
import co.syvizo.view.tutorial.TutorialLockscreenStepController;
import co.syvizo.view.tutorial.TutorialLockscreenStepImp;
import co.syvizo.view.tutorial.TutorialLockscreenSteps;
import co.syvizo.view.unlock.UnlockTouchEvent;
import co.syvizo.view.unlock.UnlockView;
import co.syvizo.view.unlock.UnlockViewPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import co.syvizo.m.application.log.LLogImpl;

/**
 * The activity which is shown on lockscreen
 */
@SuppressLint("InlinedApi")
public class LockScreenActivity extends AbstractPuzzleActivity implements LockscreenActivityController {

    private static final LLog LOG = LLogImpl.getLogger(LockScreenActivity.class);
    /**
     * Target value for the dimmer fade-in when the user starts touching the unlock view; when the
     * touch ends, the dimmer goes back to 0.0.
     */
    public static final float DIMMER_MAX_TRANSPARENCY = 0.75f;

    /**
     * Set only in the math design by loadViewDesignMath; closing this drawer is the skip gesture
     * there.
     */
    private SlidingDrawer slidingDrawer;
    private ViewGroup mainLayout;
    /**
     * Set only in the vocabulary design, so it stays null for MATH, which is why showUnlocker
     * checks for null.
     */
    private UnlockView unlockView;

    private ClockView clock;
    private LockScreen lockscreen;
    /**
     * Chosen by the controller in init; it decides the layout resource, the LockScreen instance,
     * the default puzzle type and whether the math or vocabulary design is loaded.
     */
    private LockScreenType mainType;
    private GameService gameServiceController;

    private ShortcutViewController shortcutViewController;
    private LockScreenDimmerController dimmerViewController;
    private ShoutbarViewController shoutbarViewController;
    private QuickSelectionViewController quickSelectionViewController;

    private AdvertisementUpdater advertisementUpdater;
    private LockScreenController lockScreenController;
    /**
     * Created with the activity, so runnables posted here run on the thread that built the
     * activity: the view-controller reset, the delayed GC hint and the rebuild after download
     * events.
     */
    private Handler mHandler = new Handler();

    /**
     * Kept so onPause can dismiss it and so checkAdvertisementActive does not open a second dialog
     * while this one is still showing.
     */
    private Dialog buyPremiumDialog;

    /**
     * Read from a stored preference index in init; any value other than MIDDLE makes
     * setPositionOfUnlockField rearrange the layout.
     */
    private UnlockViewPosition unlockFieldPosition;

    /**
     * Holds the shoutbar and shortcut controllers registered by initView; resume resets them and
     * handleSolveEvents toggles them. Changes and loops lock on the list itself.
     */
    private List<ViewController> viewControllerList = new ArrayList<ViewController>();

    private TutorialLockscreenStepController tutorialStepController;

    /**
     * Compared with the default locale's language code in isLocaleUpToDate.
     */
    private String currentLocale = "";

    /**
     * Records whether FLAG_DISMISS_KEYGUARD is on the window, so the flag is added at most once
     * per start and cleared only when it was added.
     */
    private boolean keyguardFlagAdded;
    /**
     * Set through setFinishOnHomeButtonPress; while true, a new intent with the home category
     * finishes this activity.
     */
    private boolean finishOnHomeButtonPress;
    /**
     * Set by killApplication; the finally block in onDestroy then kills this process after the
     * normal teardown has run.
     */
    private boolean killProcess = false;


    // ################################ ACTIVITY LIFECYCLE ################################

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Field initializers run before onCreate, so listener already exists when it is registered
        // here; onDestroy removes it again.
        addEvents();
        LOG.d("ON CREATE");

        try {
            // The helper gets the matching lifecycle calls in onStart, onStop and
            // onActivityResult, so it must exist before any of those run.
            gameServiceController = new GameServiceForScoreSubmition(this);
            gameServiceController.onCreate();

            lockScreenController = new LockScreenController(this);
            // initDB and preventFalseLockscreen may call finish(), but finish only schedules the
            // end, so the setup below still runs in that case.
            this.initDB();
            preventFalseLockscreen();
            this.initLockscreen();

            LauncherStateUtility.updateLauncherAppPreferences();

            UYBApplication.checkHockeyAppForUpdates(this);

            // Stopped in onDestroy; it starts only when every earlier step returned without
            // throwing.
            advertisementUpdater = new AdvertisementUpdater();
            advertisementUpdater.start();
        } catch (Exception gottaCatchEmAll) {
            LOG.e("Try to kill application because of out of uncought exception!");
            ExceptionHandler.logAndSendException(gottaCatchEmAll);
            killApplication();
        } catch (OutOfMemoryError e) {
            LOG.e("Try to kill application because of out of memory error!");
            killApplication();
        }
    }

    @Override
    protected void onStart() {
        LOG.v("ON START");
        super.onStart();
        gameServiceController.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.v("ON RESUME");
        try {
            // The shoutbar is refreshed only while the screen is on; its controller is null until
            // initView has run and is skipped while finishing.
            if (lockScreenController.isScreenOn()) {
                if (shoutbarViewController != null && ! isFinishing()) {
                    this.updateShoutbar();
                }
            }

            if (! isLocaleUpToDate()) {
            }
            // The database check runs again on each resume, and an unwritable database finishes
            // the lock screen.
            initDB();

            // When the controller has no gyro sensor, init runs again. If no content is available,
            // the activity finishes and returns before a round is shown.
            if (lockScreenController.isGyroSensorNull()) {
                LOG.e("init - onResume");
                try {
                    init();
                } catch (NoContentForLockScreenException e) {
                    finish();
                    return;
                }
            }

            // All three conditions must hold to show a round: the service allows the lock screen,
            // it is enabled, and device memory is not low. Otherwise the activity finishes.
            if (LockScreenService.mayShowLockscreen(this) && LockScreenService.isLockscreenEnabled(this) && !(MemoryReceiver.isDeviceMemoryLow())) {

                if (lockScreenController != null && ! lockScreenController.isSensorsNull()) {
                    // nextRound fetches and shows the round now. The view-controller reset is
                    // posted, so it runs in a later message on mHandler's thread, after this
                    // resume returns.
                    nextRound();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resetViewController();
                        }
                    });
                    this.showBuyDialogIfNeeded();

                    // The unlock-field tutorial starts only when the tutorial controller reports
                    // that this step is due.
                    if (tutorialStepController.shouldShowVocabularySteps(TutorialLockscreenSteps.LOCKSCREEN_UNLOCKFIELD.getNumber())) {
                        tutorialStepController.startTutorial();
                    }
                }
                else {
                    LOG.e("SOME THING IS NULL! DESTROY!");
                    finish();
                }
            }
            else {
                // Only the low-memory case gets its own log line; both cases finish the activity.
                if (MemoryReceiver.isDeviceMemoryLow()) {
                    LOG.e("DEVICE MEMORY LOW, CAN NOT SHOW LOCKSCREEN");
                }
                finish();
            }
        }
        catch (Exception gottaCatchEmAll) {
            LOG.e("Try to kill application because of uncaught exception!");
            ExceptionHandler.logAndSendException(gottaCatchEmAll);
            killApplication();
        } catch (OutOfMemoryError e) {
            killApplication();
        }
    }

    @Override
    protected void onPause() {
        LOG.v("ON PAUSE");
        // Lets the LockScreen pause first, before the next round is prepared and the sensors stop.
        lockscreen.onPauseAction();

        // if the activity stays alive, prepare the next puzzle round already
        if (! isFinishing()) {
            try {
                puzzleController.prepareNextPuzzleRound();
            }
            catch (PuzzleRoundRetrievalException e) {
                LOG.e("Could not prepare the next puzzle round, so finish the lockscreen activity instead!");
                ExceptionHandler.logAndSendException(e);
                finish();
            }
        }

        // Sensors started in init are stopped on each pause; a solution touch also stops them
        // early.
        lockScreenController.stopSensorServices();

        // Dismissing here stops the purchase dialog from staying on screen after the activity
        // leaves the foreground.
        if (buyPremiumDialog != null) buyPremiumDialog.dismiss();

        super.onPause();

        // GC hint posted on mHandler to run 2000 ms after the pause.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.gc();
            }
        }, 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();

        LOG.v("ON STOP");
        gameServiceController.onStop();

        // Clears the keyguard flag and resets keyguardFlagAdded, so the first touch after the next
        // start adds it again.
        removeKeyguardFlag();

        // Saves tutorial progress; the controller is null when init never got far enough to create
        // it.
        if (tutorialStepController != null) {
            tutorialStepController.updateTutorialPreferences();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        removeEvents();

        // lockscreen and advertisementUpdater are null-checked. A NullPointerException from any
        // later step is reported instead of crashing, and the finally block still runs.
        try {
            if (lockscreen != null) lockscreen.onDestroyAction();
            if (advertisementUpdater != null) advertisementUpdater.stopUpdates();

            // Broadcasts on the service message action that the activity is no longer running,
            // then notifies the service and disables the lock screen through the controller.
            final Intent intent = new Intent("co.syvizo.service.messages");
            intent.putExtra("extraLockscreenActivityRunning", false);
            sendBroadcast(intent);

            lockScreenController.notifyLockScreenServiceOnDestroy();
            lockScreenController.disableLockscreen();
        } catch (NullPointerException e) {
            ExceptionHandler.logAndSendException(e);
        } finally{
            // Set only by killApplication; the process kills itself after the rest of the
            // teardown.
            if (killProcess){
                LOG.e("Lockscreen seems to block the screen (probable oom), kill it with fire!");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    // ################################ LIFECYCLE HELPER ################################

    /**
     * Kill the app safely, so that user get's unblocked.
     */
    private void killApplication() {
        // The flag is set before finish(), so the onDestroy that finish triggers sees it and kills
        // the process.
        killProcess = true;
        this.notifyUserAboutCrashInLockScreen();
        finish();
        System.gc();    // Hint the system to do GC -> To get Memory
    }

    /**
     * If we have to kill the app, send a broadcast about the crashed lockscreen
     */
    private void notifyUserAboutCrashInLockScreen() {
        // Uses the same action as the shutdown broadcast in onDestroy, but carries the crash extra
        // so listeners can tell the two apart.
        final Intent intent = new Intent("co.syvizo.service.messages");
        intent.putExtra("extraLockscreenActivityCrashed", false);
        sendBroadcast(intent);
    }


    /**
     * inits writable db.
     * if db not writable, close lockscreen
     */
    private void initDB() {
        // isDBOpenForWrites comes from the parent activity. finish() does not stop the caller, so
        // the rest of onCreate or onResume keeps running.
        if (!isDBOpenForWrites()) {
            LOG.e("DB IS NOT WRITEABLE, CLOSING LOCKSCREEN");
            finish();
        }
    }

    /**
     * initView runs only when init returned normally. An illegal argument or missing content is
     * reported and finishes the activity before any view is built.
     */
    private void initLockscreen() {
        try {
            init();
            initView();
        } catch (IllegalArgumentException e) {
            ExceptionHandler.logAndSendException(e);
            finish();
        } catch (NoContentForLockScreenException e) {
            LOG.e("no content for lockscreen");
            ExceptionHandler.logAndSendException(e);
            finish();
        }
    }

    /**
     * closes the lockscreen if it was started with the home category
     * but without the extra requesting the lockscreen to be shown
     */
    private void preventFalseLockscreen() {
        // A launch with the home category must carry showLockscreen set to true. For example, a
        // home intent with the extra missing or false finishes the activity, while intents without
        // the home category are not checked.
        if (getIntent().hasCategory(Intent.CATEGORY_HOME)) {
            if (! getIntent().hasExtra("showLockscreen") || ! getIntent().getBooleanExtra("showLockscreen", false)) {
                LOG.e("preventFalseLockscreen will finish the lockscreen");
                finish();
            }
        }
    }

    // ################################ PUZZLE ACTIVITY OVERRIDE METHODS ################################

    /**
     * resets timer
     * sets first step on solution, user started touching solution
     *
     * @param solutionIndex The solution index
     */
    @Override
    public void startTouchingSolution(int solutionIndex) {
        // Sensors stop as soon as a solution is touched. The index is mapped to an interaction
        // item and logged as STARTED, then the solving timer is reset.
        lockScreenController.stopSensorServices();
        final PUZZLE_INTERACTION_ITEM item = PUZZLE_INTERACTION_ITEM.getOptionEnumFromPosition(solutionIndex);
        puzzleController.createNewInteraction(item, PUZZLE_INTERACTION_TYPE.STARTED);
        resetStartTouchingSolutionTime();
    }

    /**
     * records that the user stopped touching the solution
     * @param solutionIndex The solution index
     */
    @Override
    public void stopTouchingSolution(int solutionIndex) {
        // Logs the matching STOPPED interaction for the same mapped item; the sensors are not
        // restarted here.
        final PUZZLE_INTERACTION_ITEM item = PUZZLE_INTERACTION_ITEM.getOptionEnumFromPosition(solutionIndex);
        puzzleController.createNewInteraction(item, PUZZLE_INTERACTION_TYPE.STOPPED);
    }

    @Override
    public void onCorrectSolutionFinishedRound(boolean isGameFinished) {
        lockscreen.handleCorrectSolution(isGameFinished);
    }

    @Override
    public void onFinishedGame(boolean skipped, int solveTime) {
        // Shoutbar ads the user did not click are recorded before the round's outcome is shown.
        trackShoutbarItem();

        // A skipped game and a solved game lead to different LockScreen endings. Only a solve
        // passes the type, the type list and the solve time.
        if (skipped) {
            lockscreen.onFinishedSkipped();
        } else {
            lockscreen.onFinishedSolved(getType(), puzzleController.getTypesList(), solveTime);
        }

        // After either ending, the controller stores now as the solve time, shows its notification
        // and broadcasts that the lock screen was viewed.
        lockScreenController.setPuzzleSolveTimeToNow();
        lockScreenController.showNotification();
        lockScreenController.sendLockScreenViewedBroadCast();

    }

    @Override
    public void onStartRound(PuzzleRound round) {
        // Prepares the user-present receiver before the round is put on screen.
        UserPresentReceiver.prepare();
        showRound(round);
    }

    @Override
    public void onWrongSolution() {
        lockscreen.handleWrongSolution();
    }

    @Override
    public void updateToast() {
        // intentionally left blank
    }

    // ################################ PUZZLE ACTIVITY INITIALIZATION ################################

    @Override
    protected void closeSliders(final SlidingPanel.OnEndAnimation endAnimationAction) {
        endAnimationAction.endAnimation();
    }

    /**
     * Nothing to open on the lock screen.
     */
    @Override
    protected void openSliders() {
    }

    /**
     * Null until initView has looked up the clock view.
     */
    public ClockView getClock() {
        return clock;
    }

    /**
     * Set the puzzle type and initialise the lockscreen for it.
     */
    private void init() throws NoContentForLockScreenException {

        // A missing main type is wrapped as NoContentForLockScreenException, so callers handle
        // only that one checked exception.
        try {
            mainType = lockScreenController.getLockScreenMainType();
        } catch (NoLockScreenMainTypeAvailableException e) {
            LOG.e("init() threw NoContentForLockScreenException");
            throw new NoContentForLockScreenException(e);
        }

        // The parent is set up in lock-screen mode with the main type's default puzzle type before
        // the layout is inflated. The view lookups below depend on this layout.
        super.init(PUZZLE_MODE.LOCK_SCREEN, mainType.getDefaultPuzzleType());
        setContentView(mainType.getLayoutResId());

        // Stored index with a default of 0, mapped to an UnlockViewPosition.
        int positionIndex = UYBPreference.getPreferenceInteger(APP_PREFERENCE.PREF_UNLOCK_FIELD_POSITION, 0);
        unlockFieldPosition = UnlockViewPosition.getPositionByIndex(positionIndex);

        mainLayout = (ViewGroup) findViewById(R.id.lockscreen_relative_layout);
        // Created before the LockScreen is wired, because the view-action callbacks below call it.
        tutorialStepController = new TutorialLockscreenStepImp(mainType, mainLayout, unlockFieldPosition);

        // The main type supplies the LockScreen, which is then given this activity, the puzzle
        // controller, the type and this activity as its controller.
        lockscreen = mainType.getLockScreen();
        lockscreen.sheduleLockscreen(this, puzzleController);
        lockscreen.setLockScreenMainType(mainType);
        lockscreen.setLockscreenActivityController(this);
        // The LockScreen reports back through these callbacks: when solutions have been presented,
        // when one is chosen, and when touching starts and stops.
        lockscreen.setOnViewAction(new OnViewAction() {
            @Override
            public void solutionsPresented() {
                // Marks the game as displayed, then starts the first-lock-screen tutorial for
                // vocabulary or math if either step is due.
                displayedGame();
                startTutorial();
            }

            private void startTutorial() {
                if (tutorialStepController.shouldShowVocabularySteps(TutorialLockscreenSteps.VOAB_FIRST_LOCKSCREEN.getNumber())
                        || tutorialStepController.shouldShowMathSteps(TutorialLockscreenSteps.MATH_FIRST_LOCKSCREEN.getNumber())) {
                    tutorialStepController.startTutorial();
                }
            }

            @Override
            public boolean handleGivenSolution(int index) {
                // The choice is logged as CHOSEN before it is checked; handleSolution from the
                // parent returns whether it was correct.
                final PUZZLE_INTERACTION_ITEM item = PUZZLE_INTERACTION_ITEM.getOptionEnumFromPosition(index);
                puzzleController.createNewInteraction(item, PUZZLE_INTERACTION_TYPE.CHOSEN);
                final boolean isSolutionCorrect = handleSolution(index);
                // Defaults to false. If the preference is true and the answer is wrong, the round
                // is finished, the next one prepared and nextRound shows it. With false, only the
                // result is returned.
                final boolean newRoundOnWrong =
                        UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_NEW_PUZZLE_ON_WRONG_ANSWER, false);

                if ( ! isSolutionCorrect && newRoundOnWrong) {
                    // if a new round shall be finished and prepared on wrong answer, do it
                    LOG.d("wrong -> new puzzle");
                    try {
                        ((PuzzleControllerImp)puzzleController).finishRound();
                        puzzleController.prepareNextPuzzleRound();
                    }
                    catch (PuzzleRoundRetrievalException e) {
                        // A failure while preparing is only reported; nextRound below still tries
                        // and finishes the activity if fetching the round also fails.
                        ExceptionHandler.logAndSendException(e);
                    }
                    nextRound();
                }

                // Tells the LockScreen whether the chosen answer was correct.
                return isSolutionCorrect;
            }

            @Override
            public void reviewScreenAction(REVIEW_SCREEN_ACTION action) {
                // not used in lockscreen activity
            }

            @Override
            public void onStartTouchingSolution(int index) {
                startTouchingSolution(index);
            }

            @Override
            public void onStopTouchingSolution(int index) {
                stopTouchingSolution(index);
            }

        });

        // Sensors start only after the LockScreen is fully wired; onPause and the first solution
        // touch stop them.
        lockScreenController.startSensorServices();

        // FLAG_SHOW_WHEN_LOCKED lets the window appear above the keyguard, and
        // FLAG_WATCH_OUTSIDE_TOUCH delivers touches outside the window as ACTION_OUTSIDE events.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        puzzleController.resetRoundRepetitionAndPracticeId();
    }


    // ################################ MVP METHODS ################################

    private void addEvents() {
        // Both the failure and the success of a course download go to the same listener and
        // trigger the same rebuild.
        Eventing.add(Eventing.Event.DOWNLOAD_COURSE_URL_FAIL, listener);
        Eventing.add(Eventing.Event.DOWNLOAD_COURSE_URL_SUCCESS, listener);
    }

    private void removeEvents() {
        Eventing.remove(Eventing.Event.DOWNLOAD_COURSE_URL_FAIL, listener);
        Eventing.remove(Eventing.Event.DOWNLOAD_COURSE_URL_SUCCESS, listener);
    }

    /**
     * Whatever thread raises the event, the rebuild is posted to mHandler so view work runs on the
     * activity's thread. It repeats the controller init, init and initView and shows a fresh
     * round, and finishes if there is no content.
     */
    private Eventing.EventListener listener = new Eventing.EventListener() {
        @Override
        public void onEvent(Eventing.Event event) {
            LOG.d("Event: " + event.toString());

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        lockScreenController.init();
                        init();
                        initView();
                        nextRound();
                        LOG.d("Lockscreentype: " + mainType.toString());
                    } catch (NoContentForLockScreenException e) {
                        LOG.e("NoContentForLockScreenException in onEvent -> finish LockscreenActivity");
                        finish();
                    }
                }
            });
        }
    };


    /**
     * initializing visual components
     */
    private void initView() {
        // Built first, because the vocabulary touch listeners, the shoutbar and the shortcut
        // controller all use the dimmer.
        dimmerViewController = new LockScreenDimmerController(mainLayout, findViewById(R.id.dimmerLayout));

        clock = (ClockView) findViewById(R.id.clockView);
        // Every type except MATH gets the unlock-view design; MATH gets the sliding drawer, and
        // unlockView stays null there.
        if (mainType != LockScreenType.MATH) {
            loadViewDesignVocab();
        } else {
            loadViewDesignMath();
        }

        initLockscreenSpcificThings();

        // Created here but registered in the list only in initShortCuts, after the list has been
        // cleared.
        shortcutViewController = new ShortcutViewController(dimmerViewController, lockScreenController, puzzleController, mHandler);

        // Clearing the list lets a rebuild from the event listener drop the controllers of the
        // previous layout before the shoutbar and shortcuts are added again.
        synchronized (viewControllerList) {
            viewControllerList.clear();
        }

        this.initShoutbar();
        this.initShortCuts();
    }

    /**
     * view design for math lockscreen
     */
    private void loadViewDesignMath() {
        slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawlerMain);
        // When skipping is not allowed, the drawer is locked. It is opened so that closing it by
        // dragging is the skip action.
        if (!canSkip())
            slidingDrawer.lock();
        slidingDrawer.open();
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                // A full close logs the SKIP as CHOSEN, skips the puzzle and fades the drawer out
                // with a duration of 100.
                puzzleController.createNewInteraction(PUZZLE_INTERACTION_ITEM.SKIP, PUZZLE_INTERACTION_TYPE.CHOSEN);
                skip(false);
                fadeOut(slidingDrawer, 100);
            }
        });
        slidingDrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {

            @Override
            public void onScrollEnded() {
                // Ending the drag without closing logs the SKIP as STOPPED and puts the exercise
                // text back.
                puzzleController.createNewInteraction(PUZZLE_INTERACTION_ITEM.SKIP, PUZZLE_INTERACTION_TYPE.STOPPED);
                lockscreen.resetLastExerciseText();
            }

            @Override
            public void onScrollStarted() {
                // Starting a drag logs the SKIP as STARTED and replaces the exercise text with the
                // skip prompt.
                puzzleController.createNewInteraction(PUZZLE_INTERACTION_ITEM.SKIP, PUZZLE_INTERACTION_TYPE.STARTED);
                lockscreen.getTextViewExercise().setText(R.string.skip_exercise);
                resetStartTouchingSolutionTime(); // reset solving time on start skipping
            }
        });

    }

    /**
     * view design for vocabulary lockscreens
     */
    private void loadViewDesignVocab() {
        unlockView = (UnlockView) findViewById(R.id.unlockView);
        // Touching the unlock view freezes the shoutbar and dims the screen; releasing it reverses
        // both. The skip shortcut logs SKIP as CHOSEN and skips.
        unlockView.setOnUnlockTouchEvent(new UnlockTouchEvent() {
            @Override
            public void onUnlockTouchStops() {
                if (shoutbarViewController != null) {
                    shoutbarViewController.freeze(false);
                }
                // Dims back to 0.0, the opposite of the DIMMER_MAX_TRANSPARENCY fade-in on touch
                // start.
                dimmerViewController.dimAction(0.0f);
            }

            @Override
            public void onUnlockTouchStart() {
                if (shoutbarViewController != null) {
                    shoutbarViewController.freeze(true);
                }
                // Fades the dimmer in over 120 up to the maximum, then reorders views so the
                // unlock view stays in front of the dimmer.
                dimmerViewController.fadeIn(120, DIMMER_MAX_TRANSPARENCY);
                dimmerViewController.changeOrderForDimming(unlockView);
                // During SYNC_ONGOING the solving timer is left running; every other type resets
                // it when skipping starts.
                if (! mainType.equals(LockScreenType.SYNC_ONGOING)) {
                    LOG.d("START SKIPPING");
                    resetStartTouchingSolutionTime(); // reset solving time on start skipping
                }
            }

            @Override
            public void onSkipShortcutChoosen() {
                LOG.d("Skipped Puzzle");
                puzzleController.createNewInteraction(PUZZLE_INTERACTION_ITEM.SKIP, PUZZLE_INTERACTION_TYPE.CHOSEN);
                skip(false);
            }
        });

        // set position of the unlock field
        this.setPositionOfUnlockField();
    }

    private void setPositionOfUnlockField() {
        // MIDDLE keeps the layout as inflated, and any position other than TOP or BOTTOM is left
        // unchanged.
        if (! unlockFieldPosition.equals(UnlockViewPosition.MIDDLE)) {
            final View textViewExercise = lockscreen.getTextViewExercise();
            final View puzzleView = lockscreen.getPuzzleView();
            final View imageUnlock = findViewById(R.id.imageViewLock);
            final RelativeLayout.LayoutParams tvLP = (RelativeLayout.LayoutParams) textViewExercise.getLayoutParams();
            final RelativeLayout.LayoutParams ivLP = (RelativeLayout.LayoutParams) imageUnlock.getLayoutParams();
            final RelativeLayout.LayoutParams cvLP = (RelativeLayout.LayoutParams) clock.getLayoutParams();

            // TOP stacks the views from the top as clock, lock image, exercise text, puzzle, each
            // placed ABOVE the next.
            if (unlockFieldPosition.equals(UnlockViewPosition.TOP)) {
                tvLP.addRule(RelativeLayout.ABOVE, puzzleView.getId());
                ivLP.addRule(RelativeLayout.ABOVE, textViewExercise.getId());
                cvLP.addRule(RelativeLayout.ABOVE, imageUnlock.getId());

                textViewExercise.setLayoutParams(tvLP);
                imageUnlock.setLayoutParams(ivLP);
                this.clock.setLayoutParams(cvLP);


            }
            else {
                final RelativeLayout.LayoutParams pvLP = (RelativeLayout.LayoutParams) puzzleView.getLayoutParams();
                // BOTTOM orders exercise text, puzzle, then the lock image pinned to the parent's
                // bottom. addRule with anchor 0 clears the old parent-bottom rule on the puzzle
                // and the ABOVE rule on the image.
                if (unlockFieldPosition.equals(UnlockViewPosition.BOTTOM)) {
                    final RelativeLayout.LayoutParams uvLP = (RelativeLayout.LayoutParams) unlockView.getLayoutParams();

                    tvLP.addRule(RelativeLayout.ABOVE, puzzleView.getId());
                    pvLP.addRule(RelativeLayout.ABOVE, imageUnlock.getId());

                    pvLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    ivLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ivLP.addRule(RelativeLayout.ABOVE, 0);
                    // A negative bottom margin of half the height pushes half the unlock view
                    // below the edge, for example a height of 200 gives a margin of -100.
                    uvLP.bottomMargin = -(uvLP.height / 2);


                    textViewExercise.setLayoutParams(tvLP);
                    imageUnlock.setLayoutParams(ivLP);
                    puzzleView.setLayoutParams(pvLP);
                    unlockView.setLayoutParams(uvLP);

                }
            }
        }
    }

    private void initLockscreenSpcificThings() {
        lockscreen.initExras();
    }

    private void initShoutbar() {
        // The shoutbar fills its ViewStub when scheduled. The upsell tutorial listener is set
        // before the touch listener and before the controller is registered.
        shoutbarViewController = new ShoutbarViewController(dimmerViewController, lockScreenController );
        shoutbarViewController.setShoutbarViewStub((ViewStub) findViewById(R.id.stubShoutbarView));
        this.prepareShoutbarTutorialIfNeeded();

        shoutbarViewController.setOnTouchStartListener(new ViewController.ViewTouchListener() {
            @Override
            public void onStartTouch() {
                // On touch, the shoutbar's view is moved in front of the dimmer.
                dimmerViewController.changeOrderForDimming(shoutbarViewController.getProvidedView());
            }
            @Override
            public void onEndTouch() {
            }
        });
        synchronized (viewControllerList) {
            viewControllerList.add(shoutbarViewController);
        }

    }

    private void prepareShoutbarTutorialIfNeeded() {
        // The upsell item and its tutorial are used only for users who have not bought anything
        // and only while the shoutbar step is due. The tutorial starts once the view reports that
        // it is prepared.
        if (! PurchaseController.userHasAlreadyPurchasedItems()) {
            // tutorial steps only needed if the user wasn't a customer yet

            if (tutorialStepController.shouldShowLockscreenSteps(TutorialLockscreenSteps.LOCKSCREEN_SHOUTBAR.getNumber())) {
                // shoutbar tutorial must be shown
                LOG.d("show shoutbarTutorial");
                shoutbarViewController.setShowUpsellItem(true);
                shoutbarViewController.setPreparedReadyListener(new ViewController.ViewPreparedReadyListener() {
                    @Override
                    public void onViewIsPrepared() {
                        startTutorial();
                    }

                    private void startTutorial() {
                        tutorialStepController.startTutorial();
                    }
                });

            }
        }
    }

    /**
     * inits the quick selection view controller and adds it to the viewcontroller list
     */
    private void startInitQuickSelections() {
        quickSelectionViewController = new QuickSelectionViewController(this, dimmerViewController, lockScreenController, mHandler);
        quickSelectionViewController.setViewStubForDragBars((ViewStub) findViewById(R.id.stubQuickSelection));
        synchronized (viewControllerList) {
            viewControllerList.add(quickSelectionViewController);
        }
    }

    /**
     * set shortcuts view and listeners
     */
    private void initShortCuts() {
        // Touching a shortcut moves the parent of the shortcut view in front of the dimmer, not
        // the view itself.
        shortcutViewController.setViewStubShortcuts((ViewStub) findViewById(R.id.stubShortCuts));
        shortcutViewController.setOnTouchStartListener(new ViewController.ViewTouchListener() {
            @Override
            public void onStartTouch() {
                dimmerViewController.changeOrderForDimming((View) shortcutViewController.getProvidedView().getParent());
            }
            @Override
            public void onEndTouch() {
            }
        });
        this.prepareShortcutTutorialIfNeeded();
        synchronized (viewControllerList) {
            viewControllerList.add(shortcutViewController);
        }

        // schedule shortcuts view
        shortcutViewController.scheduleView();
    }

    private void prepareShortcutTutorialIfNeeded() {
        // When the shortcut tutorial step is due, the tutorial starts once the shortcut view
        // reports that it is prepared.
        if (tutorialStepController.shouldShowLockscreenSteps(TutorialLockscreenSteps.LOCKSCREEN_SHORTCUTS.getNumber())) {
            shortcutViewController.setPreparedReadyListener(new ViewController.ViewPreparedReadyListener() {
                @Override
                public void onViewIsPrepared() {
                    startTutorial();
                }

                private void startTutorial() {
                    tutorialStepController.startTutorial();
                }
            });
        }
    }

    private boolean isLocaleUpToDate() {
        // Compares only the language code, such as "en", not the country.
        return currentLocale.equals(Locale.getDefault().getLanguage());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // A home-button intent finishes the activity only while finishOnHomeButtonPress is true;
        // otherwise the intent just goes to the parent.
        boolean launchedFromHomeButton = intent.hasCategory(Intent.CATEGORY_HOME);

        if (finishOnHomeButtonPress && launchedFromHomeButton) {
            finish();
        }

        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity only when the LockScreen allows it. super is not called, so
        // otherwise the press is ignored.
        if (lockscreen.isBackPressable()) {
            finish();
        }
    }

    private void showBuyDialogIfNeeded() {
        // The purchase dialog path runs only until the STORE_DIALOG_SEEN preference becomes true.
        final boolean dialogWasSeen = UYBPreference.getPreferenceBoolean(APP_PREFERENCE.STORE_DIALOG_SEEN, false);
        if (! dialogWasSeen) {
            this.checkAdvertisementActive();
        }
    }

    /**
     * show dialog to user, if he has not purchased anything yet
     */
    private void checkAdvertisementActive() {
        final boolean hasPurchases = PurchaseController.userHasAlreadyPurchasedItems();

        // A new dialog is shown only to users without purchases and only when no earlier dialog is
        // still showing; a dismissed one is replaced.
        if (!hasPurchases && (buyPremiumDialog == null || !buyPremiumDialog.isShowing())) {
            buyPremiumDialog = new BuyPremiumDialog(this);
            buyPremiumDialog.show();
        }
    }

    /**
     * tracks not clicked advertisements of the shoutbar
     */
    private void trackShoutbarItem() {
        // Needs both controllers and an enabled shoutbar view before unclicked ads are handed to
        // the controller.
        if (lockScreenController != null && shoutbarViewController != null && shoutbarViewController.isViewEnabled()) {
            lockScreenController.handleNotClickedAdvertisements(shoutbarViewController);
        }
    }

    /**
     * update shoutbar
     */
    private void updateShoutbar() {
        LOG.d("update shoutbar");
        trackShoutbarItem();
        // A prepared shoutbar just gets a new advertisement; otherwise its view is scheduled
        // first.
        if (shoutbarViewController.isPrepared()) {
            shoutbarViewController.updateAdvertisement();
        } else {
            shoutbarViewController.scheduleView();
        }
    }

    /**
     * call reset on all Views in ViewController List
     */
    private void resetViewController() {
        LOG.d("RESET VIEW CONTROLLER LIST WITH " + viewControllerList.size() + " ELEMENTS.");
        synchronized (viewControllerList) {
            for (final ViewController viewController : viewControllerList) {
                viewController.reset();
            }
        }
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        // Activity results go only to the game-service helper.
        gameServiceController.onResult(request, response, data);
    }

    private void nextRound() {
        try {
            // Fetches the round prepared ahead and shows it through onStartRound. A retrieval
            // failure is reported and finishes the activity.
            final PuzzleRound nextRound = puzzleController.getNextPuzzleRound();
            onStartRound(nextRound);
        }
        catch (PuzzleRoundRetrievalException e) {
            LOG.e("Could not start with the next puzzle round, so finish the lockscreen activity instead!");
            ExceptionHandler.logAndSendException(e);
            finish();
        }
    }

// ################################ INTERFACES ################################

    public interface OnViewAction {
        void solutionsPresented();

        boolean handleGivenSolution(int index);
        void onStartTouchingSolution(int index);
        void onStopTouchingSolution(int index);

        void reviewScreenAction(REVIEW_SCREEN_ACTION action);
    }

    // ################################ PLAY METHODS ################################

    private void addKeyguardFlag() {
        // dispatchTouchEvent calls this on every touch, so the first touch while the screen is on
        // adds the flag and later touches do nothing.
        if (! keyguardFlagAdded && lockScreenController.isScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            keyguardFlagAdded = true;
        }
    }

    private void removeKeyguardFlag() {
        if (keyguardFlagAdded) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            keyguardFlagAdded = false;
        }
    }

    /**
     * calls if user pressed home button from lockscreen
     * closes lockscreen
     */
    @Override
    public void setFinishOnHomeButtonPress(boolean finishOnHomeButtonPress) {
        this.finishOnHomeButtonPress = finishOnHomeButtonPress;
    }

    /**
     * shows the given round on the lockscreen
     * @param puzzle the round to show
     */
    private void showRound(PuzzleRound puzzle) {
        // A missing puzzle view is reported and finishes the activity instead of showing the
        // round.
        if (lockscreen.getPuzzleView() == null) {
            Exception e = new Exception("Expected Bug (no crash): puzzleView is null, this should never happen");
            ExceptionHandler.logAndSendException(e);
            finish();
            return;
        } else {
            // Makes the unlock view visible before the LockScreen shows the round.
            showUnlocker();
            lockscreen.showRound(puzzle);
        }
    }

    /**
     * show unlocker if hidden
     */
    private void showUnlocker() {
        if (unlockView != null) {
            unlockView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch first gives the keyguard flag a chance to be added, then is dispatched as
        // usual.
        addKeyguardFlag();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void handleSolveEvents() {
        // Each registered controller's view flips between VISIBLE and INVISIBLE.
        lockscreen.handleVisibilities();

        // toggle the visibility of all controlled views
        synchronized (viewControllerList) {
            for (final ViewController viewController : viewControllerList) {
                LOG.i("RESET CONTROLLER: " + viewController.getClass().getSimpleName());
                viewController.setVisibilityOfView(viewController.isViewVisible() ? View.INVISIBLE : View.VISIBLE);
            }
        }

        // Both views follow the unlock view's current isShown state: if it was shown, the lock
        // image and the unlock view both become INVISIBLE, otherwise both become VISIBLE. isShown
        // is also false when an ancestor is hidden.
        findViewById(R.id.imageViewLock).setVisibility(unlockView.isShown() ? View.INVISIBLE : View.VISIBLE);
        unlockView.setVisibility(!unlockView.isShown() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public AbstractActivity getActivity() {
        // Gives controllers the activity through the LockscreenActivityController interface.
        return this;
    }

    /**
     * Null until init creates it.
     */
    public TutorialLockscreenStepController getTutorialStepController() {
        return tutorialStepController;
    }

}

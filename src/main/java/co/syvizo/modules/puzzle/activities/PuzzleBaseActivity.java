/*
 * Base activity for the puzzle screens. onCreate builds the view through the subclass hook and
 * wraps it in a MainViewHolder. It then attaches the puzzle, quicklaunch, bottom bar, shoutbar and
 * advertisement controllers, in that order. Subclasses supply the root view, theme, quicklaunch
 * config, puzzle mode and ActiveOn type, and the ActiveOn type decides which bottom bar, shoutbar
 * and ad controllers are built. The listener callbacks (finished round, skip, shortcut, opened ad)
 * all end in doFinish. doFinish stores the reason in finishedBy so that the later onPause and
 * onStop calls can pass it to the puzzle controller, then finishes asynchronously and starts any
 * follow-up intent from the launch intent.
 */
package co.syvizo.modules.puzzle.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.advertisement.AdExecuteListener;
import co.syvizo.modules.advertisement.AdvertisementController;
import co.syvizo.modules.advertisement.IAdvertisementController;
import co.syvizo.modules.analytics.tracers.LockscreenTracer;
import co.syvizo.m.analytics.events_checked.PuzzleEvent;
import co.syvizo.alg.intent.LssHideBroadcast;
import co.syvizo.m.alg.intent.ShowLockscreenIntent;
import co.syvizo.modules.ccc.mint.ExceptionInterceptor;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.lockscreen.FinishParameters;
import co.syvizo.m.alg.LockscreenBroadcastReceiver;
import co.syvizo.m.alg.exceptions.NoPowerManagerException;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.modules.lockscreen.shortcuts.IShortcutItemExecuteListener;
import co.syvizo.m.alg.shortcuts.ShortcutStartActivityIntentWrapper;
import co.syvizo.alg.shoutbar.controller.ShoutbarController;
import co.syvizo.modules.lockscreen.shoutbar.controller.ShoutbarControllerFactory;
import co.syvizo.modules.lockscreen.theme.ThemeConfig;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.RoundActionListener;
import co.syvizo.modules.puzzle.SkipExecutor;
import co.syvizo.modules.puzzle.SkipListener;
import co.syvizo.modules.puzzle.bottombar.controller.BottomBarControllerBase;
import co.syvizo.modules.puzzle.bottombar.controller.BottomBarControllerLoadingScreen;
import co.syvizo.modules.puzzle.bottombar.controller.BottomBarControllerLockscreen;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.m.alg.misc.QuicklaunchConfig;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchControllerBase;
import co.syvizo.modules.puzzle.bottombar.quicklaunch.QuicklaunchControllerLockscreen;
import co.syvizo.modules.puzzle.controller.PuzzleViewController;
import co.syvizo.modules.puzzle.controller.PuzzleViewControllerFactory;
import co.syvizo.modules.puzzle.data.OnRoundFinishedParameters;
import co.syvizo.modules.puzzle.data.SkipParameters;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.modules.puzzle.helper.PuzzleLogicHelper;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.modules.support.broadcast.LocalBroadcastManagerUtil;
import co.syvizo.m.application.log.LLogImpl;

public abstract class PuzzleBaseActivity extends Activity implements SkipListener, RoundActionListener, IShortcutItemExecuteListener, AdExecuteListener {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleBaseActivity.class);

    /**
     * Set to the puzzle controller in onCreate and handed to the bottom bar and shoutbar
     * controllers, so a skip pressed in either of them runs on the puzzle controller.
     */
    private SkipExecutor skipExecutor;

    private PuzzleViewController puzzleController;
    private ShoutbarController shoutbarViewController;
    private IAdvertisementController advertisementController;
    private BottomBarControllerBase bottomBarController;
    private QuicklaunchControllerBase quicklaunchController;

    /**
     * Stays null until doFinish runs, so an onPause or onStop that comes before any finish passes
     * null to the puzzle controller.
     */
    private FinishParameters finishedBy;

    /**
     * Receiver
     */
    private LockscreenBroadcastReceiver lockscreenBroadcastReceiver;

    protected MainViewHolder viewHolder;

    private ViewGroup rootView;

    private ShowLockscreenIntent typedIntent;

    /**
     * These four fields all hold this activity and are set at the top of onCreate.
     * createPuzzleController and the controller constructors read activity, roundActionListener
     * and adExecuteListener, so these fields must be set before any controller is built.
     */
    private AdExecuteListener adExecuteListener;
    private Activity activity;
    private Context context;
    private RoundActionListener roundActionListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs the application initialisation for a foreground start before anything else in the
        // screen is built.
        ApplicationInitHelper.onCreate(this, ApplicationInitHelper.CallOrigin.Foreground);
        // Paired with destroyInstance in onDestroy.
        PuzzleLogicHelper.createdInstance(this);
        LockscreenTracer.logEvent(PuzzleEvent.ON_CREATE_PRE);

        this.adExecuteListener = this;
        this.activity = this;
        this.context = this;
        this.roundActionListener = this;

        // Built before the controllers because the puzzle controller factory, the bottom bar
        // config and the tutorial check all read it.
        this.typedIntent = ShowLockscreenIntent.createOrExtractIntent(context, this.getIntent());

        // The subclass hook creates the root view, and in some cases adds it to the window manager
        // as an overlay. MainViewHolder needs this view on the next lines.
        this.rootView = onUybCreateView(savedInstanceState);

        ThemeConfig themeConfig = getThemeConfig();

        viewHolder = new MainViewHolder(getPuzzleMode(), rootView, themeConfig);
        // Must follow the MainViewHolder construction, because createPuzzleController passes
        // viewHolder to the factory.
        puzzleController = createPuzzleController();

        viewHolder.attachController(puzzleController);
        skipExecutor = puzzleController;

        /**
         * Register Broadcast
         */
        this.lockscreenBroadcastReceiver = new LockscreenBroadcastReceiver(puzzleController);

        // Registered here and unregistered at the start of doFinish, so hide broadcasts reach the
        // puzzle controller only while the screen is live.
        LocalBroadcastManagerUtil.registerMe(lockscreenBroadcastReceiver, LssHideBroadcast.getIntentFilter(), this);

        QuicklaunchConfig quicklaunchConfig = getQuicklaunchConfig();


        quicklaunchController = new QuicklaunchControllerLockscreen(this, this, quicklaunchConfig);
        viewHolder.attachController(quicklaunchController);

        // Whether the bottom action bar is shown comes from the launch intent.
        BottomBarConfig bottomBarConfig = new BottomBarConfig(typedIntent.shouldShowBottomActionBar());

        // LOCKSCREEN and PRE_APP get different bottom bar classes built from the same arguments.
        switch (getActiveOnType()) {

            case LOCKSCREEN:
                bottomBarController = new BottomBarControllerLockscreen(this, viewHolder, skipExecutor, bottomBarConfig);
                break;

            case PRE_APP:
                bottomBarController = new BottomBarControllerLoadingScreen(this, viewHolder, skipExecutor, bottomBarConfig);
                break;

            default:
                break;
        }

        bottomBarController.setShortcutItemExecuteListener(this);

        // Attached after the quicklaunch controller
        viewHolder.attachController(bottomBarController);


        // A lockscreen gets a real shoutbar and a dummy ad controller, and a pre-app screen gets
        // the reverse. In tutorial mode the lockscreen shoutbar is created but disabled.
        if(getActiveOnType() == ActiveOn.LOCKSCREEN) {
            shoutbarViewController = ShoutbarControllerFactory.getController(activity, skipExecutor);

            if(typedIntent.isTutorial()) {
                shoutbarViewController.disableShoutbar();
            }

            advertisementController = AdvertisementController.createDummy();
        }
        else {
            shoutbarViewController = ShoutbarControllerFactory.createDummy();
            advertisementController = new AdvertisementController(activity, adExecuteListener);
        }

        viewHolder.attachController(shoutbarViewController);
        viewHolder.attachController(advertisementController, this);

        LockscreenTracer.logEvent(PuzzleEvent.ON_CREATE_POST);
    }

    /**
     * Protected so a subclass can supply another controller. The default builds one through the
     * factory from the launch intent, puzzle mode, ActiveOn type and view holder, and onCreate
     * calls it once, after viewHolder exists.
     */
    protected PuzzleViewController createPuzzleController() {
        PuzzleViewControllerFactory controllerFactory = new PuzzleViewControllerFactory(activity, roundActionListener, typedIntent, getPuzzleMode(), getActiveOnType(), viewHolder);
        return controllerFactory.createController();
    }

    /**
     * Returns the view made by onUybCreateView. A null view is reported as a NullPointerException
     * but is still returned. The subclasses use this to remove their overlay window.
     */
    protected View getRootView() {

        if(rootView == null) {
            ExceptionHandler.logSingleLineAndSendException(new NullPointerException("getRootView will return NULL"));
        }

        return rootView;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the puzzle, shoutbar and ad controllers receive lifecycle calls; the quicklaunch
        // and bottom bar controllers are not forwarded to.
        puzzleController.onResume(this);
        shoutbarViewController.onResume(this);
        advertisementController.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // finishedBy tells the puzzle controller whether this pause comes from a finish and, if
        // so, what caused it.
        puzzleController.onPause(this, finishedBy);
        shoutbarViewController.onPause(this);
        advertisementController.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        puzzleController.onStop(this, finishedBy);
        shoutbarViewController.onStop(this);
        advertisementController.onStop(this);
    }

    /**
     * Final so the teardown order stays fixed. A pre-app screen runs doFinish with the
     * PreOnDestroy source, so its overlay and receivers are torn down even when no listener
     * finished it.
     */
    @Override
    public final void onDestroy() {
        if(this.getActiveOnType() == ActiveOn.PRE_APP) {
            doFinish(FinishParameters.forSource(FinishParameters.Source.PreOnDestroy));
        }

        super.onDestroy();

        PuzzleLogicHelper.destroyInstance(this);
    }

    /**
     * The back key is swallowed, so only the puzzle, skip, shortcut or ad paths can leave the
     * screen.
     */
    public void onBackPressed() {
        LOG.v("Ignoring onBackPressed for lock screens");
    }

    /* **********************************************************************
     *                      Listener Implementations
     * *********************************************************************/

    /**
     * Round is finished
     */
    public void onRoundFinished(OnRoundFinishedParameters parameters) {
        LOG.v("onRoundFinished( " + parameters + " )");
        // Each listener callback maps to its own FinishParameters source, and that source becomes
        // finishedBy.
        doFinish(FinishParameters.forSource(FinishParameters.Source.OnRoundFinish));
    }

    /**
     * Skip was pressed and executed
     */
    public void executedSkip(SkipParameters parameters) {
        LOG.v("executedSkip( " + parameters + " )");
        doFinish(FinishParameters.forSource(FinishParameters.Source.Skip));
    }

    /**
     * Called when a shortcut was pushed
     */
    @Override
    public void shortcutPostExecute(ShortcutStartActivityIntentWrapper shortcutWrapper, String titleString) {
        LOG.i("shortcutPostExecute( " + shortcutWrapper + " , " + titleString + " )");
        doFinish(FinishParameters.forSource(FinishParameters.Source.PauseShortcut));
    }

    @Override
    public void onOpenAd() {
        doFinish(FinishParameters.forSource(FinishParameters.Source.AdExecute));
    }

    /* **********************************************************************
     *                      Init Parameters
     * *********************************************************************/

    protected abstract QuicklaunchConfig getQuicklaunchConfig();

    protected abstract ThemeConfig getThemeConfig();

    /**
     * Creates the root view of the puzzle screen
     */
    protected abstract ViewGroup onUybCreateView(Bundle savedInstanceState);

    protected abstract PUZZLE_MODE getPuzzleMode();

    protected abstract ActiveOn getActiveOnType();

    /* **********************************************************************
     *                          Finish override
     * *********************************************************************/

    public void doFinish(FinishParameters finishedBy) {
        // Stored first, so the onPause and onStop calls caused by finishing see the reason.
        this.finishedBy = finishedBy;
        LOG.v("doFinish(FinishParameters == " + finishedBy + ")");

        /**
         * Unregister Default Broadcaster
         */
        LocalBroadcastManagerUtil.unregisterMe(this.lockscreenBroadcastReceiver, this);
        LockscreenTracer.doFinish(finishedBy);

        // Only a lockscreen with the screen on asks the system to dismiss the keyguard as it
        // leaves. With the screen off the keyguard is left in place.
        if(isScreenOn() && getActiveOnType() == ActiveOn.LOCKSCREEN) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        // Persist intercepted exceptions
        ExceptionInterceptor.writeToPreferences();

        // Finish the activity asynchronously
        ActivityHelper.executeAsyncActivityFinish(this);


        // Start intent after finish
        ShowLockscreenIntent typedIntent = ShowLockscreenIntent.createOrExtractIntent(this.getApplicationContext(), this.getIntent());
        // Re-reads the current launch intent. A null result means it carried no follow-up
        // activity. The follow-up is started after the asynchronous finish has been scheduled.
        Intent startIntent = typedIntent.tryExtractPostLockscreenIntent(this.getApplicationContext());

        if(startIntent != null) {
            startActivity(startIntent);
        }
        else {
            LOG.v("Nothing to start after finish lockscreen");
        }
    }

    /**
     * Falls back to true when no PowerManager is available, after reporting a
     * NoPowerManagerException. In that case doFinish still adds the keyguard dismiss flag on a
     * lockscreen.
     */
    private boolean isScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        boolean screenOn;
        if(pm != null) {
            screenOn = pm.isScreenOn();
        }
        else {
            ExceptionHandler.logAndSendException(new NoPowerManagerException(this, "isScreenOn()", "returning TRUE"));
            screenOn = true;

        }
        return screenOn;
    }

    /**
     * Always true here; subclasses may override it.
     */
    public boolean isSecureKeyguardActive() {
        // PuzzleLockscreenActivity reads this to choose between a normal content view and a system
        // alert overlay.
        return true;
    }
}

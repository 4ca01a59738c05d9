/*
 * Runs a series of puzzle rounds inside one activity. The constructor reads the mode and an
 * optional practice config from the activity intent, adds the bulletin controller to a lifecycle
 * group and registers on the event bus. onResume starts a Milu round controller when none exists
 * yet. Each MiluFinishedEvent removes that controller from the group and then does one of two
 * things: it starts another round, or it runs post hooks, dismisses the keyguard in lock-screen
 * mode and finishes the activity. A flag pairs the lockscreen receiver's register and unregister
 * calls across onCreate, onResume and onStop, so it is never registered twice.
 */
package co.syvizo.alg.units;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.loggers.impl.ALog;
import co.syvizo.alg.Lifecycle;
import co.syvizo.m.alg.LockscreenBroadcastReceiver;
import co.syvizo.m.alg.rounds.PuzzleBridgeRound;
import co.syvizo.m.alg.generators.PuzzleGeneratorFactory;
import co.syvizo.m.alg.rounds.PuzzleNoContentRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.alg.bulletin.BulletinController;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.events.MiluFinishedEvent;
import co.syvizo.m.alg.events.PracticeStartedEvent;
import co.syvizo.alg.exceptions.BridgeInTutorialException;
import co.syvizo.alg.intent.LssHideBroadcast;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.m.alg.misc.ExtraPuzzleConfig;
import co.syvizo.m.alg.misc.PracticeConfig;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.boarding.bubbles.posthooks.BubblesPostHook;
import co.syvizo.m.synchronization.misc.SynchronizationService;

import java.util.UUID;

public class Malu implements
        Lifecycle.ActivityCreate,
        Lifecycle.ActivityResume,
        Lifecycle.ActivityStop,
        Lifecycle.Destroy,
        MiluFinishedEvent.Receiver
{
    private static final ALog LOG = ALog.getLogger(Malu.class);
    private final PuzzleMode mode;
    private final MainViewHolder viewHolder;

    /**
     * Receives the onCreate, onResume and onStop calls this class forwards. It holds the bulletin
     * controller's lifecycle and, while a round runs, the current Milu.
     */
    private final Lifecycle.ActivityGroup lifecycleGroup = Lifecycle.ActivityGroup.empty();
    /**
     * Null when the intent carries no practice config. When it is non-null, onEvent counts
     * finished rounds and may chain the next round.
     */
    private final PracticeConfig practiceConfig;

    private final Activity activity;
    private final BulletinController bulletinController;
    /**
     * Null only until the first startMilu. After a round finishes it still points at the finished
     * controller, which is only removed from the group, until startMilu replaces it.
     */
    private Milu currentMilu;
    private final LockscreenBroadcastReceiver lockscreenBroadcastReceiver;
    /**
     * True between a register call and the matching unregister in onStop. onResume checks it so
     * the receiver is never registered twice.
     */
    private boolean lockscreenReceiverRegistered;

    /**
     * Builds the controller from the activity's intent and the view holder.
     */
    public static Malu create(Activity activity, UUID uuid, MainViewHolder mainViewHolder) {
        return new Malu(activity, mainViewHolder);
    }

    /**
     * Everything taken from the intent here is fixed for the activity's lifetime, including the
     * practice config object that onEvent increments.
     */
    private Malu(Activity activity, MainViewHolder mainViewHolder) {
        this.mode = PuzzleMode.extractFrom(activity.getIntent());
        this.practiceConfig = PracticeConfig.tryExtractFrom(activity.getIntent());
        this.activity = activity;
        this.viewHolder = mainViewHolder;

        this.bulletinController = BulletinController.create(activity, this.mode, mainViewHolder);
        // Added first, so the bulletin controller gets every lifecycle callback this class
        // forwards, before any round exists.
        this.lifecycleGroup.add(this.bulletinController.lifecycle);

        // The receiver is tied to this view holder's uuid.
        this.lockscreenBroadcastReceiver = new LockscreenBroadcastReceiver(mainViewHolder.uuid);

        LOG.i("EventBus.register(this)");
        // Registered here so that MiluFinishedEvent reaches onEvent. onEvent unregisters once the
        // activity finishes, and onDestroy unregisters again.
        UybEventBus.registerMe(this);

        // Raised once per construction with the practice limit, not once per round.
        if (this.practiceConfig != null) {
            PracticeStartedEvent.raise(this.practiceConfig.maxRoundCount);
        }

    }

    @Override
    public void onCreate(Activity activity) {
        LOG.v("onCreate( Activity a )");
        this.lifecycleGroup.onCreate(activity);
        // Paired with unregisterMe in onStop; onResume registers the receiver again after a stop.
        LockscreenBroadcastReceiver.registerMe(this.lockscreenBroadcastReceiver, LssHideBroadcast.getIntentFilter(), activity, this);
        // onResume sees this flag and skips its own registration on the first resume after create.
        this.lockscreenReceiverRegistered = true;
    }

    @Override
    public void onResume(Activity activity) {
        LOG.v("onResume( Activity a )");
        this.lifecycleGroup.onResume(activity);

        // The flag is false only after onStop, so a return from the background registers the
        // receiver again.
        if (!this.lockscreenReceiverRegistered) {
            LockscreenBroadcastReceiver.registerMe(this.lockscreenBroadcastReceiver, LssHideBroadcast.getIntentFilter(), activity, this);
            this.lockscreenReceiverRegistered = true;
        }

        // Registered on every resume as well as in the constructor.
        UybEventBus.registerMe(this);

        // A later resume keeps the running round; that controller gets its own onResume through
        // lifecycleGroup above.
        if (this.currentMilu == null) {
            this.startMilu();
        } else {
            LOG.i("onResume() - skip startMilu(), currentMilu != null, but: " + this.currentMilu);
        }

    }

    /**
     * Reads the same activity intent on every call. In practice mode Milu's constructor writes the
     * practice config back into that intent, so later rounds see the updated config.
     */
    private void startMilu() {
        LOG.i("startMilu()");

        Intent intent = activity.getIntent();
        // extractFrom returns PackableHelper.throwForExtract's result when the helper's check on
        // the intent fails.
        MiluGeneratorArg miluGeneratorArg = MiluGeneratorArg.extractFrom(intent);
        PuzzleRound round = PuzzleGeneratorFactory.create(miluGeneratorArg, this.mode);

        ExtraPuzzleConfig extraPuzzleConfig = ExtraPuzzleConfig.tryExtractFrom(intent);

        // If neverShow is set, extra puzzles are turned off for this round. If the config is
        // absent or neverShow is false, the round keeps its generated feature set.
        if (extraPuzzleConfig != null && extraPuzzleConfig.neverShow) {
            LOG.v("extraPuzzleConfig == " + extraPuzzleConfig);
            round.puzzleFeatureSet.disable(PuzzleFeature.ExtraPuzzles);
        } else {
            LOG.v("extraPuzzleConfig == NULL ");
        }

        // A tutorial round is not expected to be a bridge or no-content round. Either case is only
        // logged and stored, and the round still starts.
        if (PostExecuteMilu.PostHook.Factory.tryExtractTutorial(intent) != null) {
            if (round instanceof PuzzleBridgeRound) {
                ExceptionHandler.logAndStoreException(new BridgeInTutorialException());
            }
            if (round instanceof PuzzleNoContentRound) {
                ExceptionHandler.logAndStoreException(new BridgeInTutorialException());
            }
        }

        BubblesPostHook bubblesPostHook = BubblesPostHook.tryExtractFrom(intent);
        // Any bubbles post hook in the intent turns off extra puzzles, whatever the hook contains.
        if (bubblesPostHook != null) {
            round.puzzleFeatureSet.disable(PuzzleFeature.ExtraPuzzles);
        }

        PostExecuteMilu.PostHook firstPostHook = PostExecuteMilu.PostHook.Factory.tryExtractFrom(intent);
        if (firstPostHook != null) {
            // A post hook from the intent replaces the round's own hook. Clearing first means the
            // round keeps only this one.
            round.clearPostHook();
            LOG.i("Setting " + firstPostHook + " for " + round.getClass().getSimpleName());
            round.setPostHook(firstPostHook);
        }

        // createController returns the Milu for this round. Adding it to the group makes later
        // lifecycle calls reach it.
        this.currentMilu = round.createController(this.activity, this.viewHolder);
        this.lifecycleGroup.add(this.currentMilu);
    }

    @Override
    public void onEvent(MiluFinishedEvent miluFinishedEvent) {
        LOG.v("onEvent( " + miluFinishedEvent + " )");
        // Removed first so the finished controller gets no more lifecycle callbacks, whichever
        // branch follows.
        this.lifecycleGroup.remove(this.currentMilu);

        // Forced finishes (skip, shortcut, hide request, screen off, practice back press) and
        // non-practice sessions skip the practice counter. Only a solved round in practice mode is
        // counted.
        if (miluFinishedEvent.finishArg.forceFinish || this.practiceConfig == null) {
            // playMore is not allowed
        } else {
            this.practiceConfig.inc();
            LOG.v("practiceConfig == " + practiceConfig);
            // When the practice config still allows play, the next round starts at once. The
            // event's own play-more flag, post hooks and activity finish are all bypassed.
            if (this.practiceConfig.playMore()) {
                this.startMilu();
                return;
            }
        }

        // This path applies outside practice, and also when the practice limit is reached or the
        // finish was forced. The event alone then decides whether another round follows.
        if (miluFinishedEvent.shouldPlayMore()) {
            LOG.v("miluFinishedEvent.shouldPlayMore() == true");
            this.startMilu();
        } else {
            LOG.v("miluFinishedEvent.shouldPlayMore() == false");
            // The dev switch value Disabled_NeverExecutePostHooks suppresses post hooks
            // completely. Any other value leaves the choice to the event.
            switch (DevSwitches.MILU.getPostHookConfiguration()) {
                case Disabled_NeverExecutePostHooks:
                    LOG.i("PostHookConfiguration.Disabled_NeverExecutePostHooks");
                    break;
                default:
                    if (miluFinishedEvent.shouldExecuteHooks()) {
                        LOG.v("currentMilu.round.executePostHook()");
                        // currentMilu still refers to the controller that just finished, so this
                        // runs that round's post hook.
                        this.currentMilu.round.executePostHook(this.activity);
                    } else {
                        LOG.d("NOT CALLING: currentMilu.round.executePostHook(), finishedEvent prevented: " + miluFinishedEvent);
                    }
                    break;
            }

            // Only lock-screen mode asks the window to dismiss the keyguard, before the
            // asynchronous finish.
            if (this.mode == PuzzleMode.LOCK_SCREEN) {
                LOG.v("dismissing keyguard");
                this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }

            LOG.i("ActivityHelper.executeAsyncActivityFinish()");
            ActivityHelper.executeAsyncActivityFinish(this.activity);
            // Unregistered so no further finish events reach an activity that is finishing.
            this.unregisterFromBus();
        }
    }

    private void unregisterFromBus() {
        LOG.i("EventBus.unregister(this)");
        UybEventBus.unregisterMe(this);
    }

    @Override
    public void onStop(Activity activity) {
        LOG.v("onStop()");
        // The receiver is unregistered and the flag cleared, so the next onResume registers it
        // again.
        this.lifecycleGroup.onStop(activity);
        if (this.lockscreenReceiverRegistered) {
            LockscreenBroadcastReceiver.unregisterMe(this.lockscreenBroadcastReceiver, activity, this);
            this.lockscreenReceiverRegistered = false;
        }
        // A delayed sync is started on every stop, including stops that lead to a resume.
        SynchronizationService.startSyncServiceWithDelay(activity.getApplicationContext());
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    @Override
    public void onDestroy() {
        // Also runs after onEvent has already unregistered on finish.
        this.unregisterFromBus();
    }
}

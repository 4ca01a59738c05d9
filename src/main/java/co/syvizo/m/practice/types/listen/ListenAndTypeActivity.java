/*
 * Runs a listen-and-type exercise. It loads the last scope, filtered to TTS-enabled items, and
 * when the bus reports the items loaded it hands them one at a time to the keyboard controller as
 * rounds. The controller's callbacks send correct or wrong answers back to the scope and ask for
 * the next round or for finish. nextRound may show an interstitial ad first, and then the ad
 * listener starts the held-back round when the ad closes. Two flags shared with that listener
 * decide whether a closed ad starts a round or closes the activity. finish is overridden so that a
 * loaded ad is shown before the activity really closes.
 */
package co.syvizo.m.practice.types.listen;

import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.advertisement.ConstantsAdvertisement;
import co.syvizo.m.advertisement.answerevent.AdEventBase;
import co.syvizo.m.advertisement.answerevent.AdInterstitialEvent;
import co.syvizo.m.advertisement.core.AdErrorCode;
import co.syvizo.m.advertisement.core.SemperInterstitialAd;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.scope.ScopeEvent;
import co.syvizo.m.practice.scope.ScopeFactory;
import co.syvizo.m.practice.scope.ScopeFilter;
import co.syvizo.m.practice.scope.ScopeItemIterator;
import co.syvizo.m.practice.types.keyboard.views.KeyboardController;
import co.syvizo.m.practice.types.keyboard.views.KeyboardLayout;
import co.syvizo.m.practice.types.keyboard.views.KeyboardListener;

public class ListenAndTypeActivity extends UybAppCompatActivity implements ScopeEvent.ItemsLoaded.ReceiverUi, KeyboardListener
{
    private static final LLog LOG = LLogImpl.getLogger(ListenAndTypeActivity.class, true);

    private Scope scope;
    private ScopeItemIterator scopeIterator;

    private KeyboardController keyboardController;
    private KeyboardLayout keyboardLayout;

    private SemperInterstitialAd interstitialAd;

    private int roundCount = 0;     // Rounds started, first start is 0.
    /**
     * True while an ad shown between rounds is on screen, so that closing it starts the round
     * nextRound held back.
     */
    private boolean isInGameAd = false;
    /**
     * Set when finish postponed closing behind an ad, so that onAdClosed ends the activity instead
     * of starting a round.
     */
    private boolean finishOnAdClosed = false;
    private SemperInterstitialAd.Listener adListener = new SemperInterstitialAd.Listener() {
        @Override
        public void onAdError(AdErrorCode errorCode) {
            AdInterstitialEvent.sendForError(AdEventBase.Source.ListenAndType, errorCode.name());
        }

        @Override
        public void onAdClosed() {
            if (isInGameAd) {
                isInGameAd = false;
                // A fresh ad is requested before the deferred round starts. isInGameAd is cleared
                // first, so a later close is not taken for another between-rounds ad.
                interstitialAd.request();
                startRound();
            } else if(finishOnAdClosed) {
                // Calls the base finish directly, because calling the override here could show
                // another ad when one is loaded.
                ListenAndTypeActivity.super.finish();
            }
        }
    };

    public ListenAndTypeActivity() {
        super(ListenAndTypeActivity.class.getSimpleName(), ActivityIdentifier.LISTEN_AND_TYPE_ACTIVITY);
    }

    // /////////////////////////////////////////////////////////////////////////
    // Advertisement
    // /////////////////////////////////////////////////////////////////////////

    private boolean canShowAd() {
        // Both the round-count rule and a loaded ad are required. If either fails, no ad is shown
        // and nextRound starts the round at once.
        if(ConstantsAdvertisement.shouldShowListenAndTypeAd(roundCount)) {
            return interstitialAd.isLoaded();
        } else {
            return false;
        }
    }

    private void showAd() {
        interstitialAd.showAd();
        AdInterstitialEvent.sendForShown(AdEventBase.Source.ListenAndType);
    }

    // /////////////////////////////////////////////////////////////////////////
    // Self Made Progression
    // /////////////////////////////////////////////////////////////////////////

    private void nextRound() {
        LOG.v("nextRound()");
        // When an ad is shown, startRound is left to onAdClosed, so the next item is not taken
        // until the ad goes away.
        if(canShowAd()) {
            isInGameAd = true;
            showAd();
        } else {
            startRound();
        }

        // Incremented after the decision, so canShowAd sees 0 for the first round and 1 for the
        // second. It grows even when the round waits behind an ad.
        roundCount++;
    }

    /**
     * Advances the iterator one item, so callers must have checked hasNext first. updateUi runs
     * before next(), so the layout reflects the iterator position before advancing.
     */
    private void startRound() {
        updateUi();
        keyboardController.startNextRound(scopeIterator.next().loadVocabularyItem());
    }

    private void updateUi() {
        LOG.v("updateUi()");

        if(scopeIterator.hasMultipleNext()) {
            keyboardLayout.forMultipleRounds();
        } else {
            keyboardLayout.forSingleRound();
        }

    }

    @Override
    public void finish() {
        // If an ad is loaded, closing is postponed: the ad is shown, and onAdClosed later calls
        // the base finish. isInGameAd is cleared so the close path finishes instead of starting a
        // round.
        if(interstitialAd.isLoaded()) {
            finishOnAdClosed = true;
            isInGameAd = false;
            showAd();
        } else {
            super.finish();
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // Android LifeCycle Events
    // /////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.setTheme(R.style.ListenAndType); // Call explicit b4 super
        super.onCreate(savedInstanceState);

        // Every round is spoken through onRoundStarted, so only TTS-enabled items are kept.
        scope = ScopeFactory.getLast().setFilter(ScopeFilter.ONLY_TTS_ENABLED);

        LOG.i("onCreate() - scope: " + scope);

        setContentView(R.layout.activity_listen_and_type);
        keyboardLayout = ViewGetterUtils.findView(this, R.id.activity_listen_and_type_keyboardGameLayout, KeyboardLayout.class);
        keyboardLayout.setSkipButtonText(R.string.s1156_checkpoints_finish);
        keyboardLayout.showAsSoundWaveExercise();

        // This activity is also the keyboard listener that receives the round callbacks below.
        keyboardController = KeyboardController.create(this, keyboardLayout, this, PuzzleMode.LISTEN);

        interstitialAd = new SemperInterstitialAd(this, adListener, getString(R.string.ad_listenAndTypeUnit));
        // Requested early, so an ad may already be loaded when canShowAd or finish check it.
        interstitialAd.request();

        // Registered before loading starts, so the ItemsLoaded event can reach onEventMainThread.
        UybEventBus.register(this);
        scope.startLoading(false);
    }

    @Override
    public void onEventMainThread(ScopeEvent.ItemsLoaded event)
    {
        // scopeIterator is assigned only here. The round callbacks and startRound use it, so they
        // rely on this event having arrived.
        scopeIterator = scope.getIterator();
        if(scopeIterator.hasNext())
        {
            nextRound();
        }
        else
        {
            // An empty scope is reported as an exception and the activity closes, possibly behind
            // an ad.
            ExceptionHandler.logAndSendException(new IllegalStateException("Empty scope, finishing"));
            finish();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        keyboardController.onPause();
        // Unregistered while paused and registered again in onResume.
        UybEventBus.unregister(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        UybEventBus.register(this);

        // An invalid session closes the activity, and the return skips resuming the keyboard.
        if (scope.isScopeSessionInvalid())
        {
            finish();
            return;
        }

        keyboardController.onResume();

    }

    @Override
    public void onWrittenToDb(PuzzleKeyboardRound round)
    {

    }

    @Override
    public void onRoundCorrect(PuzzleKeyboardRound puzzleKeyBoardRound)
    {
        LOG.v("onRoundCorrect( " + puzzleKeyBoardRound + " )");
        // current() is the item startRound last took, so the answer is recorded against the round
        // just played.
        this.scope.onCorrect(scopeIterator.current());
    }

    @Override
    public void onRoundFinished()
    {
        // After the last item, the exercise ends through the overridden finish.
        if(scopeIterator.hasNext())
        {
            nextRound();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onRoundIncorrect(PuzzleKeyboardRound puzzleKeyBoardRound)
    {
        LOG.v("onRoundIncorrect( " + puzzleKeyBoardRound + " )");
        this.scope.onWrong(scopeIterator.current());
    }

    @Override
    public void onRoundStarted(PuzzleKeyboardRound puzzleKeyBoardRound)
    {
        LOG.v("onRoundStarted( " + puzzleKeyBoardRound + " )");
        // The word is spoken as each round starts, since the exercise is listen-only.
        keyboardController.speak();
    }

    @Override
    public void onSkip()
    {
        LOG.v("skip()");
        // The skip button is labeled as finish, so skipping ends the whole exercise.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // GCM is told the app is active only when the scope blocks background updates, but it is
        // told inactive on every stop.
        if(scope.shouldBlockBackgroundUpdates()) {
            this.informGCMAboutBeActive();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.informGCMAboutBeInactive();
    }
}

/*
 * Runs the type-in practice screen: it loads a scope of vocabulary items, feeds them one per round
 * to a KeyboardController and reports right or wrong answers back to the scope. Rounds start when
 * the scope's ItemsLoaded event arrives and continue from onRoundFinished until the items run out
 * or all are dismissed. Between rounds, and on finish, an interstitial ad may be shown; the ad
 * listener then starts the pending round or completes the finish, depending on the isInGameAd and
 * finishOnAdClosed flags.
 */
package co.syvizo.m.practice.types.typein.activities;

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
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.scope.ScopeDismissState;
import co.syvizo.m.practice.scope.ScopeEvent;
import co.syvizo.m.practice.scope.ScopeFactory;
import co.syvizo.m.practice.scope.ScopeItemIterator;
import co.syvizo.m.practice.types.keyboard.views.KeyboardController;
import co.syvizo.m.practice.types.keyboard.views.KeyboardLayout;
import co.syvizo.m.practice.types.keyboard.views.KeyboardListener;

public class TypeInActivity extends UybAppCompatActivity implements KeyboardListener, ScopeEvent.ItemsLoaded.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(TypeInActivity.class, true);

    private KeyboardLayout keyboardLayout;
    private KeyboardController keyboardController;
    private Scope scope;
    private ScopeItemIterator scopeIterator;

    private SemperInterstitialAd interstitialAd;
    private boolean isInGameAd = false;
    private boolean finishOnAdClosed = false;

    private int roundCount = 0;

    public TypeInActivity() {
        super(TypeInActivity.class.getSimpleName(), ActivityIdentifier.TYPE_IN_ACTIVITY);
    }

    /**
     * True only when the round-count rule allows an ad and one is already loaded; if none is
     * loaded the round simply starts without waiting.
     */
    private boolean canShowAd() {
        if (ConstantsAdvertisement.shouldShowTypeToLearnAd(roundCount)) {
            return interstitialAd.isLoaded();
        } else {
            return false;
        }
    }

    /**
     * Callers check scopeIterator.hasNext() before calling this method, which startRound relies on
     * when it calls next().
     */
    private void nextRound() {
        LOG.v("nextRound()");
        if (canShowAd()) {
            isInGameAd = true;
            showAd();
        } else {
            startRound();
        }
        // Counts every round whether or not an ad came first, so with the first call the ad rule
        // sees 0, then 1, and so on.
        roundCount++;
    }

    private void showAd() {
        interstitialAd.showAd();
        AdInterstitialEvent.sendForShown(AdEventBase.Source.TypeToLearn);
    }

    /**
     * The layout mode is set before next() advances the iterator, so hasMultipleNext still counts
     * the item this round is about to use.
     */
    private void startRound() {
        // Load Views
        updateUi();
        // Load Data
        keyboardController.startNextRound(scopeIterator.next().loadVocabularyItem());
    }

    private void updateUi() {
        LOG.v("updateUi()");

        // Chooses the single-round or multi-round keyboard layout depending on how many items are
        // still ahead.
        if (scopeIterator.hasMultipleNext()) {
            keyboardLayout.forMultipleRounds();
        } else {
            keyboardLayout.forSingleRound();
        }
    }

    @Override
    public void finish() {
        // Any exit shows a loaded ad first; the real finish happens in onAdClosed. Clearing
        // isInGameAd makes that callback take the finish branch and not start a round.
        if (interstitialAd.isLoaded()) {
            finishOnAdClosed = true;
            isInGameAd = false;
            showAd();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the content view is inflated.
        setTheme(R.style.TypeIn);
        super.onCreate(savedInstanceState);
        scope = ScopeFactory.getLast();
        setContentView(R.layout.activity_type_in);

        LOG.i("onCreate() - scope: " + scope);

        this.keyboardLayout = ViewGetterUtils.findView(this, R.id.activity_type_in_keyboardGameLayout, KeyboardLayout.class);
        this.keyboardLayout.setSkipButtonText(R.string.s1156_checkpoints_finish);
        this.keyboardLayout.hideTTsButton();

        keyboardController = KeyboardController.create(this, keyboardLayout, this, PuzzleMode.TYPE_IN);

        UybEventBus.register(this);
        // Loading completes through the ItemsLoaded event, which is why the bus registration comes
        // first.
        scope.startLoading(false);

        interstitialAd = new SemperInterstitialAd(this, adListener, getString(R.string.ad_typeInUnit));
        interstitialAd.request();
    }

    private SemperInterstitialAd.Listener adListener = new SemperInterstitialAd.Listener() {
        @Override
        public void onAdClosed() {
            if (isInGameAd) {
                isInGameAd = false;
                // A new ad is requested once one has been shown, so a later round can show another
                // one.
                interstitialAd.request();
                startRound();
            } else if (finishOnAdClosed) {
                // Calls the base finish directly, bypassing this class's override, which would
                // otherwise try to show an ad again.
                TypeInActivity.super.finish();
            }
        }

        @Override
        public void onAdError(AdErrorCode errorCode) {
            AdInterstitialEvent.sendForError(AdEventBase.Source.TypeToLearn, errorCode.name());
        }
    };

    @Override
    public void onEventMainThread(ScopeEvent.ItemsLoaded event) {
        LOG.d("event " + ScopeEvent.class.getSimpleName());
        scopeIterator = scope.getIterator();
        if (scopeIterator.hasNext()) {
            nextRound();
        }
    }

    @Override
    protected void onPause() {
        UybEventBus.unregister(this);
        super.onPause();
        keyboardController.onPause();
    }

    @Override
    protected void onResume() {
        UybEventBus.register(this);
        super.onResume();

        // When the scope session is no longer valid the screen closes, and the return skips
        // resuming the keyboard controller.
        if (scope.isScopeSessionInvalid()) {
            finish();
            return;
        }

        keyboardController.onResume();
    }

    @Override
    public void onRoundCorrect(PuzzleKeyboardRound round) {
        // Reports the result for the item of the current round, then shows the TTS button so the
        // word can be heard again.
        scope.onCorrect(scopeIterator.current());
        keyboardLayout.showTTsButton();
    }

    @Override
    public void onRoundFinished() {
        // The dismissed-all check comes before hasNext, so a scope with all items dismissed ends
        // even if items remain.
        if (scope.getDismissedState() == ScopeDismissState.ALL) {
            LOG.i("scope.getDismissedState() == ScopeDismissState.ALL - finish()");
            finish();
        } else if (scopeIterator.hasNext()) {
            // The TTS button is hidden again before the next round; the correct and incorrect
            // callbacks turn it back on.
            keyboardLayout.hideTTsButton();
            nextRound();
        } else {
            LOG.i("No next item found!");
            finish();
        }
    }

    @Override
    public void onRoundIncorrect(PuzzleKeyboardRound round) {
        scope.onWrong(scopeIterator.current());
        keyboardLayout.showTTsButton();
    }

    @Override
    public void onRoundStarted(PuzzleKeyboardRound round) {
        // intentionally left blank for now
    }

    @Override
    public void onSkip() {
        LOG.v("skip()");
        finish();
    }

    @Override
    public void onWrittenToDb(PuzzleKeyboardRound vocabularyPair) {
        // intentionally left blank for now
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is reported as active only when the scope asks to block background updates,
        // but onStop always reports it as inactive.
        if (scope.shouldBlockBackgroundUpdates()) {
            this.informGCMAboutBeActive();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.informGCMAboutBeInactive();
    }
}

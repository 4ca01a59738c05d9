/*
 * Sets up a quiz on top of MiluBaseActivity. Before the base onCreate runs, it writes bottom-bar,
 * post-hook, extra-puzzle and round-count settings into the launching intent. The round count is
 * fixed at 10 for math or else taken from the last scope's remaining items. The base class runs
 * the rounds and calls onRoundStarted, where an interstitial ad may appear, and the ad listener
 * only requests a new ad on close. Back presses and screen-off raise FinishMiluRequestEvent
 * instead of closing directly. The scope stays null in math mode, so every scope use is
 * null-checked.
 */
package co.syvizo.m.practice.types.quiz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.m.advertisement.ConstantsAdvertisement;
import co.syvizo.m.advertisement.answerevent.AdEventBase;
import co.syvizo.m.advertisement.answerevent.AdInterstitialEvent;
import co.syvizo.m.advertisement.core.AdErrorCode;
import co.syvizo.m.advertisement.core.SemperInterstitialAd;
import co.syvizo.m.alg.activities.MiluBaseActivity;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.events.FinishMiluRequestEvent;
import co.syvizo.m.alg.events.QuizStartedEvent;
import co.syvizo.m.alg.misc.BottomBarConfigBuilder;
import co.syvizo.m.alg.misc.ClockConfig;
import co.syvizo.m.alg.misc.ExtraPuzzleConfig;
import co.syvizo.m.alg.misc.QuizPostHook;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.gcm.UybActivityMemory;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.scope.ScopeFactory;
import co.syvizo.m.practice.types.quiz.data.QuizConfig;

public class QuizActivity extends MiluBaseActivity
{

    private static final LLog LOG = LLogImpl.getLogger(QuizActivity.class, true);
    public static final String EXTRA_FOR_MATH = QuizActivity.class.getName() + ".EXTRA_FOR_MATH";

    private int roundCount = 0;     // Rounds started, first start is 0.
    private SemperInterstitialAd interstitialAd;
    /**
     * Closing an ad only requests the next one, because round flow here never waits on the ad.
     */
    private SemperInterstitialAd.Listener adListener = new SemperInterstitialAd.Listener() {
        @Override
        public void onAdError(AdErrorCode errorCode) {
            AdInterstitialEvent.sendForError(AdEventBase.Source.Quiz, errorCode.name());
        }

        @Override
        public void onAdClosed() {
            interstitialAd.request();
        }
    };

    /**
     * Stays null for a math quiz, which is why onResume and onStart check it before use.
     */
    private Scope scope;
    // ///////////////////////////////////////////////////////////////////////////////////
    // Constructor
    // ///////////////////////////////////////////////////////////////////////////////////

    public QuizActivity() {
        super(QuizActivity.class.getSimpleName());
    }

    // /////////////////////////////////////////////////////////////////////////
    // Overwrite inherited methods from MiluBaseActivity
    // /////////////////////////////////////////////////////////////////////////

    @Override
    protected ClockConfig getClockConfig() {
        return ClockConfig.hidden();
    }

    @Override
    protected PuzzleMode getPuzzleMode() {
        return PuzzleMode.PRACTICE;
    }

    @Override
    protected int getThemeResourceId() {
        return R.style.Quiz;
    }

    @Override
    public void onBackPressed()
    {
        LOG.v("onBackPressed() - discared, but raise FinishMiluRequestEvent");
        // super is not called, so back does not close the activity. The finish request event is
        // raised instead.
        FinishMiluRequestEvent.raise(MiluFinishArg.quizBackPress());
    }

    /**
     * If no non-dismissed, non-checked items remain, the items are loaded with dismissed ones
     * reset. The returned value is the count taken after any reset. This also sets the inherited
     * iterator.
     */
    private int handleScopeIfNecessary(Scope scope) {
        boolean deleteDismissed = false;
        int nonDismissedNonCheckedCount = scope.getItems().getCounter().getNonDismissedNonCheckedCount();
        if (nonDismissedNonCheckedCount == 0)
        {
            deleteDismissed = true;
        }

        if (deleteDismissed)
        {
            LOG.e("scope.getDismissedState() == ScopeDismissState.ALL, will auto reset now");
        }

        // Loaded synchronously because the count must be known before the quiz config is written
        // and super.onCreate runs.
        scope.loadItemsSynchronous(deleteDismissed);
        if (deleteDismissed)
        {
            // Re-read after a reset, because the earlier value was 0, which was what triggered the
            // reset.
            nonDismissedNonCheckedCount = scope.getItems().getCounter().getNonDismissedNonCheckedCount();
        }
        scopeItemIterator = scope.getIterator();
        return nonDismissedNonCheckedCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.v("onCreate()");
        // Placeholder value: it is overwritten on both branches below.
        int numberOfRounds = -1;

        Intent intent = getIntent();
        // These settings go into the launching intent ahead of the base onCreate call below.
        BottomBarConfigBuilder.quiz().putInto(intent);
        QuizPostHook.create().putInto(intent);
        ExtraPuzzleConfig.neverShow().putInto(intent);
        final boolean isForMath;
        if (intent.hasExtra(EXTRA_FOR_MATH)) {
            isForMath = intent.getBooleanExtra(EXTRA_FOR_MATH, false);
        } else {
            isForMath = false;
        }

        // Quiz for math or scope
        if (isForMath) {
            // Removed so that later reads of this intent see no math flag.
            intent.removeExtra(EXTRA_FOR_MATH);
            ScopeFactory.clearCache();
            // Math mode clears the scope cache, keeps no scope and plays a fixed 10 rounds.
            numberOfRounds = 10;
            StringBuilder builder = new StringBuilder();
            builder.append("For math, start ").append(numberOfRounds).append(" rounds.");
            LOG.d(builder.toString());
        } else {
            scope = ScopeFactory.getLast();
            // Uses the remaining non-dismissed, non-checked items. For example, with 0 left, the
            // dismissed items are reset and the count after the reload becomes the number of
            // rounds.
            numberOfRounds = handleScopeIfNecessary(scope);
            LOG.d("For Scope, start " + numberOfRounds + " rounds.");

        }

        QuizConfig.create(numberOfRounds).putInto(intent);

        super.onCreate(savedInstanceState);

        // Raised only after the base setup, with the same round count put into QuizConfig.
        QuizStartedEvent.raise(numberOfRounds);

        interstitialAd = new SemperInterstitialAd(this, adListener, getString(R.string.ad_quizUnit));
        interstitialAd.request();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only scope quizzes can have an invalid session; the user is told before the activity
        // closes.
        if (scope != null && scope.isScopeSessionInvalid())
        {
            ToastCreator.showLongToast(this, R.string.study_session_invalid);
            finish();
        }
    }

    @Override
    protected void onRoundStarted() {
        // On the first call roundCount is 0. If no ad is loaded when the rule allows one, that
        // chance is skipped rather than deferred.
        if(ConstantsAdvertisement.shouldShowQuizAd(roundCount)) {
            if(interstitialAd.isLoaded()) {
                interstitialAd.showAd();
                AdInterstitialEvent.sendForShown(AdEventBase.Source.Quiz);
            }
        }

        roundCount++;
    }

    @Override
    public void onScreenOff() {
        LOG.v("onScreenOff()");
        // Custom layout is removed before the finish request for screen-off.
        removeLayoutCustom();
        FinishMiluRequestEvent.raise(MiluFinishArg.screenOff());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recorded in the activity memory only when the scope blocks background updates, while
        // onStop always forgets it.
        if (scope != null && scope.shouldBlockBackgroundUpdates()) {
            UybActivityMemory.instance.notice(getClass());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        UybActivityMemory.instance.forget(getClass());
    }

    @Override
    protected ViewGroup onUybCreateView() {
        LOG.d("onUybCreateView()");
        this.setContentView(R.layout.milu_layout);
        ViewGroup root = ViewGetterUtils.findView(this, R.id.milu_root, ViewGroup.class);
        // With FLAG_WATCH_OUTSIDE_TOUCH, the window is also notified of touches outside it, as
        // ACTION_OUTSIDE events.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        return root;
    }
}

/*
 * Runs a session of checkpoint quiz rounds on the puzzle keyboard in CHECK_POINT mode, taking
 * items one at a time from the CheckpointItemDao queue. After each round is stored, a skipped or
 * wrong item is rescheduled, the item is removed from the queue, and the queue is topped up toward
 * seven entries. When a round finishes, the next queued item starts; with none left, a share
 * screen may open and the activity finishes. An interstitial ad may appear at round start or on
 * finishing, and in the finishing case the real finish waits until the ad closes.
 */
package co.syvizo.m.checkpoints.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.advertisement.ConstantsAdvertisement;
import co.syvizo.m.advertisement.answerevent.AdEventBase;
import co.syvizo.m.advertisement.answerevent.AdInterstitialEvent;
import co.syvizo.m.advertisement.core.AdErrorCode;
import co.syvizo.m.advertisement.core.SemperInterstitialAd;
import co.syvizo.m.advertisement.exceptions.InterstitialAdNullException;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.checkpoints.CheckpointItemScheduler;
import co.syvizo.m.checkpoints.ShareThrottle;
import co.syvizo.m.checkpoints.events.CheckpointPackLearnedShareEvent;
import co.syvizo.m.checkpoints.events.PackLearnedEvent;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.checkpoints.notification.CheckPointNotification;
import co.syvizo.m.checkpoints.views.CheckpointSkipManager;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.HintUpdateRequest;
import co.syvizo.m.practice.types.keyboard.views.KeyboardController;
import co.syvizo.m.practice.types.keyboard.views.KeyboardLayout;
import co.syvizo.m.practice.types.keyboard.views.KeyboardListener;

import java.sql.SQLException;

public class CheckpointActivity extends UybAppCompatActivity implements KeyboardListener {
    private static final LLog LOG = LLogImpl.getLogger(CheckpointActivity.class, true);
    private static final LLog LOG_SHARE = LLogImpl.getLogger(CheckpointActivity.class, true);

    /**
     * Target size of the checkpoint queue after each round, used by scheduleAdditionalCheckpoints.
     */
    private static final int CHECKPOINT_MIN_SCHEDULED = 7;

    private SemperInterstitialAd interstitialAd;
    private KeyboardLayout keyboardLayout;
    private KeyboardController keyboardController;
    private CheckpointSkipManager skipManager;
    /**
     * Set by onRoundCorrect and required before the general share screen is considered.
     */
    private boolean atLeastOneRoundCorrectInSession = false;
    private boolean anyCheckpointShown;
    /**
     * Id of the last pack found fully passed or declined in this session. -1 means none, and
     * isAPackCompletedInSession treats any id above zero as set.
     */
    private int packLearnedId = -1;
    /**
     * Together with finishOnAdClosed, tells onAdClosed whether the closing ad was shown between
     * rounds or on finishing.
     */
    private boolean isInGameAd = false;
    private boolean finishOnAdClosed = false;
    /**
     * Rounds started so far; it is passed to the ad rule before being incremented.
     */
    private int roundCount = 0;

    public CheckpointActivity() {
        super(CheckpointActivity.class.getSimpleName(), ActivityIdentifier.CheckpointsActivity);
    }

    /**
     * Called after a correct answer. It looks up the item's pack, and if every active checkpoint
     * item in that pack is now passed or declined, records the pack id for the share decision and
     * sends a PackLearnedEvent. A missing pack is reported, not thrown.
     */
    private void checkIfPackCorrect(PuzzleKeyboardRound round) {
        LOG.v("checkIfPackCorrect( checkpointRound == " + round + " )");
        VocabularyItem item = round.getVocabularyItem();
        Pack pack = VocabularyPackItemDao.tryFindPackForItem(item);

        if (pack != null) {
            if (CheckpointItemDao.allActiveItemsPassedOrDeclinedInPack(pack.getPackId())) {
                LOG.i("checkIfPackCorrect(checkpointRound) == true for pack == " + pack);
                packLearnedId = pack.getPackId();
                new PackLearnedEvent(pack).send();
            } else {
                LOG.d("checkIfPackCorrect(checkpointRound) == false for pack == " + pack);
            }
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Pack for " + item + " is null!"));
        }
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, CheckpointActivity.class);
    }

    /**
     * Skipped rounds, including skipping back home, are queued again through the scheduler; solved
     * rounds are judged by handleSolvedRound.
     */
    private void handleRound(PuzzleKeyboardRound round) {
        PuzzleSolutionType solutionType = round.getSolutionType();
        LOG.v("handleRound() for solutionType: " + solutionType);

        switch (solutionType) {
            case SKIPPED:
            case SKIPPED_HOME:
                rescheduleItem(round);
                break;
            case SOLVED:
                handleSolvedRound(round);
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalStateException("Unknown solutionType: " + solutionType));
        }
    }

    /**
     * A correct answer needs no scheduling here and a wrong one is queued again. NotSet is
     * reported, because the result should be known once the round is stored.
     */
    private void handleSolvedRound(PuzzleKeyboardRound round) {
        PuzzleKeyboardRound.CheckpointResult result = round.isCorrect();
        LOG.v("handleSolvedRound() for result: " + result);

        switch (result) {
            case Correct:
                break;
            case Wrong:
                rescheduleItem(round);
                break;
            case NotSet:
                LOG.e("checkpointRound: " + round);
                ExceptionHandler.logAndSendException(new IllegalStateException("The round should have a value for isCorrect at this point"));
        }
    }

    private boolean isAPackCompletedInSession() {
        return packLearnedId > 0;
    }

    /**
     * Goes through scheduleCheckpoint, so the item is queued again only if it is still suitable,
     * and its display time is then pushed back a day.
     */
    private void rescheduleItem(PuzzleKeyboardRound round) {
        LOG.v("rescheduleItem()");
        CheckpointItemScheduler scheduler = new CheckpointItemScheduler(this);
        scheduler.scheduleCheckpoint(round.getVocabularyItem());
    }

    /**
     * Tops the queue up to CHECKPOINT_MIN_SCHEDULED. With 4 queued items it tries 3 candidates;
     * with 9 it tries none, since max(0, 7 - 9) is 0. It stops at the first null candidate, and
     * because scheduleCheckpoint may reject a candidate, the queue can end below seven.
     */
    private void scheduleAdditionalCheckpoints() {
        LOG.v("scheduleAdditionalCheckpoints()");
        CheckpointItemScheduler scheduler = new CheckpointItemScheduler(this);

        int numberOfItemsInCheckpoints = CheckpointItemDao.getAll().size();
        int numberOfItemsToBeScheduled = Math.max(0, CHECKPOINT_MIN_SCHEDULED - numberOfItemsInCheckpoints);
        LOG.d("scheduleAdditionalCheckpoints()  numberOfItemsToBeScheduled ==  " + numberOfItemsToBeScheduled);

        while (numberOfItemsToBeScheduled-- > 0) {
            VocabularyItem nextItem = CheckpointItemDao.findNextEligibleItemToSchedule();
            if (nextItem != null) {
                LOG.d("scheduleCheckpoint( item = " + nextItem + " )");
                scheduler.scheduleCheckpoint(nextItem);
            } else {
                LOG.d("scheduleCheckpoint( item = NO ITEM FOUND )");
                return;
            }
        }
    }

    /**
     * The general share screen needs a correct round in this session and a count of at least 3
     * from PuzzleKeyboardRound.countCorrect.
     */
    private boolean shouldShowShareActivity() throws SQLException {
        LOG.v("shouldShowShareActivity()");
        if (atLeastOneRoundCorrectInSession == true) {

            long lastCorrectItemCount = PuzzleKeyboardRound.countCorrect();
            if (lastCorrectItemCount >= 3) {
                LOG_SHARE.d("CHECKPOINTS_SHARE_CORRECT_ITEMS_COUNT did pass, lastCorrectItemCount: " + lastCorrectItemCount);
                return true;
            } else {
                LOG_SHARE.v("CHECKPOINTS_SHARE_CORRECT_ITEMS_COUNT not passed, lastCorrectItemCount: " + lastCorrectItemCount);
            }
        } else {
            LOG_SHARE.v("atLeastOneRoundCorrectInSession == false, not evaluation share");
        }

        return false;
    }

    private void showAd() {
        interstitialAd.showAd();
        AdInterstitialEvent.sendForShown(AdEventBase.Source.Checkpoints);
    }

    /**
     * A null context and startActivity failures are reported rather than propagated to the caller.
     */
    public static void start(Context context) {
        if (context == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }

        try {
            context.startActivity(getIntent(context));
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Peeks without removing; the item leaves the queue only in onWrittenToDb. With nothing left,
     * it reports a session that never showed a checkpoint, may open a share screen, then finishes.
     * A database error also finishes the activity.
     */
    private void startRoundIfMoreItems() {
        LOG.v("startRoundIfMoreItems()");
        try {
            CheckPointItem item = CheckpointItemDao.peekActiveItem();
            if (item != null) {
                LOG.i("startRoundIfMoreItems() item == " + item);

                keyboardLayout.hideTTsButton();
                keyboardController.startNextRound(item.getItem());
                anyCheckpointShown = true;
            } else {
                LOG.i("startRoundIfMoreItems() item == peekActiveItem() returned NULL, finish()");

                if (anyCheckpointShown == false) {
                    ExceptionHandler.logAndSendException(new IllegalStateException("Activity started without any checkpoint shown"));
                }

                tryToShowAShareActivity();
                finish();
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            finish();
        }
    }

    /**
     * A completed pack takes priority. The event is sent with the current seen count every time,
     * but the pack share screen opens only while that count is 0, and the pack is then marked
     * seen, so the screen appears once per pack. Otherwise the general share rule decides.
     */
    private void tryToShowAShareActivity() throws SQLException {
        LOG_SHARE.i("tryToShowAShareActivity");
        if (isAPackCompletedInSession()) {
            long count = ShareThrottle.CheckpointsPackFinished.getSeenCount(packLearnedId);
            new CheckpointPackLearnedShareEvent(packLearnedId, count).send();
            if (count == 0) {
                LOG_SHARE.i("isAPackCompletedInSession == true, id is: " + packLearnedId);
                CheckpointPackLearnedShareActivity.start(this, packLearnedId);
                ShareThrottle.CheckpointsPackFinished.markSeen(packLearnedId);
                return;
            }
        }

        if (shouldShowShareActivity()) {
            LOG_SHARE.i("shouldShowShareActivity == true");
            CheckpointShareActivity.start(this);
        }
    }

    /**
     * Both the round-count rule and a loaded ad are required.
     */
    public boolean canShowAd() {
        if (!ConstantsAdvertisement.shouldShowCheckpointAd(roundCount)) return false;
        return interstitialAd.isLoaded();
    }

    /**
     * If an ad is loaded, the actual finish is deferred: the two flags route onAdClosed to the
     * base finish. A null ad is reported and the activity finishes directly.
     */
    @Override
    public void finish() {
        if(interstitialAd == null) {
            ExceptionHandler.logAndSendException(new InterstitialAdNullException("InterstitialAd == null on finishing!"));
            super.finish();
            return;
        }

        if(interstitialAd.isLoaded()) {
            finishOnAdClosed = true;
            isInGameAd = false;
            showAd();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views created afterwards.
        setTheme(R.style.Checkpoints);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkpoint);
        // adListener is a field initializer, so it already exists when passed here even though it
        // is declared at the end of the class.
        interstitialAd = new SemperInterstitialAd(this, adListener, getString(R.string.ad_checkpointUnit));
        interstitialAd.request();

        this.keyboardLayout = ViewGetterUtils.findView(this, R.id.activity_checkpoint_keyboardGameLayout, KeyboardLayout.class);

        // Opening the session clears the pending checkpoint notification.
        CheckPointNotification checkPointNotification = new CheckPointNotification(this);
        checkPointNotification.clear();

        // After the skip interaction completes, the queue is topped up before the next item is
        // looked up, so a freshly scheduled item can start at once.
        this.skipManager = new CheckpointSkipManager(this, new CheckpointSkipManager.OnUserInteractionFinishListener() {

            @Override
            public void onUserInteractionFinish() {
                scheduleAdditionalCheckpoints();
                startRoundIfMoreItems();
            }
        });

        keyboardController = KeyboardController.create(this, keyboardLayout, this, PuzzleMode.CHECK_POINT);
        this.keyboardLayout.hideTTsButton();
        anyCheckpointShown = false;
        startRoundIfMoreItems();
    }

    @Override
    protected void onPause() {
        super.onPause();
        keyboardController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        keyboardController.onResume();
    }

    /**
     * Marks the session for the share rule and checks pack completion; the TTS button hidden at
     * round start is shown once the round is answered.
     */
    @Override
    public void onRoundCorrect(PuzzleKeyboardRound round) {
        LOG.v("onRoundCorrect( checkpointRound == " + round + " )");
        atLeastOneRoundCorrectInSession = true;
        checkIfPackCorrect(round);
        keyboardLayout.showTTsButton();
    }

    @Override
    public void onRoundFinished() {
        startRoundIfMoreItems();
    }

    @Override
    public void onRoundIncorrect(PuzzleKeyboardRound round) {
        LOG.v("onRoundIncorrect( checkpointRound == " + round + " ) | NOP");
        keyboardLayout.showTTsButton();
    }

    @Override
    public void onRoundStarted(PuzzleKeyboardRound round) {
        // The ad rule sees the number of rounds started before this one, so the first round is
        // checked with 0.
        if(canShowAd()) {
            isInGameAd = true;
            showAd();
        }
        roundCount++;
    }

    @Override
    public void onSkip() {
        skipManager.manageSkipForRound(keyboardController.getCurrentRound());
    }

    /**
     * Leaving the screen schedules a HintUpdateRequest whether or not the session finished.
     */
    @Override
    public void onStop() {
        super.onStop();
        LOG.d("onStop() - will schedule HintUpdateRequest");
        HintUpdateRequest.schedule();
    }

    /**
     * Runs once the round is stored. Rescheduling happens before the item is deleted from the
     * queue. The keyboard layout is then chosen by whether another item is waiting, with a failed
     * peek counting as none. Finally the queue is topped up.
     */
    @Override
    public void onWrittenToDb(PuzzleKeyboardRound round) {
        LOG.v("onWrittenToDb()");
        handleRound(round);

        CheckpointItemDao.delete(round.getVocabularyItem());

        CheckPointItem nextItem = null;
        try {
            nextItem = CheckpointItemDao.peekActiveItem();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        if(nextItem != null) {
            keyboardLayout.forMultipleRounds();
        } else {
            keyboardLayout.forSingleRound();
        }

        scheduleAdditionalCheckpoints();
    }

    /**
     * When an in-game ad closes, a new one is requested for later rounds or the finish. When the
     * finishing ad closes, CheckpointActivity.super.finish bypasses the overridden finish so the
     * ad is not shown again.
     */
    private SemperInterstitialAd.Listener adListener = new SemperInterstitialAd.Listener() {
        @Override
        public void onAdClosed() {
            if(isInGameAd) {
                isInGameAd = false;
                interstitialAd.request();
            } else if(finishOnAdClosed) {
                CheckpointActivity.super.finish();
            }
        }

        @Override
        public void onAdError(AdErrorCode errorCode) {
            AdInterstitialEvent.sendForError(AdEventBase.Source.Checkpoints, errorCode.name());
        }
    };
}

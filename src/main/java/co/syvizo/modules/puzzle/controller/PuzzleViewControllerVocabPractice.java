/*
 * Builds the practice multiple choice view for a vocabulary round. The view shows the round's
 * exercise and its options, laid out according to isFlipped, plus a text-to-speech button when
 * arguments can be obtained and a star animation for words never seen before. After a round,
 * onShowReviewScreen asks a practice-scoped preference handler whether to show a review dialog. If
 * a dialog is shown, the puzzle views are removed from the parent recorded by
 * createPuzzleViewGroup; if not, the dismissal handler runs at once. The recorded parent is used
 * when views are removed, so a view group must be created before a review screen is shown.
 */
package co.syvizo.modules.puzzle.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.ItemNullException;
import co.syvizo.exceptions.ItemWithNullLanguage;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.RoundActionListener;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerVocab;
import co.syvizo.m.alg.newword.stars.StarAnimationView;
import co.syvizo.modules.puzzle.review.ReviewScreenDialog;
import co.syvizo.modules.puzzle.review.ReviewScreenDialogPreferenceHandler;
import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupMc;
import co.syvizo.modules.puzzle.view.options.OptionViewAdapterVocab;
import co.syvizo.modules.tts.interfaces.ITTSSpeaker;
import co.syvizo.modules.tts.model.TTSArguments;
import co.syvizo.m.application.log.LLogImpl;

public class PuzzleViewControllerVocabPractice extends PuzzleViewControllerBase<PuzzleVocabularyRound, SolutionHandlerVocab> {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewControllerVocabPractice.class);

    /**
     * Scoped to ActiveOn.PRACTICE. It decides both whether a review screen appears and which
     * settings the dialog receives.
     */
    private ReviewScreenDialogPreferenceHandler mPreferenceHandler = new ReviewScreenDialogPreferenceHandler(ActiveOn.PRACTICE);

    /**
     * Assigned in createPuzzleViewGroup; removeViewsSecure dereferences it.
     */
    private ViewGroup mPuzzleViewParent;
    private LayoutInflater mLayoutInflater;

    /**
     * The star count passed to startAnimation for a new word.
     */
    private final static int NEW_WORD_STARS_AMOUNT = 10;
    /**
     * Looked up only for new words, so it stays null for words already seen.
     */
    private StarAnimationView mStarAnimationView;
    private View mInfoTextLayout;
    private final Activity activity;

    public PuzzleViewControllerVocabPractice(Activity activity,
                                             SolutionHandlerVocab solutionHandler,
                                             RoundActionListener finishedListener,
                                             PuzzleVocabularyRound round) {
        super(activity, solutionHandler, finishedListener, round);
        this.activity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    /* ****************************************************
     * Methods
     **************************************************** */
    @Override
    public PuzzleViewGroup createPuzzleViewGroup(ViewGroup parent) {
        mPuzzleViewParent = parent;
        PuzzleViewGroupMc puzzleViewGroupVocab = (PuzzleViewGroupMc) mLayoutInflater.inflate(R.layout.v1001_view_puzzle_view_group_vocab, parent, false);
        PuzzleVocabularyRound vocabRound = getRound();

        puzzleViewGroupVocab.setExercise(vocabRound.getRoundExercise());
        puzzleViewGroupVocab.setOptionsAdapter(new OptionViewAdapterVocab(getContext(), vocabRound.getOptions(), R.layout.v1004_view_option_view_vocabulary, vocabRound.isFlipped(), this));

        // If the item or its language is null, the exception is logged and reported and the view
        // group is still returned, without speech arguments attached.
        try {
            TTSArguments tryToGetTTSArguments = vocabRound.tryToGetTTSArguments();
            ITTSSpeaker ttsSpeaker = (ITTSSpeaker) puzzleViewGroupVocab.findViewById(R.id.view_puzzle_view_group_vocab_puzzle_tts_btn);
            ttsSpeaker.attachTTSArguments(tryToGetTTSArguments, false);
        } catch (ItemWithNullLanguage itemWithNullLanguage) {
            ExceptionHandler.logAndSendException(itemWithNullLanguage);
        } catch (ItemNullException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // Check if new word and animate if so
        if (vocabRound.getKnowledge().getSeenCount() == 0) {
            mStarAnimationView = (StarAnimationView) puzzleViewGroupVocab.findViewById(R.id.star_animation);
            mInfoTextLayout = puzzleViewGroupVocab.findViewById(R.id.view_puzzle_view_group_vocab_info_layout);
            onNewWord();
        }

        return puzzleViewGroupVocab;
    }

    private void onNewWord() {
        // Both views are null-checked because findViewById returns null when the inflated layout
        // lacks the id.
        if (mStarAnimationView != null) {
            mStarAnimationView.startAnimation(NEW_WORD_STARS_AMOUNT);
            mStarAnimationView.setVisibility(View.VISIBLE);
        }
        if (mInfoTextLayout != null) {
            mInfoTextLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onShowReviewScreen(PuzzleVocabularyRound lastRound) {

        if (mPreferenceHandler.shouldShowReviewScreen(lastRound)) {
            // remove the puzzle views before showing the review screen
            if (ActivityHelper.isFinished(activity) == false) {
                removeViewsSecure();

                // and show screen...
                createAndShowReviewScreen(lastRound);
            }
        }
        else {
            // Without a review screen, the dismissal handler runs directly, so the flow goes on
            // without any dialog.
            onReviewScreenDismiss();
        }
    }

    private void createAndShowReviewScreen(PuzzleVocabularyRound lastRound) {
        // The dialog is given this controller, which is what it calls back into.
        ReviewScreenDialog dialog = new ReviewScreenDialog(getContext(), this);
        dialog.attachRoundAndShow(lastRound, mPreferenceHandler.createReviewScreenSettings(lastRound));
    }


    private void removeViewsSecure() {
        // post defers the removal to the parent's message queue. The dialog created right after
        // this call is therefore shown before the views are actually removed.
        mPuzzleViewParent.post(new Runnable() {
            @Override
            public void run() {
                mPuzzleViewParent.removeAllViews();
            }
        });
    }
}

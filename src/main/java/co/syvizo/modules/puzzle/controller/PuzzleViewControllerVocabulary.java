/*
 * Builds and drives the vocabulary puzzle inside the main view holder's root view. The constructor
 * gives the base class a solution handler wired to a vocabulary knowledge updater and a checkpoint
 * item learned listener. createPuzzleViewGroup then inflates the puzzle group and fills it from
 * the round; for a word never seen before it also reveals the info text and the star animation.
 * After a round, onShowReviewScreen either shows a review dialog over the wallpaper or calls
 * onReviewScreenDismiss directly, and onPause dismisses a dialog that is still showing.
 */
package co.syvizo.modules.puzzle.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.checkpoints.CheckpointItemLearnedListener;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.lockscreen.FinishParameters;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.modules.lockscreen.theme.ThemeConfig;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.RoundActionListener;
import co.syvizo.modules.puzzle.algorithm.KnowledgeUpdaterVocab;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerVocab;
import co.syvizo.m.alg.newword.stars.StarAnimationView;
import co.syvizo.modules.puzzle.review.ReviewScreenDialog;
import co.syvizo.modules.puzzle.review.ReviewScreenDialogPreferenceHandler;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupMc;
import co.syvizo.modules.puzzle.view.options.OptionViewAdapterVocab;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Controller class to create and control the puzzle view group in the main view holder for vocabulary puzzles
 */
public class PuzzleViewControllerVocabulary extends PuzzleViewControllerBase<PuzzleVocabularyRound, SolutionHandlerVocab> {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewControllerVocabulary.class);

    private static final int PUZZLE_VIEW_GROUP_LAYOUT_ID = R.layout.v1001_view_puzzle_view_group_vocab_ls;
    private static final int PUZZLE_OPTION_LAYOUT_ID = R.layout.v1004_view_option_view_vocabulary_ls;

    private final Activity activity;
    private final ViewGroup rootView;
    private final ThemeConfig themeConfig;
    private final LayoutInflater inflater;
    /**
     * Set from getRound() in createPuzzleViewGroup, so it is null until that method has run.
     */
    private PuzzleVocabularyRound vocabRound;
    private PuzzleViewGroupMc puzzleViewGroupMc;
    private StarAnimationView mStarAnimationView;
    /**
     * Passed to StarAnimationView.startAnimation when a word is shown for the first time.
     */
    private final static int NEW_WORD_STARS_AMOUNT = 10;

    private View mInfoTextLayout;
    /**
     * Assigned only when a review screen is created, so it stays null for rounds whose review
     * screen is skipped; onPause checks for that.
     */
    private ReviewScreenDialog reviewScreenDialog;
    private ReviewScreenDialogPreferenceHandler mPreferenceHandler;

    public PuzzleViewControllerVocabulary(Activity activity, ActiveOn activeOn, RoundActionListener finishListener, MainViewHolder mainViewHolder, PuzzleVocabularyRound round) {
        super(activity, new SolutionHandlerVocab(new KnowledgeUpdaterVocab(), new CheckpointItemLearnedListener(activity)), finishListener, round);

        this.activity = activity;
        this.rootView = mainViewHolder.getRootView();
        this.themeConfig = mainViewHolder.getThemeConfig();
        this.inflater = LayoutInflater.from(activity);
        mPreferenceHandler = new ReviewScreenDialogPreferenceHandler(activeOn);
    }

    @Override
    public PuzzleViewGroup createPuzzleViewGroup(ViewGroup topBarLayout) {
        // topBarLayout serves only as the parent for layout parameters; attachToRoot is false, so
        // the caller must add the returned group to a hierarchy itself.
        puzzleViewGroupMc = (PuzzleViewGroupMc) inflater.inflate(PUZZLE_VIEW_GROUP_LAYOUT_ID, topBarLayout, false);
        vocabRound = getRound();

        puzzleViewGroupMc.applyTheme(themeConfig);
        puzzleViewGroupMc.setExercise(vocabRound.getRoundExercise());
        puzzleViewGroupMc.setOptionsAdapter(new OptionViewAdapterVocab(getContext(), vocabRound.getOptions(), PUZZLE_OPTION_LAYOUT_ID, vocabRound.isFlipped(), this, themeConfig));

        // A seen count of zero marks a new word. The info layout is looked up inside the puzzle
        // group, while the star view is looked up in the holder's root view.
        if (vocabRound.getKnowledge().getSeenCount() == 0) {
            mInfoTextLayout = puzzleViewGroupMc.findViewById(R.id.view_puzzle_view_group_vocab_ls_info_layout);
            mStarAnimationView = (StarAnimationView) rootView.findViewById(R.id.both_star_animation);
            onNewWord();
        }
        return puzzleViewGroupMc;
    }

    /**
     * Either lookup may return null if its id is absent from the layout searched, so each view is
     * shown only when it was found.
     */
    private void onNewWord() {
        if (mStarAnimationView != null) {
            mStarAnimationView.startAnimation(NEW_WORD_STARS_AMOUNT);
            mStarAnimationView.setVisibility(View.VISIBLE);
        }
        if (mInfoTextLayout != null) {
            mInfoTextLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause(Context context, FinishParameters finishedBy) {

        // A review dialog that is still showing is dismissed before the base class handles the
        // pause; otherwise only a log line is written.
        if (reviewScreenDialog != null && reviewScreenDialog.isShowing()) {
            reviewScreenDialog.dismiss();
        } else {
            LOG.i("onPause(), No review screen, nothing todo....");
        }

        super.onPause(context, finishedBy);
    }

    @Override
    public void onShowReviewScreen(PuzzleVocabularyRound lastVocabularyRound) {
        if (mPreferenceHandler.shouldShowReviewScreen(lastVocabularyRound)) {

            // When the activity is already finished nothing happens: no dialog, no hidden root
            // view and no call to onReviewScreenDismiss.
            if (!ActivityHelper.isFinished(activity)) {
                try {
                    createAndShowReviewScreen(lastVocabularyRound);
                } catch (WindowManager.BadTokenException exception) {
                    ExceptionHandler.logAndSendException(exception);
                }

                // Posted to the root view's queue, so the view is hidden after this call returns,
                // and it is hidden even when showing the dialog threw.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        rootView.setVisibility(View.GONE);
                    }
                });
            } // !ActivityHelper.isFinished(activity)
        } else {
            LOG.i("No active review screen, call finish directly.");
            onReviewScreenDismiss();
        }
    }

    private void createAndShowReviewScreen(PuzzleVocabularyRound lastRound) {
        reviewScreenDialog = new ReviewScreenDialog(getContext(), this);
        // Showing the wallpaper and using a transparent window background let the wallpaper appear
        // behind the review content.
        reviewScreenDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        reviewScreenDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The settings come from the same preference handler that approved showing the screen for
        // this round.
        reviewScreenDialog.attachRoundAndShow(lastRound, mPreferenceHandler.createReviewScreenSettings(lastRound));
    }
}

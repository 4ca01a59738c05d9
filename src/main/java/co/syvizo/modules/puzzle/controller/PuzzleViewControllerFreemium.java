/*
 * Shows a freemium info round as a two-option multiple choice view that is not backed by any
 * PuzzleRound, so getRound returns null. The options are built from string resources in a fixed
 * order: the info button, then the unlock button. This controller is the options adapter's
 * listener, so selections come back to onOptionSelected. A selection may start the freemium info
 * activity, and every selection or skip finishes the round through the RoundActionListener. The
 * remaining lifecycle and interaction callbacks do nothing.
 */
package co.syvizo.modules.puzzle.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.modules.ccc.intents.simple.Show_A91_FreemiumInfo;
import co.syvizo.modules.lockscreen.FinishParameters;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.OptionInteractionListener;
import co.syvizo.modules.puzzle.RoundActionListener;
import co.syvizo.modules.puzzle.data.OnOptionSelectedParameters;
import co.syvizo.modules.puzzle.data.OnRoundFinishedParameters;
import co.syvizo.modules.puzzle.data.SkipParameters;
import co.syvizo.modules.puzzle.data.params.OptionInteractionParameter;
import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupMc;
import co.syvizo.modules.puzzle.view.options.OptionViewAdapterVocab;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class PuzzleViewControllerFreemium implements PuzzleViewController {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewControllerFreemium.class);

    private Context context;
    private LayoutInflater inflater;

    private RoundActionListener finishListener;

    private final static int PUZZLE_VIEW_GROUP_LAYOUT_ID = R.layout.v1001_view_puzzle_view_group_vocab_ls;
    private final static int PUZZLE_OPTION_LAYOUT_ID = R.layout.v1004_view_option_view_vocabulary_ls;

    public PuzzleViewControllerFreemium(Context context, RoundActionListener listener) {
        this.context = context;
        this.finishListener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public PuzzleViewGroup createPuzzleViewGroup(ViewGroup parent) {
        // The layout root must be a PuzzleViewGroupMc for this cast to succeed. Passing false
        // inflates without attaching, so the caller adds the view to its parent.
        PuzzleViewGroupMc puzzleViewGroup = (PuzzleViewGroupMc) inflater.inflate(PUZZLE_VIEW_GROUP_LAYOUT_ID, parent, false);
        puzzleViewGroup.setExercise(context.getString(R.string.s835_freemium_info));

        /* Create options with strings */
        VocabularyOption option1 = new VocabularyOption();
        // The options get only answer text and no vocabulary data; their order in the list below
        // sets their positions.
        option1.setAnswer(context.getString(R.string.s839_freemium_info_button));

        VocabularyOption option2 = new VocabularyOption();
        option2.setAnswer(context.getString(R.string.s837_freemium_unlock_button));

        List<VocabularyOption> optionList =  new ArrayList<VocabularyOption>(2);
        optionList.add(option1);
        optionList.add(option2);

        // Passing this as the listener routes selections to onOptionSelected. The flag is false
        // here, whereas the vocabulary practice controller fills the same argument from the
        // round's isFlipped value.
        puzzleViewGroup.setOptionsAdapter(new OptionViewAdapterVocab(context, optionList, PUZZLE_OPTION_LAYOUT_ID, false, this));
        return puzzleViewGroup;
    }

    @Override
    public void onStop(Context context, FinishParameters finishedBy) {
        /* Intentionally left blank */
    }

    @Override
    public void skipRound(Context context, SkipParameters skipParameters) {
        // There is no round to update, so a skip only reports skip parameters.
        finishListener.onRoundFinished(OnRoundFinishedParameters.fromSkip());
    }

    @Override
    public void onOptionSelected(OnOptionSelectedParameters onOptionSelectedParameters) {

        LOG.v("onOptionSelected(" + onOptionSelectedParameters.getIndex() + ")");
        /*
         *  Depending on the option that the user selected we show an Info activity or proceed with the
         *  normal solve.
         */
        if ( onOptionSelectedParameters.getIndex() == 1) {
            LOG.i("Execute freemium info screen here");
            context.startActivity(new Show_A91_FreemiumInfo(context));
        }
        if ( onOptionSelectedParameters.getIndex() == 2) {
            LOG.i("Normal solve, do nothing here...");
        }

        /* calling on round finished on finish listener and pass the parameters */
        finishListener.onRoundFinished(OnRoundFinishedParameters.fromFreemium(onOptionSelectedParameters.getMoveDirection() == OptionInteractionListener.MoveDirection.LEFT));
    }

    @Override
    public void onOptionInteraction(OptionInteractionParameter optionInteractionParameter) {
        /* Intentionally left blank */
    }

    @Override
    public void onPause(Context context, FinishParameters finishParameters) {
        /* Intentionally left blank */
    }

    @Override
    public void onResume(Context context) {
         /* Intentionally left blank */
    }

    @Override
    public PuzzleRound getRound() {
        // This controller has no round, so callers must not dereference the result.
        return null;
    }
}

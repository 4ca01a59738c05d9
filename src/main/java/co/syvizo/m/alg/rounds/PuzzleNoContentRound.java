/*
 * Stands in for a round when there is nothing to practise. It shows an empty exercise and a single
 * bridging option labelled with the browse-packs text. Every puzzle feature is turned off on its
 * UI, it cannot be spoken, and writeToDb only logs, so no result or level is ever stored.
 */
package co.syvizo.m.alg.rounds;

import android.content.Context;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.exercise.UiExerciseBase;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.collection.UiOptionCollection;
import co.syvizo.m.alg.options.impl.UiOptionBridge;
import co.syvizo.m.alg.units.Milu;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.scope.ScopeItemIterator;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

/**
 * Puzzle Round without any content!
 */
public class PuzzleNoContentRound extends PuzzleRound
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleNoContentRound.class, true);

    public PuzzleNoContentRound(PuzzleMode puzzleMode)
    {
        super(puzzleMode);
        // Extra puzzles are disabled as soon as the round is built, before any UI reads the
        // feature set.
        this.puzzleFeatureSet.disable(PuzzleFeature.EXTRA_PUZZLES);
    }

    @Override
    public boolean canBeSpoken(TtsSpeakWhat ttsSpeakWhat)
    {
        return false;
    }

    @Override
    public Milu createController(Context baseContext, Intent intent, MainViewHolder mainViewHolder, ScopeItemIterator scopeItemIterator)
    {
        // Hands this round and the scope iterator to the returned controller.
        return new Milu(baseContext, intent, mainViewHolder, this, scopeItemIterator);
    }

    @Override
    public UiExerciseBase createExercise(Context context)
    {
        return UiExerciseBase.Helper.empty(this);
    }

    @Override
    public UiOptionCollection createOptions(OptionInteraction.Listener listener, Context context)
    {
        UiOptionCollection optionCollection = UiOptionCollection.createFor(listener, this.puzzleFeatureSet);

        String optionText = context.getString(R.string.s1000_bridging_option_browse_packs_text);
        // Exactly one option is attached; there is no correct-answer option.
        UiOptionBridge bridgingOpionAsOption = UiOptionBridge.forNoContent(optionText, this.puzzleFeatureSet, this);
        optionCollection.attach(bridgingOpionAsOption);

        return optionCollection;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality is identity, so two separate instances are never equal.
        return this == o;
    }

    @Override
    public UiRound getUiData(OptionInteraction.Listener listener, Context context)
    {
        UiRound uiRound = UiRound.Factory.createFor(listener).fromNoContent(this, context);
        // Unlike the math round, which disables one feature, this disables every feature on the
        // built UI round.
        PuzzleFeature.disableAllFor(uiRound);

        return uiRound;
    }

    @Override
    public int hashCode()
    {
        // A constant hash matches identity equality, because equal objects share it, but it puts
        // every instance in the same hash bucket.
        return 0;
    }

    @Override
    public String toString()
    {
        return "PuzzleNoContentRound{" + super.toString() + "}";
    }

    @Override
    public void verifyObject()
    {

    }

    @Override
    public void writeToDb(Context context, PuzzleSolutionType solutionType, ScopeItemIterator scopeItemIterator)
    {
        /*
         * Nothing to do at the minute
         */
        LOG.i("writeToDb called - empty implementation");
    }
}

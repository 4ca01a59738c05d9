/*
 * Describes a round that shows no exercise and a single continue option, with extra puzzles and
 * then all puzzle features switched off for its UI data. Nothing is stored for it: writing to the
 * database only reports an analytics weirdness event.
 */
package co.syvizo.m.alg.rounds;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.exercise.UiExerciseBase;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.collection.UiOptionCollection;
import co.syvizo.m.alg.options.impl.UiOptionInBubbles;
import co.syvizo.m.analytics.events_checked.PuzzleEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.practice.scope.ScopeItemIterator;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

public class PuzzleInBubblesRound extends PuzzleRound
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleInBubblesRound.class, true);

    public PuzzleInBubblesRound(PuzzleMode puzzleMode)
    {
        super(puzzleMode);
        // Turns off extra puzzles on the feature set inherited from PuzzleRound, which
        // createOptions then passes to the option collection and to the continue option.
        puzzleFeatureSet.disable(PuzzleFeature.EXTRA_PUZZLES);
    }

    @Override
    public void verifyObject()
    {

    }

    @Override
    public UiExerciseBase createExercise(Context context)
    {
        return UiExerciseBase.Helper.empty(this);
    }

    @Override
    public UiOptionCollection createOptions(OptionInteraction.Listener listener, Context context)
    {
        UiOptionCollection coll = UiOptionCollection.createFor(listener, puzzleFeatureSet);
        UiOptionInBubbles continueOption = UiOptionInBubbles.create(context.getString(R.string.bubbles_lockscreen_continue_option), puzzleFeatureSet, this);
        coll.attach(continueOption);
        return coll;
    }

    @Override
    public boolean canBeSpoken(TtsSpeakWhat whatToSpeak)
    {
        return false;
    }

    @Override
    public void writeToDb(Context context, PuzzleSolutionType solutionType, ScopeItemIterator scopeItemIterator)
    {
        // No round data is written; the call is only recorded as an unexpected case in the puzzle
        // analytics events.
        PuzzleEvent.get().noteWeirdness(PuzzleEvent.Weirdness.LockscreenInBubbles);
    }


    @Override
    public String toString()
    {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();

        sb.first(PuzzleInBubblesRound.class);

        return sb.toString();
    }

    @Override
    public boolean equals(Object other)
    {
        // Equality is identity, so two separately built rounds are never equal; the constant
        // hashCode stays consistent with that.
        return this == other;
    }

    @Override
    public int hashCode()
    {
        return 0;
    }

    @Override
    public UiRound getUiData(OptionInteraction.Listener listenerToAttach, Context context)
    {
        UiRound uiData = UiRound.Factory.createFor(listenerToAttach).fromInBubbles(this, context);
        // Features are disabled on the UI data after the factory has filled it, so whatever the
        // factory enabled ends up switched off.
        PuzzleFeature.disableAllFor(uiData);
        return uiData;
    }
}

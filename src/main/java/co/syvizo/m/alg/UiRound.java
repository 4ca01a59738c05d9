/*
 * Wraps each kind of puzzle round in a UI object and picks the matching PuzzleViewGroup for a
 * screen. The object holds the round's option collection, and for most kinds its exercise, built
 * with a shared option listener. A Factory bound once to a single listener creates these wrappers,
 * with one method per round type, so every option collection it builds gets the same listener.
 * UiBase keeps that listener and a feature set that starts empty and is filled by init. Each view
 * group's create method receives the wrapper itself, so it can reach the public final fields set
 * in the constructor.
 */
package co.syvizo.m.alg;

import android.content.Context;

import co.syvizo.m.alg.enums.PuzzleFeatureContainer;
import co.syvizo.m.alg.exercise.UiExerciseBase;
import co.syvizo.m.alg.exercise.UiExerciseBridge;
import co.syvizo.m.alg.exercise.UiExerciseGetPremium;
import co.syvizo.m.alg.exercise.UiExerciseVocab;
import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.collection.UiOptionCollection;
import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupBridge;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupFlashcard;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupGetPremium;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupInBubbles;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupMc;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupNoContent;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;
import co.syvizo.m.alg.rounds.PuzzleBridgeRound;
import co.syvizo.m.alg.rounds.PuzzleFlashcardRound;
import co.syvizo.m.alg.rounds.PuzzleGetPremiumRound;
import co.syvizo.m.alg.rounds.PuzzleInBubblesRound;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleNoContentRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;

public interface UiRound extends PuzzleFeatureContainer.Simple
{
    /**
     * Builds this round's view group inside the given screen. Each wrapper picks its own
     * PuzzleViewGroup type and passes itself to that type's create method.
     */
    PuzzleViewGroup createViewGroupInside(PuzzleViewScreen viewScreen);

    /**
     * Holds one listener, and every wrapper it creates passes that same listener to its round's
     * createOptions.
     */
    class Factory
    {
        private OptionInteraction.Listener listener;

        private Factory(OptionInteraction.Listener listener) {
            this.listener = listener;
        }

        /**
         * This is the only way to get a Factory, because the constructor is private.
         */
        public static Factory createFor(OptionInteraction.Listener listener) {
            return new Factory(listener);
        }

        /**
         * Each from method builds its wrapper at once, so the round's createOptions and, where
         * used, createExercise run during this call with the given context.
         */
        public UiRound fromBridging(PuzzleBridgeRound round, Context context) {
            return new Bridging(listener, round, context);
        }

        public UiRound fromFlashcard(PuzzleFlashcardRound round, Context context) {
            return new Flashcard(listener, round, context);
        }

        public UiRound fromGetPremium(PuzzleGetPremiumRound round, Context context) {
            return new GetPremium(listener, round, context);
        }

        public UiRound fromInBubbles(PuzzleInBubblesRound round, Context context) {
            return new InBubbles(listener, round, context);
        }

        /**
         * Math and vocabulary rounds both become MultipleChoice and so share PuzzleViewGroupMc.
         * The overload, and then the matching constructor, is chosen by the static type of the
         * round argument.
         */
        public UiRound fromMultipleChoice(PuzzleMathRound round, Context context) {
            return new MultipleChoice(listener, round, context);
        }

        public UiRound fromMultipleChoice(PuzzleVocabularyRound round, Context context) {
            return new MultipleChoice(listener, round, context);
        }

        public UiRound fromNoContent(PuzzleNoContentRound round, Context context) {
            return new NoContent(listener, round, context);
        }

    }

    abstract class UiBase implements UiRound
    {
        /**
         * The field is final and starts empty, so it stays empty until init runs and the same
         * instance is kept afterwards.
         */
        public final PuzzleFeatureSet featureSet = PuzzleFeatureSet.empty();
        public final OptionInteraction.Listener listener;

        protected UiBase(OptionInteraction.Listener listener) {
            this.listener = listener;
        }

        @Override
        public void init(PuzzleFeatureSet puzzleFeatureSet) {
            // Hands the given set to featureSet.initFrom instead of reassigning the field, which
            // cannot change because it is final.
            featureSet.initFrom(puzzleFeatureSet);
        }

    }

    class Bridging extends UiBase
    {
        public final UiOptionCollection uiOptionCollection;
        public final UiExerciseBridge exercise;

        /**
         * Builds the options first and then the exercise, both from the same round.
         */
        protected Bridging(OptionInteraction.Listener listener, PuzzleBridgeRound round, Context context) {
            super(listener);
            this.uiOptionCollection = round.createOptions(listener, context);
            this.exercise = round.createExercise(context);
        }

        @Override
        public PuzzleViewGroup createViewGroupInside(PuzzleViewScreen puzzleViewScreen) {
            return PuzzleViewGroupBridge.create(puzzleViewScreen, this);
        }
    }

    class Flashcard extends UiBase
    {
        /**
         * Flashcard is the only wrapper that keeps its round, so the round stays reachable from
         * the wrapper and its view group.
         */
        public final PuzzleFlashcardRound flashcardRound;
        public final UiOptionCollection uiOptionCollection;
        public final UiExerciseVocab exercise;

        protected Flashcard(OptionInteraction.Listener listener, PuzzleFlashcardRound flashcardRound, Context context) {
            super(listener);
            // The exercise is built before the options here, as in MultipleChoice, while Bridging
            // and GetPremium build the options first.
            this.exercise = flashcardRound.createExercise(context);
            this.uiOptionCollection = flashcardRound.createOptions(listener, context);
            this.flashcardRound = flashcardRound;
        }

        @Override
        public PuzzleViewGroup createViewGroupInside(PuzzleViewScreen puzzleViewScreen) {
            return PuzzleViewGroupFlashcard.create(puzzleViewScreen, this);
        }
    }

    class GetPremium extends UiBase
    {
        public final UiOptionCollection uiOptionCollection;
        public final UiExerciseGetPremium exercise;

        /**
         * Like Bridging, it builds the options first and then the exercise.
         */
        protected GetPremium(OptionInteraction.Listener listener, PuzzleGetPremiumRound round, Context context) {
            super(listener);
            this.uiOptionCollection = round.createOptions(listener, context);
            this.exercise = round.createExercise(context);
        }

        @Override
        public PuzzleViewGroup createViewGroupInside(PuzzleViewScreen puzzleViewScreen) {
            return PuzzleViewGroupGetPremium.create(puzzleViewScreen, this);
        }
    }

    class InBubbles extends UiBase
    {
        public final UiOptionCollection uiOptionCollection;

        /**
         * Builds options only and no exercise, so its view group gets just the option collection
         * plus the inherited listener and feature set.
         */
        protected InBubbles(OptionInteraction.Listener listener, PuzzleInBubblesRound round, Context context) {
            super(listener);
            this.uiOptionCollection = round.createOptions(listener, context);
        }

        @Override
        public PuzzleViewGroup createViewGroupInside(PuzzleViewScreen puzzleViewScreen) {
            return PuzzleViewGroupInBubbles.create(puzzleViewScreen, this);
        }
    }

    class MultipleChoice extends UiBase
    {
        public final UiOptionCollection uiOptionCollection;
        public final UiExerciseBase exercise;

        /**
         * The constructor is private, yet the Factory can call it because both are nested in the
         * same interface. The exercise is typed as UiExerciseBase so that math and vocabulary
         * exercises fit one field.
         */
        private MultipleChoice
        (
            OptionInteraction.Listener listener, PuzzleMathRound mathRound, Context context)
        {
            super(listener);
            this.exercise = mathRound.createExercise(context);
            this.uiOptionCollection = mathRound.createOptions(listener, context);
        }

        /**
         * Follows the same steps as the math constructor: the exercise first, then the options
         * with the shared listener.
         */
        private MultipleChoice
        (
            OptionInteraction.Listener listener, PuzzleVocabularyRound vocabularyRound, Context context)
        {
            super(listener);
            this.exercise = vocabularyRound.createExercise(context);
            this.uiOptionCollection = vocabularyRound.createOptions(listener, context);
        }

        @Override
        public PuzzleViewGroup createViewGroupInside(PuzzleViewScreen puzzleViewScreen) {
            return PuzzleViewGroupMc.create(puzzleViewScreen, this);
        }
    }

    class NoContent extends UiBase
    {
        public final UiOptionCollection uiOptionCollection;

        /**
         * Like InBubbles, it holds an option collection but no exercise.
         */
        protected NoContent(OptionInteraction.Listener listener, PuzzleNoContentRound round, Context context) {
            super(listener);
            this.uiOptionCollection = round.createOptions(listener, context);
        }

        @Override
        public PuzzleViewGroup createViewGroupInside(PuzzleViewScreen puzzleViewScreen) {
            return PuzzleViewGroupNoContent.create(puzzleViewScreen, this);
        }
    }
}

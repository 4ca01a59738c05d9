/*
 * Turns a game round of one of several kinds into a UI-side round. Each UI round holds the round's
 * answer options and, for flashcard and multiple-choice rounds, an exercise; all of these are
 * created once in the constructor from the round and an Android Context. Each kind builds its
 * PuzzleViewGroup for a screen through the matching view group's static create, passing itself.
 * Factory stores one OptionInteraction.Listener and hands it to every round it builds, where it
 * goes into the round's createOptions, so all options from one factory report to the same
 * listener. init copies a PuzzleFeatureSet into the round's own feature set.
 */
package co.syvizo.alg;

import android.content.Context;

import co.syvizo.alg.enums.PuzzleFeatureContainer;
import co.syvizo.alg.exercise.UiExerciseBase;
import co.syvizo.alg.exercise.UiExerciseVocab;
import co.syvizo.alg.misc.PuzzleFeatureSet;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.collection.OptionCollection;
import co.syvizo.alg.puzzle.PuzzleViewGroup;
import co.syvizo.alg.puzzle.PuzzleViewGroupBridge;
import co.syvizo.alg.puzzle.PuzzleViewGroupFlashcard;
import co.syvizo.alg.puzzle.PuzzleViewGroupMc;
import co.syvizo.alg.puzzle.PuzzleViewScreen;

public interface UiRound extends PuzzleFeatureContainer.Simple {

    abstract class UiBase implements UiRound {

        /**
         * Final and starting empty; init fills this same instance through initFrom instead of
         * replacing it, so code holding a reference to it keeps the same object.
         */
        public final PuzzleFeatureSet featureSet = PuzzleFeatureSet.empty();
        public final OptionInteraction.Listener listener;

        protected UiBase(OptionInteraction.Listener listener) {
            this.listener = listener;
        }

        @Override
        public void init(PuzzleFeatureSet input) {
            featureSet.initFrom(input);
        }
    }

    class Flashcard extends UiBase {

        public final PuzzleFlashcardRound flashcardRound;
        public final UiExerciseVocab exercise;
        public final OptionCollection optionCollection;

        /**
         * Builds both the exercise and the options from the round against the same Context; the
         * listener given here is also the one stored in UiBase.
         */
        protected Flashcard(OptionInteraction.Listener listener, PuzzleFlashcardRound round, Context basedOn) {
            super(listener);
            this.exercise = round.createExercise(basedOn);
            this.optionCollection = round.createOptions(listener, basedOn);
            flashcardRound = round;
        }

        public PuzzleViewGroup createViewGroup(PuzzleViewScreen based) {
            return PuzzleViewGroupFlashcard.create(based, this);
        }
    }

    class NoContent extends UiBase {

        public final OptionCollection optionCollection;

        protected NoContent(OptionInteraction.Listener listener, PuzzleNoContentRound round, Context basedOn) {
            super(listener);
            this.optionCollection = round.createOptions(listener, basedOn);
        }

        /**
         * Uses the bridge view group, the same one Bridging uses.
         */
        public PuzzleViewGroup createViewGroup(PuzzleViewScreen based) {
            return PuzzleViewGroupBridge.create(based, this);
        }
    }

    class Bridging extends UiBase {

        public final OptionCollection optionCollection;
        
        protected Bridging(OptionInteraction.Listener listener, PuzzleBridgeRound round, Context basedOn) {
            super(listener);
            this.optionCollection = round.createOptions(listener, basedOn);
        }

        public PuzzleViewGroup createViewGroup(PuzzleViewScreen based) {
            return PuzzleViewGroupBridge.create(based, this);
        }
    }

    class MultipleChoice extends UiBase {

        public final OptionCollection optionCollection;
        /**
         * Typed as UiExerciseBase so the exercise of either a vocabulary round or a math round
         * fits.
         */
        public final UiExerciseBase exercise;

        /**
         * Private, so outside UiRound the two Factory.fromMultipleChoice overloads are the only
         * way to build this.
         */
        private MultipleChoice(OptionInteraction.Listener listener, PuzzleVocabularyRound round, Context basedOn) {
            super(listener);
            this.exercise = round.createExercise(basedOn);
            this.optionCollection = round.createOptions(listener, basedOn);
        }

        private MultipleChoice(OptionInteraction.Listener listener, PuzzleMathRound round, Context basedOn) {
            super(listener);
            this.exercise = round.createExercise(basedOn);
            this.optionCollection = round.createOptions(listener, basedOn);
        }
        
        public PuzzleViewGroup createViewGroup(PuzzleViewScreen based) {
            return PuzzleViewGroupMc.create(based, this);
        }
    }

    PuzzleViewGroup createViewGroup(PuzzleViewScreen based);

    class Factory {

        private OptionInteraction.Listener listener;

        private Factory(OptionInteraction.Listener listener) {
            this.listener = listener;
        }

        /**
         * The only way to obtain a Factory, since its constructor is private.
         */
        public static Factory createFor(OptionInteraction.Listener listener) {
            return new Factory(listener);
        }
        
        /**
         * Java picks this overload or the math one from the argument's static type; both yield a
         * MultipleChoice.
         */
        public UiRound fromMultipleChoice(PuzzleVocabularyRound game, Context basedOn){
            return new MultipleChoice(listener, game, basedOn);
        }

        public UiRound fromMultipleChoice(PuzzleMathRound game, Context basedOn){
            return new MultipleChoice(listener, game, basedOn);
        }

        public UiRound fromBridging(PuzzleBridgeRound game, Context basedOn) {
            return new Bridging(listener, game, basedOn);
        }

        public UiRound fromNoContent(PuzzleNoContentRound game, Context basedOn) {
            return new NoContent(listener, game, basedOn);
        }

        public UiRound fromFlashcard(PuzzleFlashcardRound flashcardRound, Context basedOn) {
            return new Flashcard(listener, flashcardRound, basedOn);
        }
    }
}

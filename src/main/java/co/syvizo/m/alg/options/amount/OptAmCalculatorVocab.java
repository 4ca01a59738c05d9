package co.syvizo.m.alg.options.amount;

import android.content.Intent;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.intents.IntentPackable;

/**
 *
 * An OptAmCalculatorVocab allows to calculate the
 * optimal OptionCollectionViewAdapter Count depending on {@link VocabularyKnowledge} information
 *
 * Intended Structure:
 *  - OptAmCalculator
 *        - OptAmCalculatorVocab
 *              - null
 *              - {@link OptAmCalculatorVocabFixed}
 *              - {@link OptAmCalculatorVocabProficiencyBased}
 */

public interface OptAmCalculatorVocab extends OptAmCalculator {

    /**
     * No context is not allowed here
     * @param vocabularyKnowledge VocabularyKnowledge
     * @return Return an amount, which is VocabularyKnowledge dependent
     */
    int calculate(VocabularyKnowledge vocabularyKnowledge);



    class Factory{
        public static OptAmCalculatorVocab tryExtractFrom(Intent intent) {
            return new IntentPackable.TolerantFactory<OptAmCalculatorVocab>() {
                @Override
                public OptAmCalculatorVocab tryExtractFrom(Intent intent) {

                    // Fixed is tried before proficiency-based, so the first kind found in the
                    // intent is the one returned.
                    OptAmCalculatorVocabFixed optAmCalculatorVocabFixed = OptAmCalculatorVocabFixed.tryExtractFrom(intent);
                    if (optAmCalculatorVocabFixed != null) {
                        return optAmCalculatorVocabFixed;
                    }

                    OptAmCalculatorVocabProficiencyBased optAmCalculatorVocabProficiencyBased = OptAmCalculatorVocabProficiencyBased.tryExtractFrom(intent);
                    if (optAmCalculatorVocabProficiencyBased != null) {
                        return optAmCalculatorVocabProficiencyBased;
                    }

                    // Neither kind is in the intent, so the helper's fallback for this type is
                    // returned.
                    return IntentPackable.PackableHelper.nullForTryExtract(OptAmCalculatorVocab.class);
                }
            }.tryExtractFrom(intent);
        }

        /**
         * Default calculator; it derives the count from each item's knowledge.
         */
        public static OptAmCalculatorVocab normal() {
            return new OptAmCalculatorVocabProficiencyBased();
        }

        /**
         * Throws IllegalArgumentException for a count of zero or less. Unlike the math variant,
         * there is no upper cap.
         */
        public static OptAmCalculatorVocab fixed(final int numberOfOptions) {
            return new OptAmCalculatorVocabFixed(numberOfOptions);
        }

    }

}

/*
 * Math calculators turn an integer level into an option count. Factory rebuilds one from an Intent
 * by trying the level-based type first and then the fixed type. If neither matches, it returns
 * whatever nullForTryExtract yields for this interface. It can also create new instances directly.
 */
package co.syvizo.m.alg.options.amount;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;

/**
 * Intended use:
 *
 * OptAmCalculatorVocab where integer is replacement of context
 */
public interface OptAmCalculatorMath extends OptAmCalculator {

    /**
     * Returns how many options to show for the given level.
     */
    int calculate(int level);


    class Factory {
        public static OptAmCalculatorMath tryExtractFrom(Intent intent) {
            return new IntentPackable.TolerantFactory<OptAmCalculatorMath>() {
                @Override
                public OptAmCalculatorMath tryExtractFrom(Intent intent) {
                    // If both types could be extracted, the level-based one is returned, because
                    // it is checked first.
                    OptAmCalculatorMathLevelBased optAmCalculatorMathLevelBased = OptAmCalculatorMathLevelBased.tryExtractFrom(intent);
                    if (optAmCalculatorMathLevelBased != null) {
                        return optAmCalculatorMathLevelBased;
                    }

                    OptAmCalculatorMathFixed optAmCalculatorMathFixed = OptAmCalculatorMathFixed.tryExtractFrom(intent);
                    if (optAmCalculatorMathFixed != null) {
                        return optAmCalculatorMathFixed;
                    }

                    // Reached only when neither concrete type could be read from the Intent.
                    return IntentPackable.PackableHelper.nullForTryExtract(OptAmCalculatorMath.class);
                }
            }.tryExtractFrom(intent);
        }

        /**
         * The default calculator, whose count depends on the level.
         */
        public static OptAmCalculatorMath normal() {
            return new OptAmCalculatorMathLevelBased();
        }

        /**
         * The count is clamped by the constructor, so asking for 5 yields 3.
         */
        public static OptAmCalculatorMath fixed(final int numberOfOptions) {
            return new OptAmCalculatorMathFixed(numberOfOptions);
        }

    }

}

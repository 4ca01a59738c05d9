/*
 * Decides for each vocabulary item whether it is shown flipped; Factory builds a new never-flip or
 * normal strategy on every call.
 */
package co.syvizo.m.alg;

public interface FlipCalculator {

    boolean determineIfItemShouldBeFlipped(VocabularyItem vocabularyItem);

    class Factory {

        public static FlipCalculatorNever createNever() {
            return new FlipCalculatorNever();
        }

        public static FlipCalculatorNormal createNormal() {
            return new FlipCalculatorNormal();
        }
    }


}

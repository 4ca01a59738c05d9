/*
 * Flip strategy that leaves every item unflipped; outside the package, instances come only from
 * FlipCalculator.Factory.
 */
package co.syvizo.m.alg;

public class FlipCalculatorNever implements FlipCalculator {

    FlipCalculatorNever() {
    }

    /**
     * @return Always false
     */
    @Override
    public boolean determineIfItemShouldBeFlipped(VocabularyItem vocabularyItem) {
        return false;
    }

}

/*
 * Flip calculator that answers false for every item, whatever it holds.
 */
package co.syvizo.alg;

public class FlipCalculatorNever implements FlipCalculator
{

    FlipCalculatorNever() { }

    @Override
    public boolean determineIfItemShouldBeFlipped(VocabularyItem solutionItem)
    {
        return false;
    }

}

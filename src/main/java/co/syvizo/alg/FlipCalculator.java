/*
 * Decides for each solution item whether to flip it; the nested factory returns either the
 * never-flip or the knowledge-based implementation.
 */
package co.syvizo.alg;

public interface FlipCalculator
{

    public static class Factory
    {

        public static FlipCalculatorNever createNever()
        {
            return new FlipCalculatorNever();
        }

        public static FlipCalculatorNormal createNormal()
        {
            return new FlipCalculatorNormal();
        }
    }

    boolean determineIfItemShouldBeFlipped(VocabularyItem solutionItem);

}

/*
 * Answers every flip question with the one boolean given at construction and ignores the item
 * passed in.
 */
package co.syvizo.modules.puzzle.data.flip;

import co.syvizo.m.alg.VocabularyItem;

public class FixedFlippCalculator implements FlippCalculator {

    private boolean flipp = false;

    public FixedFlippCalculator(boolean flipp) {
        this.flipp = flipp;
    }

    @Override
    public boolean determineIfItemShouldBeFlipped(VocabularyItem solutionItem) {
        return this.flipp;
    }
}

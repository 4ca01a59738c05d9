/*
 * Contract deciding, per vocabulary solution item, whether that item gets flipped.
 */
package co.syvizo.modules.puzzle.data.flip;

import co.syvizo.m.alg.VocabularyItem;

public interface FlippCalculator {

    boolean determineIfItemShouldBeFlipped(VocabularyItem solutionItem);
}

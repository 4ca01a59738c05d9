/*
 * Contract deriving an option count from a vocabulary knowledge record.
 */
package co.syvizo.modules.puzzle.data.options;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;

public interface NumberOfOptionsCalculatorVocab {

    int calculateNumberOfOptions(VocabularyKnowledge knowledge);
}

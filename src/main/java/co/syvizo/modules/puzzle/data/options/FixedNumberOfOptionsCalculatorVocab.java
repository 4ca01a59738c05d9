/*
 * Supplies the same option count for every vocabulary item, fixed at construction.
 */
package co.syvizo.modules.puzzle.data.options;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class FixedNumberOfOptionsCalculatorVocab implements NumberOfOptionsCalculatorVocab {

    private int numberOfOptions;

    public FixedNumberOfOptionsCalculatorVocab(int numberOfOptions) {
        // Zero or negative counts are replaced by 1 and reported through the exception handler
        // instead of thrown, so construction always succeeds.
        if (numberOfOptions <= 0) {
            numberOfOptions = 1;
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Negative options count"));
        }

        this.numberOfOptions = numberOfOptions;
    }

    @Override
    public int calculateNumberOfOptions(VocabularyKnowledge knowledge) {
        return this.numberOfOptions;
    }
}

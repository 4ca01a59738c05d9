/*
 * Picks between one and four options for a vocabulary item from its knowledge record. Unsolved
 * items get one, and the count then rises with proficiency.
 */
package co.syvizo.modules.puzzle.data.options;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class NormalNumberOfOptionsCalculatorVocab implements NumberOfOptionsCalculatorVocab {
    private static final LLog LOG = LLogImpl.getLogger(NormalNumberOfOptionsCalculatorVocab.class);

    @Override
    public int calculateNumberOfOptions(VocabularyKnowledge knowledge) {
        final double proficiency = knowledge.getProficiency();
        int numberOfOptions = 4;
        // The solved-count check comes first, so an unsolved item gets 1 whatever its proficiency.
        if (knowledge.getSolvedCount() == 0) {
            numberOfOptions = 1;
        } else if (proficiency <= 3.6f) {
            numberOfOptions = 2;
        } else if (proficiency < 6) {
            numberOfOptions = 3;
        }

        LOG.d("#NAA# " + knowledge.getVocabularyItem() + "r: " + proficiency + " #options:" + numberOfOptions);

        return numberOfOptions;
    }
}

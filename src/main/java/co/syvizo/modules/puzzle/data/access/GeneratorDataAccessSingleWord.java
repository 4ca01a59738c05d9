/*
 * Serves a single fixed VocabularyKnowledge regardless of the question asked. Each find method
 * ignores its argument and returns the knowledge passed to the constructor, so a generator using
 * it always works on that one word.
 */
package co.syvizo.modules.puzzle.data.access;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;

public class GeneratorDataAccessSingleWord implements GeneratorDataAccess {
    
    private final VocabularyKnowledge knowledge;

    public GeneratorDataAccessSingleWord(VocabularyKnowledge knowledge) {
        this.knowledge = knowledge;
    }

    @Override
    public VocabularyKnowledge findSeenNotLearnedItemWithPassedDisplayTimeWithLowestPriority(long currentRoundDate) {
        return knowledge;
    }

    @Override
    public VocabularyKnowledge findSeenItemWithPassedDisplayTimeWithLowestPriority(long currentRoundDate) {
        return knowledge;
    }

    @Override
    public VocabularyKnowledge findSeenItemWithLowestDisplayTime(long currentRoundDate) {
        return knowledge;
    }

    @Override
    public VocabularyKnowledge findItemWithLowestPriorityWithPassedDisplayTime(long currentRoundDate) {
        return knowledge;
    }

    @Override
    public VocabularyKnowledge findItemWithLowestLastTimeSeen() {
        return knowledge;
    }

    @Override
    public boolean isSeenItemNotAmongLastRounds(long n) {
        return true;
    }
}

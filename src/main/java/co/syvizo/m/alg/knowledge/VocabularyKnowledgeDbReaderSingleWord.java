/*
 * Needs no database: each search ignores roundsToExclude and returns the knowledge object passed
 * in through the factory's forKnowledge, so every caller gets that one word.
 */
package co.syvizo.m.alg.knowledge;

/**
 * Abuse of Reader, returns always the same word.
 */
public class VocabularyKnowledgeDbReaderSingleWord implements VocabularyKnowledgeDbReader {

    private final VocabularyKnowledge knowledge;

    protected VocabularyKnowledgeDbReaderSingleWord(VocabularyKnowledge vocabularyKnowledge) {
        this.knowledge = vocabularyKnowledge;
    }

    @Override
    public VocabularyKnowledge findItemWithLowestLastTimeSeen() {
        return knowledge;
    }

    @Override
    public VocabularyKnowledge findItemWithLowestPriorityWithPassedDisplayTime(long roundsToExclude) {
        return knowledge;
    }

    @Override
    public VocabularyKnowledge findSeenItemWithLowestDisplayTime(long roundsToExclude) {
        return knowledge;
    }

    @Override
    public VocabularyKnowledge find_Seen_NotLearned_PassedDisplayTime_LowestPriority(long roundsToExclude) {
        return knowledge;
    }

    @Override
    public VocabularyKnowledge find_Seen_PassedDisplayTime_LowestPriority(long roundsToExclude) {
        return knowledge;
    }

    @Override
    public boolean isSeenItemNotAmongLastRounds(long roundsToExclude) {
        // Reports true whatever roundsToExclude is, without checking whether the stored item was
        // ever seen.
        return true;
    }
}

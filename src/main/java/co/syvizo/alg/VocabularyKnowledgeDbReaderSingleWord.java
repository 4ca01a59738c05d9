/*
 * Binds a reader to one VocabularyKnowledge: every finder returns that same item whatever argument
 * is passed, so round exclusion, seen and display-time filters are all ignored.
 */
package co.syvizo.alg;

import android.content.Intent;

public class VocabularyKnowledgeDbReaderSingleWord implements VocabularyKnowledgeDbReader {

    private final VocabularyKnowledge knowledge;

    protected VocabularyKnowledgeDbReaderSingleWord(VocabularyKnowledge knowledge) {
        this.knowledge = knowledge;
    }

    @Override
    public VocabularyKnowledge find_Seen_NotLearned_PassedDisplayTime_LowestPriority(long lastRoundsToExclude) {
        return this.knowledge;
    }

    @Override
    public VocabularyKnowledge find_Seen_PassedDisplayTime_LowestPriority(long lastRoundsToExclude) {
        return this.knowledge;
    }

    @Override
    public VocabularyKnowledge findSeenItemWithLowestDisplayTime(long lastRoundsToExclude) {
        return this.knowledge;
    }

    @Override
    public VocabularyKnowledge findItemWithLowestPriorityWithPassedDisplayTime(long lastRoundsToExclude) {
        return this.knowledge;
    }

    @Override
    public VocabularyKnowledge findItemWithLowestLastTimeSeen() {
        return this.knowledge;
    }

    /**
     * Returns true without checking anything, since the single bound item is always offered.
     */
    @Override
    public boolean isSeenItemNotAmongLastRounds(long lastRoundsToExclude) {
        return true;
    }

    /**
     * The Intent receives the bound item itself rather than a pack list.
     */
    @Override
    public void putInto(Intent intent) {
        knowledge.putInto(intent);
    }
}

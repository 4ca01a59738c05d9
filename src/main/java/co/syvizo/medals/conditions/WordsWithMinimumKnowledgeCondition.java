/*
 * Measures how many vocabulary elements have knowledge at least at a threshold, against a target
 * number of words. The count is queried again on every call to calculateProgress.
 */
package co.syvizo.medals.conditions;

import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;

public class WordsWithMinimumKnowledgeCondition extends AbstractPercentMeasuredCondition {

    private static final int DEFAULT_KNOWLEDGE_VALUE = 60;

    private final int mKnowledgeValue;

    public WordsWithMinimumKnowledgeCondition(int amountsOfWordsNeeded, int minimunKnowledge) {
        super(amountsOfWordsNeeded);
        mKnowledgeValue = minimunKnowledge;
    }

    /**
     * Uses the default threshold of 60 when only the number of words is given.
     */
    public WordsWithMinimumKnowledgeCondition(int amountOfWordsNeeded) {
        this(amountOfWordsNeeded, DEFAULT_KNOWLEDGE_VALUE);
    }

    @Override
    public float calculateProgress() {

        long amountOfLearnedVocabulary = VocabularyKnowledgeDao.countElementsWithKnowledgeAtLeastAt(mKnowledgeValue);
        return calculatePercent((float) amountOfLearnedVocabulary);
    }

}

/*
 * Keeps flow as a signed run count: correct answers step it up and wrong answers step it down, and
 * a value of the opposite sign is reset before the step.
 */
package co.syvizo.modules.puzzle.algorithm;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;

public class KnowledgeUpdaterFlowCalculator {

    public KnowledgeUpdaterFlowCalculator() {
    }

    /**
     * Modifies the given knowledge in place and returns that same object.
     */
    public VocabularyKnowledge adjustFlowForCorrectSolve(VocabularyKnowledge vocabularyKnowledge) {

        int flow = vocabularyKnowledge.getFlow();

        if(flow < 0) vocabularyKnowledge.resetFlow();

        vocabularyKnowledge.increaseFlow();

        return vocabularyKnowledge;
    }

    public VocabularyKnowledge adjustFlowForWrongSolve(VocabularyKnowledge vocabularyKnowledge) {

        int flow = vocabularyKnowledge.getFlow();

        if (flow > 0) vocabularyKnowledge.resetFlow();

        vocabularyKnowledge.decreaseFlow();

        return vocabularyKnowledge;
    }

}

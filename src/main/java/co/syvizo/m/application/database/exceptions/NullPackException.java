/*
 * Unchecked exception whose message names the pack id, vocabulary item or learning goal involved,
 * or else takes a free message.
 */
package co.syvizo.m.application.database.exceptions;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

public class NullPackException extends RuntimeException {

    public NullPackException(int packId) {
        super("PackId: " + packId);
    }

    public NullPackException(VocabularyItem vocabularyItem) {
        super("VocabularyItem: " + vocabularyItem);
    }

    public NullPackException(LearningGoal learningGoal) {
        super("Pack is null for goal: " + learningGoal);
    }

    public NullPackException(String message) {
        super(message);
    }
}

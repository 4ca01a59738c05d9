package co.syvizo.alg.knowledge;

import co.syvizo.alg.VocabularyKnowledge;

import java.sql.SQLException;

/**
 * Depending on given parameter determine next display time,
 * when it's the next time of the item to be seen again.
 */
public interface KnowledgeDisplayTimeUpdater {

    /**
     * Updates the display time of given vocabularyKnowledge
     *
     * @param vocabularyKnowledge
     *      The vocabulary knowledge that the display time
     *      should be updated
     * @param globalProficiency
     *      The global proficiency used to derive the average proficiency
     * @throws SQLException
     */
    public void updateDisplayTimeOf(VocabularyKnowledge vocabularyKnowledge, double globalProficiency)
            throws SQLException;

    /**
     * Factory for the two updaters. Both constructors are package-private, so code outside this
     * package obtains instances only through these methods. Each call returns a new instance.
     */
    public static class Factory {

        public static KnowledgeDisplayTimeUpdaterFlashcard forFlashcard() {
            return new KnowledgeDisplayTimeUpdaterFlashcard();
        }

        public static KnowledgeDisplayTimeUpdaterVocab forVocab() {
            return new KnowledgeDisplayTimeUpdaterVocab();
        }

    }
}

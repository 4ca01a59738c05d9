/*
 * Strategy that computes an item's next display time from its knowledge and the global
 * proficiency.
 */
package co.syvizo.modules.puzzle.algorithm;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;

import java.sql.SQLException;

public interface DisplayTimeUpdater {
    long updateDisplayTime(VocabularyKnowledge knowledge, double globalProficiency) throws SQLException;
}

/*
 * Turns a finished puzzle round and its timer into the item's updated knowledge, which is
 * returned; implementations may throw SQLException.
 */
package co.syvizo.modules.puzzle.algorithm;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.timing.PuzzleTimer;

import java.sql.SQLException;

public interface KnowledgeUpdater {

    VocabularyKnowledge updateKnowledge(PuzzleVocabularyRound currentRound, PuzzleTimer puzzleTiming) throws SQLException;
}

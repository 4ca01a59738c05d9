package co.syvizo.modules.puzzle.algorithm;

import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.database.model.VocabularyKnowledge;
import co.syvizo.modules.puzzle.data.PuzzleTimer;

import java.sql.SQLException;

/**
 * Updates and returns the knowledge of the round after it has been answered.
 */
public interface KnowledgeUpdater {

    VocabularyKnowledge updateKnowledge(PuzzleVocabularyRound currentRound, PuzzleTimer puzzleTiming) throws SQLException;
}

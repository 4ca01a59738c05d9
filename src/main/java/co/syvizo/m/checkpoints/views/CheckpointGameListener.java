package co.syvizo.m.checkpoints.views;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.rounds.PuzzleCheckpointRound;

/**
 * Callbacks from CheckpointController; updateKnowledgeForRound must return non-null knowledge,
 * since its proficiencies are read and persisted.
 */
public interface CheckpointGameListener {
    void onRoundCorrect();

    void onRoundFinished();

    /** Is called if user clicks on 'skip' button **/
    void onSkip();

    /**
     *
     * @param puzzleCheckpointRound the round to update
     * @param oldKnowledge the knowledge stored for the round's item
     * @return the current knowledge used to store updated values to the db
     */
    VocabularyKnowledge
    updateKnowledgeForRound(PuzzleCheckpointRound puzzleCheckpointRound,
                            VocabularyKnowledge oldKnowledge);
}

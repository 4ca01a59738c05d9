package co.syvizo.m.checkpoints.model;

/**
 * Dao
 */
public final class PuzzleCheckpointRoundDao {

    /**
     * Private constructor prevents instances; the class declares no other members.
     */
    private PuzzleCheckpointRoundDao() {}
}

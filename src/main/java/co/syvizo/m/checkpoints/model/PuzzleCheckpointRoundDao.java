/*
 * Static helper that stores a PuzzleCheckpointRound through an integer-keyed DAO from DaoManager
 * and returns the create call's result.
 */
package co.syvizo.m.checkpoints.model;

import co.syvizo.m.alg.rounds.PuzzleCheckpointRound;
import co.syvizo.m.application.database.dao.DaoManager;

/**
 * Dao
 */
public final class PuzzleCheckpointRoundDao {

    /**
     * Private constructor prevents instances.
     */
    private PuzzleCheckpointRoundDao() {}

    public static int create(PuzzleCheckpointRound round) {
        return DaoManager.createUYBModelIntegerDao(PuzzleCheckpointRound.class).create(round);
    }
}

package co.syvizo.m.alg.units;

import android.content.Context;

import co.syvizo.m.alg.rounds.PuzzleRound;

/**
 * A PuzzleGenerator is responsible for generating a PuzzleRound.
 *
 */
public interface PuzzleGenerator {

    /**
     * Called with the caller's Context to produce one PuzzleRound.
     */
    PuzzleRound generateRound(Context context);

}

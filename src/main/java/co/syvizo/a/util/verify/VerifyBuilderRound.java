/*
 * Ties the builder to a PuzzleRound, logging under the round's runtime class and using the round
 * as parent.
 */
package co.syvizo.a.util.verify;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.util.verify.VerifyBuilder;

public class VerifyBuilderRound extends VerifyBuilder {


    public static VerifyBuilderRound create(PuzzleRound round) {
        return new VerifyBuilderRound(round);
    }

    /**
     * round must be non-null, since its getClass() is called here.
     */
    private VerifyBuilderRound(PuzzleRound round) {
        super(LLogImpl.getLogger(round.getClass()), round);
    }

}

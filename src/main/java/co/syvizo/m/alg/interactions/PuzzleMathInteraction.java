/*
 * Math-round variant of a puzzle interaction, stored in table puzzle_math_interactions and linked
 * to its round by an integer round id. It can be built for a live round, with the no-arg
 * constructor and setters, or from test arguments via create, which hands the shared fields to
 * PuzzleInteraction.fill. verifyObject adds a round-id check on top of the base checks.
 */
package co.syvizo.m.alg.interactions;

import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.core.PojoTest;
import co.syvizo.m.application.util.verify.VerifyBuilder;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "puzzle_math_interactions")
public class PuzzleMathInteraction extends PuzzleInteraction
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleMathInteraction.class);

    public final static String PUZZLE_MATH_ROUND_ID = "puzzleMathRoundId";

    @JsonProperty(PUZZLE_MATH_ROUND_ID)
    @DatabaseField(columnName = PUZZLE_MATH_ROUND_ID)
    private int puzzleMathRoundId;

    public PuzzleMathInteraction()
    {
    }

    public PuzzleMathInteraction(PuzzleMathRound puzzleMathRound)
    {
        this.puzzleMathRoundId = puzzleMathRound.getId();
    }

    /**
     * A missing round id only triggers a development warning and leaves the id at 0. The shared
     * fields are filled afterwards, and fill may throw for an unknown item or type id.
     */
    public static PuzzleMathInteraction create(PojoTest.Arguments arguments)
    {
        Integer puzzleMathRoundIdToUse = arguments.tryGetInt(PUZZLE_MATH_ROUND_ID);

        PuzzleMathInteraction puzzleInteractionToFill;

        if (puzzleMathRoundIdToUse != null)
        {
            puzzleInteractionToFill = new PuzzleMathInteraction();
            puzzleInteractionToFill.setPuzzleMathRoundId(puzzleMathRoundIdToUse);
        }
        else
        {
            LOG.warn_develop("Missing puzzleMathRoundId");
            puzzleInteractionToFill = new PuzzleMathInteraction();
        }

        PuzzleInteraction.fill(puzzleInteractionToFill, arguments);
        return puzzleInteractionToFill;
    }


    public int getPuzzleMathRoundId()
    {
        return puzzleMathRoundId;
    }

    public void setPuzzleMathRoundId(int puzzleMathRoundId)
    {
        this.puzzleMathRoundId = puzzleMathRoundId;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("PuzzleMathInteraction{");
        sb.append("puzzleMathRoundId=").append(puzzleMathRoundId);
        sb.append("id=").append(getId());
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void verifyObject()
    {
        // The base checks run first. VerifyBuilder then records a negative round id as a problem
        // before hasProblem is called.
        super.verifyObject();

        VerifyBuilder vb = VerifyBuilder.create(LOG, this);

        vb.appendIfNegative(PUZZLE_MATH_ROUND_ID, puzzleMathRoundId);

        vb.hasProblem();
    }
}

/*
 * Puzzle interaction tied to a math round, stored in the puzzle_math_interactions table with an
 * extra round id column. create builds an instance from test arguments by setting the round id and
 * then the shared fields through PuzzleInteraction.fill. verifyObject runs the base checks first
 * and then flags a negative round id.
 */
package co.syvizo.alg.interactions;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.verify.VerifyBuilder;
import co.syvizo.test.core.PojoTest;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "puzzle_math_interactions")
public class PuzzleMathInteraction extends PuzzleInteraction {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleMathInteraction.class);

    /**
     * Used as the column name, the JSON key and the argument key, and also named in the raw delete
     * query in PuzzleMathInteractionDao.
     */
    public static final String PUZZLE_MATH_ROUND_ID = "puzzleMathRoundId";

    @JsonProperty(PUZZLE_MATH_ROUND_ID)
    @DatabaseField(columnName = PUZZLE_MATH_ROUND_ID)
    private int puzzleMathRoundId;

//region Getter / Setter
//##################################################################################################
// Getter / Setter
//##################################################################################################
    public void setPuzzleMathRoundId(int puzzleMathRoundId) {
        this.puzzleMathRoundId = puzzleMathRoundId;
    }

    public static PuzzleMathInteraction create(PojoTest.Arguments arguments) {
        PuzzleMathInteraction puzzleMathInteraction = new PuzzleMathInteraction();
        Integer puzzleMathRoundId = arguments.tryGetInt(PuzzleMathInteraction.PUZZLE_MATH_ROUND_ID);

        if (puzzleMathRoundId != null) {
            puzzleMathInteraction.setPuzzleMathRoundId(puzzleMathRoundId);
        } else {
            // If the key is missing, the round id keeps the int default of 0.
            LOG.w("Missing puzzleMathRoundId");
        }

        // The shared fields are filled after the round id; the order does not matter because the
        // two steps touch different fields.
        PuzzleInteraction.fill(puzzleMathInteraction, arguments);

        return puzzleMathInteraction;
    }
//endregion Getter / Setter

//region Overrides
    //##############################################################################################
    // Overrides
    //##############################################################################################

    @Override
   public void verifyObject() {
        super.verifyObject();
        VerifyBuilder verifyBuilder = VerifyBuilder.create(LOG, this);
        // Only negative values are reported, so 0, the default of an unset int, passes this check.
        verifyBuilder.appendIfNegative(PUZZLE_MATH_ROUND_ID, puzzleMathRoundId);
        verifyBuilder.execute();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PuzzleMathInteraction{");
        sb.append("puzzleMathRoundId=").append(puzzleMathRoundId);
        // No separator is appended before id or before the base string, so the output runs
        // together, for example puzzleMathRoundId=3id=7PuzzleInteraction{...}.
        sb.append("id=").append(this.getId());
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }
//endregion Overrides
}

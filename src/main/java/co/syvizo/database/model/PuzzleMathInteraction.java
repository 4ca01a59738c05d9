/*
 * ORMLite table of math puzzle interactions that adds, to the inherited PuzzleInteraction columns,
 * an int linking each row to its math round.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = PuzzleMathInteraction.TABLE_NAME)
public class PuzzleMathInteraction extends PuzzleInteraction {

    /**
     * Column name used in queries; it matches the field name below.
     */
    public static final String PUZZLE_MATH_ROUND_ID = "puzzleMathRoundId";
    public static final String TABLE_NAME = "puzzle_math_interactions";

    @DatabaseField
    private int puzzleMathRoundId;

    public int getPuzzleMathRoundId() {
        return puzzleMathRoundId;
    }

    public void setPuzzleMathRoundId(int puzzleMathRoundId) {
        this.puzzleMathRoundId = puzzleMathRoundId;
    }

}

/*
 * ORMLite table of vocabulary puzzle interactions that adds, to the inherited PuzzleInteraction
 * columns, an int linking each row to its vocabulary round.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = PuzzleVocabularyInteraction.TABLE_NAME)
public class PuzzleVocabularyInteraction extends PuzzleInteraction {

    /**
     * Column name for queries on the round link; it matches the field name below.
     */
    public static final String PUZZLE_VOCABULARY_ROUND_ID = "puzzleVocabularyRoundId";
    public static final String TABLE_NAME = "puzzle_vocabulary_interactions";

    @DatabaseField
    private int puzzleVocabularyRoundId;

    public int getPuzzleVocabularyRoundId() {
        return puzzleVocabularyRoundId;
    }

    public void setPuzzleVocabularyRoundId(int puzzleVocabularyRoundId) {
        this.puzzleVocabularyRoundId = puzzleVocabularyRoundId;
    }

}
